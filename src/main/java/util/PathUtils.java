package util;

/**
 * String building helpers shared by many callers: two strings joined, a builder started with a
 * prefix, and a label trimmed for use inside a message template.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
