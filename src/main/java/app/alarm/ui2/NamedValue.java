/*
 * Immutable pairing of a string name with an int index.
 */
package app.alarm.ui2;

public final class NamedValue {

    public final String name;
    public final int index;

    public NamedValue(final String name, final int index) {
        this.name = name;
        this.index = index;
    }
}
