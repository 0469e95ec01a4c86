/*
 * The program's launcher-alias record (a record class the shrinker merged into androidx.activity):
 * the style name, the activity-alias name relative to the package, and whether the manifest
 * enables the alias by default. ui.UiHelper keeps one for each launcher icon style.
 */
package androidx.activity;

public final class LauncherAlias {
    public final String styleName;
    public final boolean enabledByDefault;
    public final String aliasName;

    public LauncherAlias(String styleName, String aliasName, boolean enabledByDefault) {
        this.styleName = styleName;
        this.aliasName = aliasName;
        this.enabledByDefault = enabledByDefault;
    }
}
