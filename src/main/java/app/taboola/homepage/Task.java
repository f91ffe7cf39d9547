/*
 * Abstract unit of work whose subclasses supply the body of run().
 */
package app.taboola.homepage;

public abstract class Task {
    public abstract void run();
}
