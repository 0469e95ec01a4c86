/*
 * Immutable holder for two strings, key and value; it defines no equality of its own.
 */
package app.alarm.ui2;

/**
 * 2つの文字列をまとめる小さな値型。
 */
public final class NamePair {
    public final String key;
    public final String value;

    public NamePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
