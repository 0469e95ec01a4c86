/*
 * One group of a settings category: a its title (a string resource, 0 for no title) and b the
 * keys of the preferences it shows, in order.
 */
package prefs;

public final class DayStatus {
    public final int a;
    public final Object b;

    public DayStatus(int a, Object b) {
        this.a = a;
        this.b = b;
    }
}
