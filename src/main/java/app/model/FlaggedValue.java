/*
 * Immutable pair of a text label and whether it is enabled.
 */
package app.model;

public final class FlaggedValue {
    public final String label;
    public final boolean enabled;

    public FlaggedValue(boolean enabled, String label) {
        this.label = label;
        this.enabled = enabled;
    }
}
