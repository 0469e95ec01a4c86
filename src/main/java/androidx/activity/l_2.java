/*
 * The program's launcher-alias record (a record class the shrinker merged into androidx.activity):
 * a the style name, c the activity-alias name relative to the package, b whether the manifest
 * enables the alias by default. ui.UiHelper keeps one for each launcher icon style.
 */
package androidx.activity;

public final class l_2 {
    public final Object a;
    public final boolean b;
    public final Object c;

    public l_2(String styleName, String aliasName, boolean enabledByDefault) {
        this.a = styleName;
        this.c = aliasName;
        this.b = enabledByDefault;
    }
}
