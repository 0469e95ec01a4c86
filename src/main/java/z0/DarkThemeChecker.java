/*
 * Tells a dark appearance theme from a light one (a helper the shrinker moved into z0).
 */
package z0;

public final class DarkThemeChecker {
    private DarkThemeChecker() {
    }

    /** Whether the theme value is anything but "light"; "dark" is the default theme. */
    public static boolean isDarkTheme(String theme) {
        return !"light".equals(theme);
    }
}
