/*
 * Extends UiHelper with a private constructor, so it is only a set of static entry points. Most
 * members forward unchanged to one inherited method, several pairs share one target, and each
 * ThemeColors overload converts the palette with theme() before calling the DialogTheme form. Only
 * the card inflation with its recursive text tint and the backup destination, grant and file-name
 * checks carry logic of their own.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.Region2;
import app.tasks.ChangeTracker;
import jp.cytanex.SmartAlarm.R;
import ui.UiHelper;

/**
 * The name under which the alarm screens, the settings and the history reach the app's view and
 * preference helpers. Every UiHelper member is available here; the members below are the names
 * and the ThemeColors forms these callers use, handed on to UiHelper (a ThemeColors palette is
 * turned into the dialog palette of the same light or dark theme), and the automatic backup
 * destination as the backup settings keep it.
 */
public final class SmartAlarmHelper extends UiHelper {

    /**
     * These fields hold the inherited arrays themselves, not copies, so appIconResources and
     * iconStyleIcons are one array and a write through either shows in iconResIds.
     */
    public static final int[] appIconNames = iconLabelResIds;
    public static final int[] appIconResources = iconResIds;
    public static final int[] iconStyleIcons = iconResIds;
    public static final int[] pickupMenuItemIds = menuButtonOrder;

    private SmartAlarmHelper() {
    }

    /**
     * Only the light flag of the palette is carried over, and a new DialogTheme is built on every
     * call.
     */
    private static DialogTheme theme(ThemeColors colors) {
        return new DialogTheme(colors.light);
    }

    // Sizes and layout parameters

    public static int dp(Context context, int value) {
        // dp and dpFloat reach two differently named inherited helpers, for int and float dp
        // counts.
        return dpToPixels(context, value);
    }

    public static int dpFloat(Context context, float value) {
        return dpToPx(context, value);
    }

    /**
     * createRowParams and createMarginParams give the same full-width parameters; neither adds
     * margins here.
     */
    public static LinearLayout.LayoutParams createRowParams(Context context) {
        return createFullWidthParams(context);
    }

    public static LinearLayout.LayoutParams createMarginParams(Context context) {
        return createFullWidthParams(context);
    }

    public static float getScaledFontFactor(Context context, float min, float max) {
        return getClampedFontScale(context, min, max);
    }

    public static void fitTextOneLine(TextView view, int maxSize, int minSize) {
        setSingleLineText(view, maxSize, minSize);
    }

    public static int toDurationMillis(int hours, int minutes, int seconds) {
        return toMillis(hours, minutes, seconds);
    }

    // Context, window and logging

    public static Context applyFontScale(Context context) {
        return wrapWithFontScale(context);
    }

    public static Context wrapContext(Context context) {
        // Both names return the context wrapped by the same font-scale helper.
        return wrapWithFontScale(context);
    }

    public static void applyWindowStyle(Activity activity, boolean light) {
        applyWindowInsets(activity, light);
    }

    public static void styleSettingsList(PreferenceActivity activity, PreferenceScreen screen, ListView list) {
        styleSettingsScreen(activity, screen, list);
    }

    public static void logDebugToFile(Context context, String message) {
        appendLogToFile(context, message);
    }

    // Colours and preferences

    public static int getTextColor(SharedPreferences preferences) {
        return getSettingsTextColor(preferences);
    }

    public static boolean useLightShadow(SharedPreferences preferences) {
        // A dark text-colour setting is what selects the light shadow.
        return isTextColorDark(preferences);
    }

    /**
     * isColorSettingDark and textColorFromSetting take the same setting and fallback pair; one
     * returns a dark-or-not verdict and the other a colour.
     */
    public static boolean isColorSettingDark(String setting, int fallback) {
        return isDarkTextColor(setting, fallback);
    }

    public static int textColorFromSetting(String setting, int fallback) {
        return mapTextColorSetting(setting, fallback);
    }

    public static int getAppIconIndex(SharedPreferences preferences) {
        return getAppIconStyleIndex(preferences);
    }

    public static String getAppLanguageTag(Context context) {
        return getApplicationLanguageTag(context);
    }

    public static int[] getPickupMenuItems(SharedPreferences preferences) {
        return getMenuButtonSlots(preferences);
    }

    public static Region2 resolveHolidayRegion(Context context) {
        return getHolidayRegion(context);
    }

    public static void applyDigitColor(TextView view, int day, int color) {
        applyHolidayTextStyle(view, day, color);
    }

    // Drawables

    public static GradientDrawable createCardBackground(Context context, int fillColor, int strokeColor, float strokeWidth) {
        // Four drawable names here collapse onto two builders: the stroked and the plain rounded
        // forms.
        return createRoundedDrawable(context, fillColor, strokeColor, strokeWidth);
    }

    public static GradientDrawable createRoundedBackground(Context context, int fillColor, int strokeColor, float strokeWidth) {
        return createRoundedDrawable(context, fillColor, strokeColor, strokeWidth);
    }

    public static GradientDrawable createRoundedBackground(Context context, int color) {
        return createSolidRoundedDrawable(context, color);
    }

    public static GradientDrawable createCornerBackground(Context context, int color) {
        return createSolidRoundedDrawable(context, color);
    }

    public static StateListDrawable createPressableBackground(Context context, int normalColor, int pressedColor, float radius) {
        // Math.round turns the float radius into the int the builder takes: 7.5f gives 8 and 7.4f
        // gives 7.
        return createPressableDrawable(context, normalColor, pressedColor, Math.round(radius));
    }

    public static StateListDrawable createStrokedStateBackground(Context context, int normalColor, int pressedColor,
                                                                 int strokeColor, float radius, int strokeWidth) {
        // Unlike createPressableBackground, this one passes the radius on as a float.
        return createStrokedStateDrawable(context, normalColor, pressedColor, strokeColor, radius, strokeWidth);
    }

    public static StateListDrawable createToolbarBackground(Context context) {
        // Toolbar and button backgrounds without a palette are the same themed state drawable.
        return createThemedStateDrawable(context);
    }

    public static StateListDrawable createButtonBackground(Context context) {
        return createThemedStateDrawable(context);
    }

    public static StateListDrawable createButtonBackground(Context context, ThemeColors colors, boolean primary) {
        // theme(colors) yields a DialogTheme, so this resolves to the inherited overload rather
        // than calling itself; the same holds for every ThemeColors overload below that keeps its
        // inherited name.
        return createButtonBackground(context, theme(colors), primary);
    }

    public static StateListDrawable createListItemBackground(Context context, ThemeColors colors, boolean selected) {
        // List-item and checked backgrounds share the selected-state builder, with the flag passed
        // through.
        return createSelectedStateDrawable(context, theme(colors), selected);
    }

    public static StateListDrawable createCheckedBackground(Context context, ThemeColors colors, boolean checked) {
        return createSelectedStateDrawable(context, theme(colors), checked);
    }

    public static StateListDrawable createItemBackground(Context context, ThemeColors colors) {
        // Item and row backgrounds are the same touch-feedback drawable.
        return createTouchBackground(context, theme(colors));
    }

    public static StateListDrawable createRowBackground(Context context, ThemeColors colors) {
        return createTouchBackground(context, theme(colors));
    }

    public static void applyRowBackground(Context context, View view, ThemeColors colors, boolean checked) {
        // Both set the background on the given view instead of returning a drawable.
        applyCheckBackground(context, view, theme(colors), checked);
    }

    public static void applySelectionBackground(Context context, View view, ThemeColors colors, boolean selected) {
        applyCheckBackground(context, view, theme(colors), selected);
    }

    // Views in the ThemeColors palette

    public static TextView createMessageView(Context context, ThemeColors colors) {
        // Message and hint texts map to two inherited builders, each reached under two names.
        return createMessageView(context, theme(colors));
    }

    public static TextView createMessageText(Context context, ThemeColors colors) {
        return createMessageView(context, theme(colors));
    }

    public static TextView createHintView(Context context, ThemeColors colors) {
        return createDescriptionView(context, theme(colors));
    }

    public static TextView createSubtitleText(Context context, ThemeColors colors) {
        return createDescriptionView(context, theme(colors));
    }

    public static EditText createEditText(Context context, ThemeColors colors) {
        return createInputField(context, theme(colors));
    }

    public static DatePicker createDatePicker(Context context, ThemeColors colors) {
        return createWheelDatePicker(context, theme(colors));
    }

    public static NumberPicker createThemedPicker(Activity activity, ThemeColors colors) {
        return createThemedNumberPicker(activity, theme(colors));
    }

    /**
     * Both names give the same check indicator, drawn checked or unchecked from the flag.
     */
    public static TextView createCheckView(Context context, ThemeColors colors, boolean checked) {
        return createCheckBoxView(context, theme(colors), checked);
    }

    public static TextView createSelectionIndicator(Context context, ThemeColors colors, boolean selected) {
        return createCheckBoxView(context, theme(colors), selected);
    }

    /**
     * Three names share one chip builder for a selectable text.
     */
    public static TextView createChoiceButton(Context context, ThemeColors colors, String text, boolean selected) {
        return createChipView(context, theme(colors), text, selected);
    }

    public static TextView createTextButton(Context context, ThemeColors colors, String text, boolean selected) {
        return createChipView(context, theme(colors), text, selected);
    }

    public static TextView createLabelView(Context context, ThemeColors colors, String text, boolean selected) {
        return createChipView(context, theme(colors), text, selected);
    }

    public static TextView createMenuButton(Context context, ThemeColors colors, String text, int iconRes, boolean selected) {
        // The icon resource goes with the text into one TextView, selected or not.
        return createIconTextView(context, theme(colors), text, iconRes, selected);
    }

    public static TextView createCategoryText(jp.cytanex.SmartAlarm.SettingsActivity activity, int textRes,
                                              int textColor, int shadowColor, int size) {
        // Takes the settings activity and a string resource rather than a palette; colours and
        // size are passed on as given.
        return createHintTextView(activity, textRes, textColor, shadowColor, size);
    }

    public static void tintCheckBox(CheckBox checkBox, ThemeColors colors) {
        // Both names tint the box from the converted palette.
        tintCheckBox(checkBox, theme(colors));
    }

    public static void styleCheckBox(CheckBox checkBox, ThemeColors colors) {
        tintCheckBox(checkBox, theme(colors));
    }

    public static void styleCheckmark(Context context, TextView view, ThemeColors colors, boolean checked) {
        styleCheckMark(context, view, theme(colors), checked);
    }

    public static void showMessageDialog(Activity activity, ThemeColors colors, String title,
                                         String message, String button) {
        showMessageDialog(activity, theme(colors), title, message, button);
    }

    /** A card row layout whose texts are drawn in the title colour of the current theme. */
    public static View inflateCardLayout(LayoutInflater inflater, int layoutRes, int titleColor) {
        // Inflated with no parent, so the caller must attach the returned view itself; the whole
        // tree is tinted before it is handed back.
        View view = inflater.inflate(layoutRes, null, false);
        tintTexts(view, titleColor);
        return view;
    }

    private static void tintTexts(View view, int color) {
        // CheckBox is a TextView subclass, so it is excluded here to keep its own colours, while
        // EditText and other TextViews are tinted.
        if (view instanceof TextView && !(view instanceof CheckBox)) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            // A group is walked child by child recursively, so nested texts at any depth get the
            // colour; views that are neither texts nor groups are left alone.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tintTexts(group.getChildAt(i), color);
            }
        }
    }

    // Automatic backup and settings transfer

    public static SharedPreferences getBackupPreferences(Context context) {
        // Both names return the same automatic-backup preferences.
        return getAutomaticBackupPreferences(context);
    }

    public static SharedPreferences getAutomaticBackupStatus(Context context) {
        return getAutomaticBackupPreferences(context);
    }

    /**
     * The saved destination: single-file mode (dirty), the folder, the file and the file's
     * display name, as the backup settings store them.
     */
    public static ChangeTracker loadBackupDestination(Context context) {
        SharedPreferences preferences = getAutomaticBackupPreferences(context);
        // Absent keys give false and empty strings, so a destination never set still yields a
        // ChangeTracker, with single-file mode off.
        return new ChangeTracker(preferences.getBoolean("single_file", false),
                preferences.getString("tree_uri", ""),
                preferences.getString("file_uri", ""),
                preferences.getString("file_name", ""));
    }

    /** True while the app still holds the persisted read and write grant for the destination. */
    public static boolean canAccessBackupUri(Context context, Uri uri, boolean singleFile) {
        // A null URI fails before the resolver is queried.
        if (uri == null) {
            return false;
        }
        // Only a persisted grant on exactly this URI with both read and write counts, and the
        // first such grant decides the result.
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (uri.equals(permission.getUri()) && permission.isReadPermission()
                    && permission.isWritePermission()) {
                // In folder mode the URI must also be a tree URI, so a single-document grant with
                // singleFile false gives false.
                return singleFile || DocumentsContract.isTreeUri(uri);
            }
        }
        return false;
    }

    /** True for a document whose name is the backup file's name. */
    public static boolean isBackupDocument(Context context, String uri) {
        // Null or empty strings and URIs that are not document URIs are rejected before any query
        // is made.
        if (uri == null || uri.isEmpty()) {
            return false;
        }
        Uri document = Uri.parse(uri);
        if (!DocumentsContract.isDocumentUri(context, document)) {
            return false;
        }
        // try-with-resources closes the cursor on every exit, and a null cursor is allowed there.
        try (Cursor cursor = context.getContentResolver().query(document,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            String name = cursor.getString(0);
            // replace drops every .xml in the resource name to form the prefix; for a name such as
            // backup.xml, backup(1).xml passes and backup.txt fails.
            return name != null && name.startsWith(
                    context.getString(R.string.backup_file_name).replace(".xml", ""))
                    && name.endsWith(".xml");
        } catch (RuntimeException e) {
            // A RuntimeException from the query, such as a SecurityException after the grant is
            // gone, counts as no backup file.
            return false;
        }
    }

    public static InputStream openFreeAppearanceImage(Context context) throws IOException {
        // An IOException from opening the image is not caught here and reaches the caller.
        return openFreeVersionAppearanceImage(context);
    }

    public static ui.FreeSettingsTransfer readFreeSettingsTransfer(Context context) throws IOException {
        // Reading the transferred settings likewise lets its IOException reach the caller.
        return readFreeVersionSettings(context);
    }
}
