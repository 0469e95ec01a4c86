/*
 * Mutable boolean holder; the no-argument constructor leaves enabled false.
 */
package app.alarm.ui2;

public final class ToggleState {
    public boolean enabled;

    public ToggleState(boolean bl) {
        this.enabled = bl;
    }

    public ToggleState() {
    }
}
