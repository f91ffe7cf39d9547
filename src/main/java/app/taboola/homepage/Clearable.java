/*
 * Contract for objects that can reset their state through a single clear() call.
 */
package app.taboola.homepage;

public interface Clearable {
    void clear();
}
