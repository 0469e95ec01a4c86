/*
 * Builds the app's themed dialog views, rounded state-list backgrounds and text sizing, and
 * carries the preference work behind them: backup XML writing and strict parsing, reading a
 * companion free package's settings, automatic backups into a document tree with pruning, holiday
 * import, launcher icon aliases and reboot-alarm flags. Most sizes go through dpToPixels or
 * dpToPx, and most backgrounds through createCornerDrawable or createCornerRadiiDrawable. Export
 * runs writeBackupXml over snapshotPreferences; import runs parseBackupStream, which calls
 * readBackupValue for each element, and restorePreferences replaces the stored keys in one commit.
 * runAutomaticBackup holds backupLock throughout, so two calls in one process run one after the
 * other.
 */
package ui;

import app.alarm.ui2.HolidayCatalog;
import app.alarm.ui2.DialogTheme;

import app.alarm.ui2.Region2;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.LocaleManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.UserManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.DocumentsContract;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import autosize.AutoSizeTextView;
import blur.NoopDialogBlur;
import app.sorting.SortComparator;
import widget.AutoSizeHelper;
import core.DurationPickerRunnable;
import workimpl.WorkEnqueuer;
import workimpl.WorkManagerProxy;
import documentfile.DocumentFileRef;
import helpers.MiscCompat;
import display.SystemBarsHelper;
import locale.ConfigurationLocales;
import locale.LocaleListHolder;
import locale.PlatformLocaleList;
import support.Helpers;
import work.WorkRequest;
import workcore.WorkRequestBuilder;
import system.SystemLocales;
import util.PathUtils;
import textview.AutoSizeCompat;
import app.alarm.ui2.ActionClickListener2;
import app.alarm.ui2.ApiCompat;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.ActionCallback;
import app.alarm.ui.BackupException;
import app.alarm.ui2.BackupData;
import app.alarm.ui2.BlurWindowController;
import app.alarm.ui2.ClearTextLongClickListener;
import app.alarm.ui2.DateChangeListener;
import app.alarm.ui2.DeferredAction;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.KeypadClickListener;
import app.alarm.ui2.LabelFormatter;
import app.alarm.ui2.ClickDispatcher;
import app.alarm.ui2.DatePickerToggleListener;
import app.alarm.ui2.DirectInputToggleListener;
import app.alarm.ui2.DurationCallback;
import app.alarm.ui2.IntCallback;
import app.alarm.ui2.WidgetViewUpdater;
import app.alarm.ui2.WidgetTextLayoutUpdater;
import app.alarm.ui2.ViewToggleListener;
import app.alarm.ui2.TwoDigitFormatter;
import app.alarm.ui2.ToggleState;
import app.alarm.ui2.TimerClickListener2;
import app.alarm.ui2.ThemedContext;
import app.alarm.ui2.ScaledContextWrapper;
import app.alarm.ui2.NamedValue;
import app.alarm.ui2.ViewHelpers;
import app.alarm.ui2.SettingsTransferUris;
import app.alarm.ui2.TimeChangeCallback;
import app.alarm.ui.LimitedInputStream;
import app.alarm.ui2.AppTextException;
import util.ErrorHelper;
import jp.cytanex.SmartAlarm.AlarmHistoryStore;
import jp.cytanex.SmartAlarm.AutomaticBackupWorker;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.RebootAlarmReceiver;
import jp.cytanex.SmartAlarm.SettingsActivity;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;
import jp.cytanex.SmartAlarm.SmartAlarmApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static members and no per-instance state; the public arrays below are shared by every
 * caller, so writing into them changes behavior for the whole process.
 */
public abstract class UiHelper {
    public static Intent launchIntent;
    /**
     * Index i of iconStyleNames, iconLabelResIds, iconResIds and iconAliases describes one icon
     * style. getAppIconStyleIndex and setLauncherIcon loop to a fixed count of 7, so a new style
     * needs all four arrays and those loop bounds changed together.
     */
    public static final String[] iconStyleNames = {
            "default", "gold", "lavender", "navy", "rose", "silver", "teal"
    };
    /**
     * Label string for each style, in the same index order as iconStyleNames.
     */
    public static final int[] iconLabelResIds = {
            R.string.app_icon_default,
            R.string.widget_icon_type_a_gold,
            R.string.widget_icon_type_a_lavender,
            R.string.widget_icon_type_a_navy,
            R.string.widget_icon_type_a_rose,
            R.string.widget_icon_type_a_silver,
            R.string.widget_icon_type_a_teal
    };
    /**
     * Launcher mipmap for each style; index 0 is also what an unknown stored style name resolves
     * to, because getAppIconStyleIndex falls back to 0.
     */
    public static final int[] iconResIds = {
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher_gold,
            R.mipmap.ic_launcher_lavender,
            R.mipmap.ic_launcher_navy,
            R.mipmap.ic_launcher_rose,
            R.mipmap.ic_launcher_silver,
            R.mipmap.ic_launcher_teal
    };
    /**
     * Each entry pairs a style name with an activity-alias suffix that setLauncherAliasEnabled
     * appends to the package name; only the first entry passes true as its third argument.
     */
    public static final androidx.activity.LauncherAlias[] iconAliases = {
            new androidx.activity.LauncherAlias("default", ".LauncherDefault", true),
            new androidx.activity.LauncherAlias("gold", ".LauncherGold", false),
            new androidx.activity.LauncherAlias("lavender", ".LauncherLavender", false),
            new androidx.activity.LauncherAlias("navy", ".LauncherNavy", false),
            new androidx.activity.LauncherAlias("rose", ".LauncherRose", false),
            new androidx.activity.LauncherAlias("silver", ".LauncherSilver", false),
            new androidx.activity.LauncherAlias("teal", ".LauncherTeal", false)
    };
    /**
     * Monitor taken by runAutomaticBackup, so that writing a new backup file and pruning old ones
     * never overlap with another automatic backup in the same process.
     */
    public static final Object backupLock = new Object();
    /**
     * Ten RGB triples that applyHolidayTextStyle uses when the base text color is not dark; it
     * picks row (n - 1) % 10, so a holiday index of 12 uses row 1 and the rows repeat after ten.
     */
    public static final int[][] lightHolidayColors = {
            {40, 255, 255}, {255, 255, 40}, {60, 255, 60}, {255, 140, 60},
            {255, 80, 255}, {255, 40, 40}, {100, 100, 255}, {200, 200, 255},
            {180, 255, 180}, {255, 200, 200}
    };
    /**
     * Chosen instead of lightHolidayColors when ThemeColors.isDarkColor reports the base text
     * color as dark; both tables are indexed the same way, so they need the same number of rows.
     */
    public static final int[][] darkHolidayColors = {
            {0, 124, 131}, {138, 118, 0}, {37, 138, 62}, {164, 81, 22},
            {143, 52, 143}, {177, 47, 59}, {52, 72, 165}, {101, 90, 158},
            {62, 129, 97}, {165, 79, 104}
    };
    /**
     * Priority order of menu item indices for getMenuButtonSlots. Indices 1 and 6 of the nine
     * stored flags appear in neither order array, so those two items are never chosen and their
     * flags are rewritten to false.
     */
    public static final int[] menuButtonOrder = {
            0, 8, 2, 3, 4, 5, 7
    };
    /**
     * Order in which getMenuButtonSlots adds items when fewer than three were chosen; it holds
     * seven distinct indices, so three slots can always be filled.
     */
    public static final int[] menuButtonFallbackOrder = {
            0, 3, 4, 7, 2, 5, 8
    };

    /**
     * Pressed and focused states draw n2 and every other state draws n, all with a 10 dp radius on
     * the corners selected by mask n3 (see createCornerRadiiDrawable). StateListDrawable uses the
     * first matching entry, so the catch-all empty state set has to be added last or it would hide
     * the others.
     */
    public static StateListDrawable createPressableDrawable(final Context context, final int n, final int n2, final int n3) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createCornerRadiiDrawable(n2, dpToPixels(context, 10), n3));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createCornerRadiiDrawable(n2, dpToPixels(context, 10), n3));
        stateListDrawable.addState(new int[0], createCornerRadiiDrawable(n, dpToPixels(context, 10), n3));
        return stateListDrawable;
    }

    /**
     * Converts 6 dp to pixels, preferring DisplayMetrics.DENSITY_DEVICE_STABLE on API 24 and later
     * so a user-changed display size does not alter the result; 420 dpi gives round(6 × 420 / 160)
     * = round(15.75) = 16 px.
     */
    public static int getSixDpPixels(final Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (Build.VERSION.SDK_INT >= 24) {
            if (DisplayMetrics.DENSITY_DEVICE_STABLE > 0) {
                densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
            }
        }
        return Math.round(6.0f * densityDpi / 160.0f);
    }

    /**
     * b chooses the accent pair (fill accentColor, pressed accentTint), otherwise the neutral
     * button pair; mask 15 rounds all four corners.
     */
    public static StateListDrawable createButtonBackground(final Context context, final DialogTheme dialogTheme, final boolean b) {
        return createPressableDrawable(context, b ? dialogTheme.accentColor : dialogTheme.buttonFillColor, b ? dialogTheme.accentTint : dialogTheme.buttonPressedColor, 15);
    }

    /**
     * Returns the stored int only when it lies in [n, n2] inclusive. A value outside the range, or
     * a key stored as another type (the caught ClassCastException), yields the default int1, so
     * with range 0..12 and a stored 15 the caller gets int1.
     */
    public static int getIntPreferenceInRange(final SharedPreferences sharedPreferences, final String s, final int int1, final int n, final int n2) {
        try {
            final int value = sharedPreferences.getInt(s, int1);
            if (value >= n && value <= n2) {
                return value;
            }
        } catch (ClassCastException ex) {
        }
        return int1;
    }

    /**
     * Clickable chip at least 46 dp high whose background follows createButtonBackground, so b
     * switches it to the accent colors.
     */
    public static TextView createChipView(final Context context, final DialogTheme dialogTheme, final String text, final boolean b) {
        final TextView textView = new TextView(context);
        textView.setText(text);
        ViewHelpers.styleText(textView, dialogTheme.labelColor, 16.0f, 17);
        textView.setMinHeight(dpToPixels(context, 46));
        textView.setPadding(dpToPixels(context, 12), dpToPixels(context, 8), dpToPixels(context, 12), dpToPixels(context, 8));
        textView.setBackground(createButtonBackground(context, dialogTheme, b));
        textView.setClickable(true);
        return textView;
    }

    /**
     * An empty string means no tree was picked; runAutomaticBackup turns that into an IOException
     * rather than parsing an empty URI.
     */
    public static String getBackupDestinationUri(final Context context) {
        return getAutomaticBackupPreferences(context).getString("tree_uri", "");
    }

    /**
     * Fill n and stroke n2, with the stroke width n3 dp converted by dpToPx, which never returns
     * less than 1 px, and a 10 dp corner radius.
     */
    public static GradientDrawable createRoundedDrawable(final Context context, final int n, final int n2, final float n3) {
        return createStrokedRoundedDrawable(n, dpToPixels(context, 10), n2, dpToPx(context, n3));
    }

    /**
     * Converts n sp to pixels with the font scale capped at 1.2, so a device setting of 1.5 is
     * measured as 1.2. The copied Configuration leaves the context's own configuration unchanged.
     */
    public static float scaleFontSizeCapped(final Context context, final float n) {
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = Math.min(configuration.fontScale, 1.2f);
        return TypedValue.applyDimension(2, n, context.createConfigurationContext(configuration).getResources().getDisplayMetrics());
    }

    /**
     * Solid fill n with a 10 dp radius on all four corners (mask 15) and no stroke.
     */
    public static GradientDrawable createSolidRoundedDrawable(final Context context, final int n) {
        return createCornerRadiiDrawable(n, dpToPixels(context, 10), 15);
    }

    /**
     * True when n and n2 share any set bit, e.g. hasFlag(5, 4) is true and hasFlag(5, 2) is false.
     */
    public static boolean hasFlag(final int n, final int n2) {
        return (n & n2) != 0x0;
    }

    /**
     * Small caption in dividerColor with extra top padding, used to head groups of rows in the
     * quick timer dialog.
     */
    public static TextView createSectionLabel(final Activity activity, final DialogTheme dialogTheme, final String text) {
        final TextView textView = new TextView(activity);
        textView.setText(text);
        ViewHelpers.styleText(textView, dialogTheme.dividerColor, 13.0f, 19);
        textView.setPadding(dpToPixels(activity, 4), dpToPixels(activity, 10), dpToPixels(activity, 4), dpToPixels(activity, 6));
        return textView;
    }

    /**
     * Writes holiday entries for holidayRegion into preferences year by year and returns true only
     * when at least one year was written and commit succeeded. Nothing happens when the catalog
     * has no holidays for the region, or when b is false and get_holidays_auto (default true) is
     * off. With b true every year in HOLIDAY_YEARS is rewritten; with b false a year already
     * marked as imported is skipped. n is passed on as the lowest date key to write.
     */
    public static boolean importHolidaysForRegion(final SharedPreferences sharedPreferences, final Region2 holidayRegion, final int n, final LabelFormatter labelFormatter, final boolean b) {
        if (!HolidayCatalog.holidaysFor(holidayRegion).isEmpty() && (b || sharedPreferences.getBoolean("get_holidays_auto", true))) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            final ArrayList<String> list = new ArrayList<String>();
            for (final Integer year : (Set<Integer>) HolidayCatalog.HOLIDAY_YEARS) {
                final int intValue = year;
                String key;
                // Each year maps to a marker key. The listed years use fixed key spellings, which
                // later calls look up, so renaming one makes that year import again; other years
                // use a key that Helpers.append builds from holiday_imported_ and the year.
                switch (intValue) {
                    case 2026: {
                        key = "twentysixholidays";
                        break;
                    }
                    case 2027: {
                        key = "twentysevenholidays";
                        break;
                    }
                    case 2028: {
                        key = "twentyeigthholidays";
                        break;
                    }
                    case 2029: {
                        key = "twentynineholidays";
                        break;
                    }
                    default: {
                        key = Helpers.append("holiday_imported_", intValue);
                        break;
                    }
                }
                // Without b, a year whose marker is already true is left alone, so automatic runs
                // import each year at most once.
                if (!b && sharedPreferences.getBoolean(key, false)) {
                    continue;
                }
                // Passing null instead of the preferences when b is set makes
                // addHolidayPreferences overwrite existing day names and ignore the per-day yearly
                // flags.
                addHolidayPreferences(edit, "", holidayRegion, intValue, n, labelFormatter, b ? null : sharedPreferences);
                edit.putBoolean(key, true);
                list.add(key);
            }
            // list is empty when every year was skipped; then nothing is committed and the method
            // returns false.
            if (!list.isEmpty()) {
                if (edit.commit()) {
                    return true;
                }
                // On a failed commit the marker keys are removed again through a second editor, so
                // the next call does not treat those years as imported.
                final SharedPreferences.Editor edit2 = sharedPreferences.edit();
                for (final String s : list) {
                    edit2.remove(s);
                }
                edit2.apply();
            }
        }
        return false;
    }

    /**
     * Single-line centered label whose background comes from createMenuItemBackground, with b as
     * the selected flag; AutoSizeHelper.setUniformAutoSize receives the bounds 10 and 15 and a
     * step of 1.
     */
    public static TextView createMenuItemView(final Activity activity, final DialogTheme dialogTheme, final String text, final boolean b) {
        final TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(dialogTheme.titleColor);
        textView.setGravity(17);
        textView.setMaxLines(1);
        textView.setHorizontallyScrolling(false);
        textView.setPadding(dpToPixels(activity, 6), 0, dpToPixels(activity, 6), 0);
        textView.setMinHeight(dpToPixels(activity, 48));
        textView.setBackground(createMenuItemBackground(activity, dialogTheme, b, false));
        AutoSizeHelper.setUniformAutoSize(textView, 10, 15, 1, 2);
        return textView;
    }

    /**
     * Moves the app's stored display language into the framework per-app locale once, on API 33
     * and later. The done flag lives in device-protected storage and is set even when no
     * LocaleManager is available or nothing changed, so the work is not repeated. The framework
     * value is written only while it is still empty and the stored app_display_language is "en";
     * the list written is the one androidx.emoji2.text.b0.e() returns.
     */
    public static void migrateAppLocale(final SmartAlarmApplication smartAlarmApplication) {
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        Context context;
        if (Build.VERSION.SDK_INT >= 24) {
            context = smartAlarmApplication.createDeviceProtectedStorageContext();
        } else {
            context = smartAlarmApplication;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("app_language_preferences", 0);
        if (sharedPreferences.getBoolean("framework_locale_migrated", false)) {
            return;
        }
        final LocaleManager localeManager = (LocaleManager) smartAlarmApplication.getSystemService("locale");
        if (localeManager != null) {
            if (localeManager.getApplicationLocales().isEmpty()) {
                if ("en".equals(sharedPreferences.getString("app_display_language", "device"))) {
                    localeManager.setApplicationLocales(androidx.emoji2.text.b0.e());
                }
            }
        }
        sharedPreferences.edit().putBoolean("framework_locale_migrated", true).apply();
    }

    /**
     * Pressed and focused always draw the highlighted fill. The resting state is highlighted only
     * when both b and b2 are true, so b alone changes just the stroke.
     */
    public static StateListDrawable createMenuItemBackground(final Context context, final DialogTheme dialogTheme, final boolean b, final boolean b2) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createMenuItemDrawable(context, dialogTheme, b, true));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createMenuItemDrawable(context, dialogTheme, b, true));
        stateListDrawable.addState(new int[0], createMenuItemDrawable(context, dialogTheme, b, b && b2));
        return stateListDrawable;
    }

    /**
     * All three must hold: a successful calendar import was recorded, reminders were not turned
     * off, and a next reminder time above 0 is stored. A missing time key reads as 0 and hides the
     * reminder.
     */
    public static boolean shouldShowCalendarImportReminder(final Activity activity) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return defaultSharedPreferences.getBoolean("calendar_import_successful_import_recorded", false) && !defaultSharedPreferences.getBoolean("calendar_import_reminder_disabled", false) && defaultSharedPreferences.getLong("calendar_import_next_reminder_at", 0L) > 0L;
    }

    /**
     * Fill is accentMuted when b2 and neutralColor otherwise. b gives a 2 dp accentColor stroke
     * instead of a 1 dp fillColor stroke, and Math.max keeps the stroke at least 1 px on
     * low-density screens.
     */
    public static GradientDrawable createMenuItemDrawable(final Context context, final DialogTheme dialogTheme, final boolean b, final boolean b2) {
        return createStrokedRoundedDrawable(b2 ? dialogTheme.accentMuted : dialogTheme.neutralColor, dpToPixels(context, 10), b ? dialogTheme.accentColor : dialogTheme.fillColor, Math.max(1, dpToPixels(context, b ? 2 : 1)));
    }

    /**
     * Reads the reboot_ringing flag from device-protected storage, which Android allows before the
     * user unlocks the device; below API 24 the answer is always false.
     */
    public static boolean isRebootAlarmRinging(final Context context) {
        return isDeviceProtectedStorageSupported() && context.createDeviceProtectedStorageContext().getSharedPreferences("reboot_alarm_dp", 0).getBoolean("reboot_ringing", false);
    }

    /**
     * Date picker themed with the wheel overlay style that dialogTheme.light selects.
     */
    public static DatePicker createWheelDatePicker(final Context context, final DialogTheme dialogTheme) {
        return new DatePicker(new ContextThemeWrapper(context, dialogTheme.light ? R.style.AppDialogWheelPickerOverlayLight : R.style.AppDialogWheelPickerOverlayDark));
    }

    /**
     * Device-protected storage exists from API 24. The reboot_alarm_dp helpers in this class check
     * this first and otherwise do nothing or return false.
     */
    public static boolean isDeviceProtectedStorageSupported() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * With b false, the background color is rebuilt from its red, green and blue channels, which
     * drops any transparency and yields an opaque fill; b true keeps the theme color as it is. The
     * corners are 16 dp and the stroke is 1 dp in fillColor.
     */
    public static GradientDrawable createDialogBackground(final Context context, final DialogTheme dialogTheme, final boolean b) {
        int backgroundColor;
        if (b) {
            backgroundColor = dialogTheme.backgroundColor;
        } else {
            final int backgroundColor2 = dialogTheme.backgroundColor;
            backgroundColor = Color.rgb(Color.red(backgroundColor2), Color.green(backgroundColor2), Color.blue(backgroundColor2));
        }
        return createStrokedRoundedDrawable(backgroundColor, dpToPixels(context, 16), dialogTheme.fillColor, Math.max(1, dpToPixels(context, 1)));
    }

    /**
     * Hint text of n3 sp, with a shadow of radius 2 offset by 1 px in each direction in color n2,
     * and slightly widened line spacing.
     */
    public static TextView createHintTextView(final SettingsActivity settingsActivity, final int n, final int textColor, final int n2, final int n3) {
        final TextView textView = new TextView(settingsActivity);
        textView.setText(n);
        textView.setTextColor(textColor);
        textView.setTextSize((float) n3);
        textView.setShadowLayer(2.0f, 1.0f, 1.0f, n2);
        textView.setLineSpacing(0.0f, 1.08f);
        return textView;
    }

    /**
     * Like createButtonBackground, except that b selects the muted pair: fill mutedColor and
     * pressed placeholderColor.
     */
    public static StateListDrawable createSelectedStateDrawable(final Context context, final DialogTheme dialogTheme, final boolean b) {
        return createPressableDrawable(context, b ? dialogTheme.mutedColor : dialogTheme.buttonFillColor, b ? dialogTheme.placeholderColor : dialogTheme.buttonPressedColor, 15);
    }

    /**
     * Returns an open stream on the companion package's shared background image; the caller owns
     * the stream and must close it. The provider's owner is checked first. A null stream becomes
     * FileNotFoundException, and a SecurityException from the resolver is rethrown as IOException,
     * so callers handle one exception type.
     */
    public static InputStream openFreeVersionAppearanceImage(final Context context) throws IOException {
        verifyFreeVersionProvider(context);
        try {
            final InputStream openInputStream = context.getContentResolver().openInputStream(SettingsTransferUris.backgroundUri);
            if (openInputStream != null) {
                return openInputStream;
            }
            throw new FileNotFoundException("Free version appearance image stream is unavailable");
        } catch (SecurityException ex) {
            throw new IOException("Free version image permission was denied", ex);
        }
    }

    /**
     * Full-width, wrap-height params with a 3 dp margin on every side, shared by the full-width
     * rows of the quick timer dialog.
     */
    public static LinearLayout.LayoutParams createFullWidthParams(final Context context) {
        final LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        final int dpToPixels = dpToPixels(context, 3);
        linearLayoutLayoutParams.setMargins(dpToPixels, dpToPixels, dpToPixels, dpToPixels);
        return linearLayoutLayoutParams;
    }

    /**
     * Private file for automatic backup settings and results; tree_uri, file_uri, single_file,
     * generations, last_attempt, last_succeeded and last_success are all read or written through
     * it.
     */
    public static SharedPreferences getAutomaticBackupPreferences(final Context context) {
        return context.getSharedPreferences("automatic_backup_preferences", 0);
    }

    /**
     * Two-digit wheel from 0 to maxValue that wraps around and starts at 0;
     * showDurationPickerDialog builds its hour, minute and second wheels with it.
     */
    public static NumberPicker createNumberPicker(final Activity activity, final DialogTheme dialogTheme, final int maxValue) {
        final NumberPicker themedNumberPicker = createThemedNumberPicker(activity, dialogTheme);
        themedNumberPicker.setMinValue(0);
        themedNumberPicker.setMaxValue(maxValue);
        themedNumberPicker.setFormatter(new TwoDigitFormatter());
        themedNumberPicker.setValue(0);
        themedNumberPicker.setWrapSelectorWheel(true);
        themedNumberPicker.setDescendantFocusability(262144);
        return themedNumberPicker;
    }

    /**
     * Keeps the last n matching backup files in the order that SortComparator(2) gives and deletes
     * the rest. Children are listed with a DocumentsContract query; a failed query is logged and
     * leaves the list short, so fewer files or none are considered. Only non-directory documents
     * with a known MIME type and a name matching the automatic backup pattern count, so other
     * files in the same folder are not removed. Delete failures are logged and do not stop the
     * loop.
     */
    public static void pruneOldBackups(final DocumentFileRef fr, final int n) {
        final ArrayList<DocumentFileRef> list = new ArrayList<DocumentFileRef>();
        final Context context = fr.context;
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri uri = fr.uri;
        // Child listing URI for the tree's root document, so only the top level of the tree is
        // searched, not nested folders.
        final Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        final ArrayList<Uri> list2 = new ArrayList<Uri>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(buildChildDocumentsUriUsingTree, new String[]{"document_id"}, null, null, null);
            while (cursor.moveToNext()) {
                list2.add(DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0)));
            }
        } catch (final Exception ex) {
            Log.w("DocumentFile", "Failed query: " + ex);
        } finally {
            if (cursor != null) {
                try {
                    Helpers.closeCursor(cursor);
                } catch (final RuntimeException ex) {
                    throw ex;
                } catch (final Exception ex) {
                }
            }
        }
        final Uri[] array = list2.toArray(new Uri[0]);
        final DocumentFileRef[] array2 = new DocumentFileRef[array.length];
        for (int i = 0; i < array.length; ++i) {
            array2[i] = new DocumentFileRef(context, array[i]);
        }
        // getName and the MIME type lookup each query the provider, once for every child.
        for (final DocumentFileRef e : array2) {
            final String name = e.getName();
            final String mimeType = AutoSizeHelper.queryForString(e.context, e.uri, "mime_type");
            if (!"vnd.android.document/directory".equals(mimeType) && !TextUtils.isEmpty(mimeType) && name != null
                    && name.startsWith("SmartAlarm_auto_backup_") && name.endsWith(".xml")) {
                list.add(e);
            }
        }
        // The sort decides which files survive: the last n entries of the sorted list are kept.
        Collections.sort(list, new SortComparator(2));
        // Removal starts at index 0. With 5 matching files and n = 3, min is 2, so list[0] and
        // list[1] are deleted; when n is at least the list size nothing is deleted.
        for (int min = Math.max(0, list.size() - n), j = 0; j < min; ++j) {
            final DocumentFileRef documentFileRef = list.get(j);
            boolean b = false;
            try {
                b = DocumentsContract.deleteDocument(documentFileRef.context.getContentResolver(), documentFileRef.uri);
            } catch (final Exception ex) {
            }
            if (!b) {
                Log.w("AutomaticBackup", "Failed to delete old backup: " + list.get(j).getName());
            }
        }
    }

    /**
     * Stacks the picker above a centered 14 sp unit label whose text is resource n.
     */
    public static LinearLayout createLabeledPicker(final Activity activity, final NumberPicker numberPicker, final int n, final DialogTheme dialogTheme) {
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(1);
        linearLayout.addView(numberPicker, new LinearLayout.LayoutParams(-1, -2));
        final TextView textView = new TextView(activity);
        textView.setText(n);
        textView.setTextColor(dialogTheme.dividerColor);
        textView.setTextSize(14.0f);
        textView.setGravity(17);
        Helpers.addWithSize(-1, -2, linearLayout, textView);
        return linearLayout;
    }

    /**
     * Appends one timestamped entry to log.txt in the app's external Documents folder and echoes
     * it to android.util.Log, only when the keyenablelogout setting is on. The entry starts with
     * the calling frame's method, simple class name with ".java" and position, followed by
     * message. Errors while opening, writing or closing the file are printed and not rethrown to
     * the caller.
     */
    public static void appendLogToFile(final Context context, final String message) {
        // On API 24 and later the method returns quietly while the user is still locked or no
        // UserManager is available, because the default preferences are not readable before the
        // first unlock.
        if (Build.VERSION.SDK_INT >= 24) {
            final UserManager userManager = (UserManager) context.getSystemService("user");
            if (userManager == null || !userManager.isUserUnlocked()) {
                return;
            }
        }
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean enabled = defaultSharedPreferences.getBoolean("keyenablelogout", false);
        if (!enabled) {
            return;
        }
        final Date time = new Date();
        // Date and time style 2 with Locale.JAPAN keeps the timestamp layout the same whatever the
        // device language is.
        final DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(2, 2, Locale.JAPAN);
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        final String packageName = context.getPackageName();
        final String name = UiHelper.class.getName();
        // App classes are recognized by the package name followed by a dot, so classes in
        // subpackages count too.
        final String packagePrefix = PathUtils.concat(packageName, ".");
        StackTraceElement element = null;
        final int length = stackTrace.length;
        int i = 0;
        StackTraceElement element4 = null;
        String className;
        // Picks the first caller outside this class, preferring an app class with a readable name
        while (i < length) {
            final StackTraceElement element2 = stackTrace[i];
            className = element2.getClassName();
            if (!className.equals(name)) {
                if (!className.startsWith(name.concat("$"))) {
                    if (element4 == null) {
                        element4 = element2;
                    }
                    if (!packagePrefix.isEmpty()) {
                        if (className.startsWith(packagePrefix)) {
                            if (element == null) {
                                element = element2;
                            }
                            final int lastIndex = className.lastIndexOf(46);
                            if (lastIndex >= 0) {
                                className = className.substring(lastIndex + 1);
                            }
                            final int end = className.indexOf(36);
                            if (end >= 0) {
                                className = className.substring(0, end);
                            }
                            // Frames whose simple name has two characters or fewer are passed over
                            // in favor of a longer one further down the stack, while element keeps
                            // the first app frame as a fallback. For example a frame in
                            // <package>.Ab$1 reduces to Ab and is skipped, while
                            // <package>.Alarms$2 reduces to Alarms and ends the search.
                            if (className.length() > 2) {
                                element = element2;
                                break;
                            }
                        }
                    }
                }
            }
            ++i;
        }
        // Fallback order: the first app-package frame, then the first frame outside this helper,
        // then the top frame itself.
        if (element == null) {
            if (element4 != null) {
                element = element4;
            } else {
                element = stackTrace[0];
            }
        }
        // The chosen class name is reduced to its simple outer name, so a.b.Screen$Inner becomes
        // Screen and is written as Screen.java.
        className = element.getClassName();
        final int lastIndex2 = className.lastIndexOf(46);
        if (lastIndex2 >= 0) {
            className = className.substring(lastIndex2 + 1);
        }
        final int nestedIndex = className.indexOf(36);
        if (nestedIndex >= 0) {
            className = className.substring(0, nestedIndex);
        }
        final String line = element.getMethodName() + "(" + className.concat(".java") + ":" + element.getLineNumber() + ") " + message;
        BufferedWriter bufferedWriter = null;
        try {
            // The file is opened in append mode with UTF-8 encoding, so entries accumulate across
            // calls.
            final String string = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/log.txt";
            final FileOutputStream fos = new FileOutputStream(string, true);
            final OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            bufferedWriter = new BufferedWriter(osw);
        } catch (final UnsupportedEncodingException ex2) {
            ex2.printStackTrace();
        } catch (final FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (final Exception ex3) {
            ex3.printStackTrace();
        }
        try {
            bufferedWriter.append(dateTimeInstance.format(time) + "\t" + line + "\n");
            Log.d("log", dateTimeInstance.format(time) + "\t" + line);
        } catch (final Exception ex4) {
            ex4.printStackTrace();
        }
        try {
            bufferedWriter.close();
        } catch (final Exception ex5) {
            ex5.printStackTrace();
        }
    }

    /**
     * Single-line input field on a rounded background filled with overlayColor and outlined in
     * fillSubtle.
     */
    public static EditText createInputField(final Context context, final DialogTheme dialogTheme) {
        final EditText editText = new EditText(context);
        editText.setTextColor(dialogTheme.titleColor);
        editText.setTextSize(17.0f);
        editText.setSingleLine(true);
        editText.setPadding(dpToPixels(context, 14), dpToPixels(context, 10), dpToPixels(context, 14), dpToPixels(context, 10));
        editText.setBackground(createInputBackground(context, dialogTheme.overlayColor, dialogTheme.fillSubtle));
        return editText;
    }

    /**
     * Parses a backup XML stream into an unmodifiable key-to-value map and rejects anything it
     * cannot fully account for. The root must be a map element. Its three metadata attributes are
     * either all absent, which is accepted without checks, or all present with version 1, a
     * numeric timestamp and one of the two accepted package ids. Each child element becomes one
     * entry through readBackupValue. XML syntax and number errors are rethrown as BackupException;
     * an unknown source package raises AppTextException instead.
     */
    public static BackupData parseBackupStream(final InputStream inputStream) throws IOException {
        try {
            final XmlPullParser pullParser = Xml.newPullParser();
            // The parser reads through LimitedInputStream rather than the raw stream.
            pullParser.setInput(new LimitedInputStream(inputStream), "UTF-8");
            // Event 2 is a start tag and event 1 the end of the document, so this skips the XML
            // declaration, comments and whitespace before the root and fails on a stream that
            // holds no element at all.
            while (pullParser.getEventType() != 2) {
                if (pullParser.next() == 1) {
                    throw new BackupException("Backup is empty");
                }
            }
            expectBackupTag(pullParser, "map");
            final String attributeValue = pullParser.getAttributeValue(null, "smartAlarmBackupVersion");
            final String attributeValue2 = pullParser.getAttributeValue(null, "sourcePackage");
            final String attributeValue3 = pullParser.getAttributeValue(null, "createdAtMillis");
            // b is true only when all three metadata attributes are absent; a partial set, such as
            // a version without a timestamp, is rejected below.
            final boolean b = attributeValue == null && attributeValue2 == null && attributeValue3 == null;
            if (!b) {
                if (attributeValue == null || attributeValue2 == null || attributeValue3 == null) {
                    throw new BackupException("Backup metadata is incomplete");
                }
                final int int1 = Integer.parseInt(attributeValue);
                // The timestamp is parsed only to validate it; a non-numeric value throws
                // NumberFormatException, which the catch below reports as invalid XML, and the
                // value itself is not kept.
                Long.parseLong(attributeValue3);
                if (int1 != 1) {
                    throw new BackupException("Unsupported backup format version: " + int1);
                }
                if (!"jp.cytanex.SmartAlarm".equals(attributeValue2)) {
                    if (!"jp.cytanex.SmartAlarmFree".equals(attributeValue2)) {
                        throw new AppTextException("Unsupported backup source: " + attributeValue2);
                    }
                }
            }
            final HashMap<String, Serializable> hashMap = new HashMap<String, Serializable>();
            while (true) {
                final int next = pullParser.next();
                if (next == 1) {
                    throw new BackupException("Backup ended before the map was closed");
                }
                // Event 3 is an end tag; the loop finishes at the closing map tag, while other end
                // tags and text are skipped.
                if (next == 3 && "map".equals(pullParser.getName())) {
                    if (hashMap.isEmpty()) {
                        throw new BackupException("Backup contains no settings");
                    }
                    // An empty map is refused. BackupData receives the map, the constant 6 and the
                    // source package, which is null for a backup without metadata.
                    return new BackupData(Collections.unmodifiableMap(hashMap), 6, attributeValue2);
                }
                // Only start tags begin a new entry; readBackupValue consumes the whole element,
                // so the next pass resumes after its end tag.
                if (next != 2) {
                    continue;
                }
                final String key = requireBackupAttribute(pullParser, "name");
                // A key that appears twice aborts the import instead of keeping one of the two
                // values.
                if (hashMap.containsKey(key)) {
                    throw new BackupException("Duplicate backup key: " + key);
                }
                hashMap.put(key, readBackupValue(pullParser));
                // The size check runs after each insert, so the 50001st entry aborts the parse.
                if (hashMap.size() > 50000) {
                    throw new BackupException("Backup contains too many entries");
                }
            }
        } catch (final XmlPullParserException | NumberFormatException ex) {
            throw new BackupException("Backup XML is invalid", ex);
        }
    }

    /**
     * Themed state drawable for the settings screens. When the configured settings text color is
     * dark, the resting fill is translucent white (alpha 80), otherwise translucent black (alpha
     * 100); pressed and focused use translucent white (alpha 99). Every state gets a 0.5 dp grey
     * stroke, at least 1 px through dpToPx, and all four corners rounded.
     */
    public static StateListDrawable createThemedStateDrawable(final Context context) {
        final boolean textColorDark = ThemeColors.isDarkColor(getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(context)));
        if (textColorDark) {
            Color.argb(34, 0, 0, 0);
        } else {
            Color.argb(34, 255, 255, 255);
        }
        if (textColorDark) {
            Color.argb(48, 0, 0, 0);
        } else {
            Color.argb(48, 255, 255, 255);
        }
        final int n = textColorDark ? Color.argb(80, 255, 255, 255) : Color.argb(100, 0, 0, 0);
        final int n2 = Color.argb(99, 255, 255, 255);
        if (textColorDark) {
            Color.argb(80, 255, 255, 255);
        } else {
            Color.argb(80, 0, 0, 0);
        }
        Color.argb(99, 255, 255, 255);
        return createStrokedStateDrawable(context, n, n2, Color.rgb(102, 102, 107), 0.5f, 15);
    }

    /**
     * Reads the companion package's settings export through its content provider after checking
     * the provider's owner. try-with-resources closes the stream on every path, and a
     * SecurityException becomes IOException.
     */
    public static FreeSettingsTransfer readFreeVersionSettings(final Context context) throws IOException {
        verifyFreeVersionProvider(context);
        try {
            try (InputStream openInputStream = context.getContentResolver().openInputStream(SettingsTransferUris.preferencesUri)) {
                if (openInputStream == null) {
                    throw new FileNotFoundException("Free version settings stream is unavailable");
                }
                return parseSettingsTransfer(openInputStream);
            }
        } catch (final SecurityException ex) {
            throw new IOException("Free version settings permission was denied", ex);
        }
    }

    /**
     * Fill n, a 1 dp stroke in n2 and a 10 dp radius; createInputField uses it with the theme's
     * overlay and subtle fill colors.
     */
    public static GradientDrawable createInputBackground(final Context context, final int n, final int n2) {
        return createStrokedRoundedDrawable(n, dpToPixels(context, 10), n2, Math.max(1, dpToPixels(context, 1)));
    }

    /**
     * Parses the settings transfer format. Unlike the backup format it always requires all three
     * header attributes, accepts only version 1 and only the companion free package as source, and
     * keeps createdAtMillis in the result. Each child must be an entry element with key and type
     * attributes; duplicate keys or more than 20000 entries fail. XML syntax and number format
     * errors are rethrown as IOException.
     */
    public static FreeSettingsTransfer parseSettingsTransfer(final InputStream inputStream) throws IOException {
        try {
            final XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "UTF-8");
            // Same skip to the root as in parseBackupStream: event 2 is a start tag, event 1 the
            // end of the document.
            while (pullParser.getEventType() != 2) {
                if (pullParser.next() == 1) {
                    throw new IOException("Settings transfer data is empty");
                }
            }
            expectTransferTag(pullParser, "smart-alarm-transfer");
            final int int1 = Integer.parseInt(getTransferAttribute(pullParser, "formatVersion"));
            final String transferAttribute = getTransferAttribute(pullParser, "sourcePackage");
            final long long1 = Long.parseLong(getTransferAttribute(pullParser, "createdAtMillis"));
            if (int1 != 1) {
                throw new IOException("Unsupported settings transfer version: " + int1);
            }
            if (!"jp.cytanex.SmartAlarmFree".equals(transferAttribute)) {
                throw new IOException("Unexpected settings transfer source: " + transferAttribute);
            }
            final HashMap<String, Serializable> hashMap = new HashMap<String, Serializable>();
            while (true) {
                final int next = pullParser.next();
                if (next == 1) {
                    throw new IOException("Unexpected end of settings transfer data");
                }
                // Returns at the closing root tag; unlike the backup parser, a transfer without
                // entries is accepted and yields an empty map.
                if (next == 3 && "smart-alarm-transfer".equals(pullParser.getName())) {
                    return new FreeSettingsTransfer(int1, transferAttribute, long1, Collections.unmodifiableMap(hashMap));
                }
                if (next != 2) {
                    continue;
                }
                // Any start tag other than entry at this level aborts; readTransferValue then
                // reads the entry's content up to its end tag.
                expectTransferTag(pullParser, "entry");
                final String transferAttribute2 = getTransferAttribute(pullParser, "key");
                final String transferAttribute3 = getTransferAttribute(pullParser, "type");
                if (hashMap.containsKey(transferAttribute2)) {
                    throw new IOException("Duplicate settings transfer key: " + transferAttribute2);
                }
                hashMap.put(transferAttribute2, readTransferValue(pullParser, transferAttribute3));
                if (hashMap.size() > 20000) {
                    throw new IOException("Settings transfer contains too many entries");
                }
            }
        } catch (final XmlPullParserException | NumberFormatException ex) {
            throw new IOException("Invalid settings transfer data", ex);
        }
    }

    /**
     * Multi-line body text for message dialogs, with 22 dp side padding and 2 dp of extra line
     * spacing.
     */
    public static TextView createMessageView(final Context context, final DialogTheme dialogTheme) {
        final TextView textView = new TextView(context);
        ViewHelpers.styleText(textView, dialogTheme.dividerColor, 13.0f, 19);
        textView.setLineSpacing((float) dpToPixels(context, 2), 1.0f);
        textView.setPadding(dpToPixels(context, 22), dpToPixels(context, 8), dpToPixels(context, 22), dpToPixels(context, 18));
        textView.setSingleLine(false);
        return textView;
    }

    /**
     * Forces the alpha byte to 0xFF, so a stored 0x336699 reads as 0xFF336699. The default -1 and
     * a value stored under another type both give -1, which has every channel at 255.
     */
    public static int getCustomTextColor(final SharedPreferences sharedPreferences) {
        try {
            return sharedPreferences.getInt("appearance_custom_text_color", -1) | 0xFF000000;
        } catch (ClassCastException ex) {
            return -1;
        }
    }

    /**
     * NumberPicker.setTextColor exists only from API 29; on older versions the text color comes
     * from the light or dark picker theme alone.
     */
    public static NumberPicker createThemedNumberPicker(final Activity activity, final DialogTheme dialogTheme) {
        final NumberPicker numberPicker = new NumberPicker(new ContextThemeWrapper(activity, dialogTheme.light ? R.style.AppDialogPickerThemeLight : R.style.AppDialogPickerThemeDark));
        if (Build.VERSION.SDK_INT >= 29) {
            numberPicker.setTextColor(dialogTheme.titleColor);
        }
        return numberPicker;
    }

    /**
     * Reads one typed value at the current start tag and leaves the parser on that element's end
     * tag, which parseBackupStream relies on. string returns the element text; float, long and int
     * take a non-empty value attribute and then skip to the end tag; boolean accepts exactly
     * "true" or "false", so "TRUE" or "1" fails; set collects string children, and any other child
     * tag or an unclosed set aborts. Unknown element names throw BackupException.
     */
    public static Serializable readBackupValue(final XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        final String name = xmlPullParser.getName();
        switch (name) {
            case "string": {
                return xmlPullParser.nextText();
            }
            case "float": {
                final float float1 = Float.parseFloat(requireBackupAttribute(xmlPullParser, "value"));
                // skipBackupElement walks to the matching end tag, so children or text inside a
                // numeric element are ignored rather than rejected.
                skipBackupElement(xmlPullParser);
                return float1;
            }
            case "long": {
                final long long1 = Long.parseLong(requireBackupAttribute(xmlPullParser, "value"));
                skipBackupElement(xmlPullParser);
                return long1;
            }
            case "int": {
                final int int1 = Integer.parseInt(requireBackupAttribute(xmlPullParser, "value"));
                skipBackupElement(xmlPullParser);
                return int1;
            }
            case "boolean": {
                final String value = requireBackupAttribute(xmlPullParser, "value");
                if (!"true".equals(value)) {
                    if (!"false".equals(value)) {
                        throw new BackupException("Invalid boolean value: ".concat(value));
                    }
                }
                skipBackupElement(xmlPullParser);
                return Boolean.valueOf(value);
            }
            case "set": {
                final HashSet<String> set = new HashSet<String>();
                while (true) {
                    final int next = xmlPullParser.next();
                    if (next == 1) {
                        throw new BackupException("String set was not closed");
                    }
                    if (next == 3 && "set".equals(xmlPullParser.getName())) {
                        return set;
                    }
                    if (next != 2) {
                        continue;
                    }
                    expectBackupTag(xmlPullParser, "string");
                    // Repeated strings inside one set collapse into a single member, because a
                    // HashSet collects them.
                    set.add(xmlPullParser.nextText());
                }
            }
            default: {
                throw new BackupException("Unsupported backup value: ".concat(name));
            }
        }
    }

    /**
     * One row of equal-width digit buttons for keys n through n2, where key 10 is labeled 0. The
     * direct time dialog calls it with 1..5 and 6..10, which gives 1 2 3 4 5 and 6 7 8 9 0. Every
     * button gets its own KeypadClickListener on editText and a neutral button background.
     */
    public static LinearLayout createDigitKeypadRow(final Activity activity, final DialogTheme dialogTheme, final EditText editText, final int n, final int n2) {
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(17);
        linearLayout.setPadding(dpToPixels(activity, 10), 0, dpToPixels(activity, 10), 0);
        for (int i = n; i <= n2; ++i) {
            // Key 10 is shown as 0, so a five-column second row can end with 0.
            final int n3 = (i == 10) ? 0 : i;
            final Button button = new Button(activity);
            button.setText(String.valueOf(n3));
            button.setTextSize(24.0f);
            button.setOnClickListener(new KeypadClickListener(editText, 1));
            styleDialogButton(activity, button, dialogTheme);
            button.setPadding(dpToPixels(activity, 4), dpToPixels(activity, 4), dpToPixels(activity, 4), dpToPixels(activity, 6));
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            button.setHeight(dpToPixels(activity, 52));
            button.setTextSize(28.0f);
            button.setBackground(createButtonBackground(activity, dialogTheme, false));
            // Width 0 with weight 1 splits the row evenly among the buttons, and the 3 dp margins
            // keep gaps between them.
            final LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            final int dpToPixels = dpToPixels(activity, 3);
            linearLayoutLayoutParams.setMargins(dpToPixels, dpToPixels, dpToPixels, dpToPixels);
            linearLayout.addView(button, linearLayoutLayoutParams);
        }
        return linearLayout;
    }

    /**
     * Reads one transfer entry's value according to its type attribute and leaves the parser on
     * the entry's end tag. string-set collects item children until the closing entry tag. Other
     * types read the element text and convert it, so a non-numeric long, int or float surfaces as
     * NumberFormatException, which parseSettingsTransfer wraps into IOException. Booleans must be
     * exactly "true" or "false". Other failures are reported through ErrorHelper.fail.
     */
    public static Serializable readTransferValue(final XmlPullParser xmlPullParser, final String type) throws IOException, XmlPullParserException {
        String s2;
        if ("string-set".equals(type)) {
            final HashSet<String> set = new HashSet<String>();
            while (true) {
                final int next = xmlPullParser.next();
                if (next == 1) {
                    break;
                }
                if (next == 3 && "entry".equals(xmlPullParser.getName())) {
                    return set;
                }
                if (next != 2) {
                    continue;
                }
                expectTransferTag(xmlPullParser, "item");
                set.add(xmlPullParser.nextText());
            }
            ErrorHelper.fail("Unexpected end of string set");
            return null;
        }
        // nextText also requires the entry to hold only text; a nested element makes the parser
        // throw, and the caller turns that into IOException.
        s2 = xmlPullParser.nextText();
        switch (type) {
            case "string": {
                return s2;
            }
            case "long": {
                return Long.valueOf(s2);
            }
            case "int": {
                return Integer.valueOf(s2);
            }
            case "float": {
                return Float.valueOf(s2);
            }
            case "boolean": {
                if (!"true".equals(s2)) {
                    if (!"false".equals(s2)) {
                        ErrorHelper.fail(ViewHelpers.concatTwo("Invalid boolean value: ", s2));
                        return null;
                    }
                }
                return Boolean.valueOf(s2);
            }
            default: {
                ErrorHelper.fail("Unsupported settings transfer type: ".concat(type));
                return null;
            }
        }
    }

    /**
     * Every state carries the same n3 stroke of n4 dp, at least 1 px through dpToPx. Pressed and
     * focused fill with n2, the resting state with n, and n5 is the corner mask.
     */
    public static StateListDrawable createStrokedStateDrawable(final Context context, final int n, final int n2, final int n3, final float n4, final int n5) {
        final int dpToPixels = dpToPixels(context, 10);
        final int dpToPx = dpToPx(context, n4);
        final StateListDrawable stateListDrawable = new StateListDrawable();
        final GradientDrawable cornerRadiiDrawable = createCornerRadiiDrawable(n2, (float) dpToPixels, n5);
        cornerRadiiDrawable.setStroke(dpToPx, n3);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, cornerRadiiDrawable);
        final GradientDrawable cornerRadiiDrawable2 = createCornerRadiiDrawable(n2, (float) dpToPixels, n5);
        cornerRadiiDrawable2.setStroke(dpToPx, n3);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, cornerRadiiDrawable2);
        final GradientDrawable cornerRadiiDrawable3 = createCornerRadiiDrawable(n, (float) dpToPixels, n5);
        cornerRadiiDrawable3.setStroke(dpToPx, n3);
        stateListDrawable.addState(new int[0], cornerRadiiDrawable3);
        return stateListDrawable;
    }

    /**
     * Stores one timestamp as last_attempt and, only on success, also as last_success, so after a
     * successful run the two are equal; last_succeeded records the outcome. apply updates memory
     * at once and writes to disk asynchronously.
     */
    public static void recordBackupAttempt(final Context context, final boolean b) {
        final long currentTimeMillis = System.currentTimeMillis();
        final SharedPreferences.Editor putBoolean = getAutomaticBackupPreferences(context).edit().putLong("last_attempt", currentTimeMillis).putBoolean("last_succeeded", b);
        if (b) {
            putBoolean.putLong("last_success", currentTimeMillis);
        }
        putBoolean.apply();
    }

    /**
     * Builds the two RemoteViews for a widget; the black-text setting picks layouts n3 and n5,
     * otherwise n2 and n4. Style n selects the background of view n6 in both: 0 gives the general
     * widget background, and 1 or any unlisted number keeps the default time widget background.
     * For the three next-alarm ids, one WidgetTextLayoutUpdater becomes both sizeListener and
     * widgetState, flagged for the single-alarm widget and for keywidgettextsize "1"; other ids do
     * not set those fields here.
     */
    public static WidgetViewUpdater createWidgetViews(
            final Context context,
            final SharedPreferences sharedPreferences,
            final int n,
            final int n2,
            final int n3,
            final int n4,
            final int n5,
            final int n6,
            final float n7,
            final float n8
    ) {
        final boolean blackWidgetText = isBlackWidgetText(sharedPreferences);
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), blackWidgetText ? n3 : n2);
        final RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), blackWidgetText ? n5 : n4);
        int backgroundResource = R.drawable.timewidgetbackground;
        switch (n) {
            case 2: {
                backgroundResource = R.drawable.timewidgetbackground2;
                break;
            }
            case 3: {
                backgroundResource = R.drawable.timewidgetbackground3;
                break;
            }
            case 4: {
                backgroundResource = R.drawable.timewidgetbackground_pink;
                break;
            }
            case 5: {
                backgroundResource = R.drawable.timewidgetbackground_pink2;
                break;
            }
            case 6: {
                backgroundResource = R.drawable.timewidgetbackground_pink3;
                break;
            }
            case 7: {
                backgroundResource = R.drawable.timewidgetbackground_white;
                break;
            }
            case 8: {
                backgroundResource = R.drawable.timewidgetbackground_white2;
                break;
            }
            case 9: {
                backgroundResource = R.drawable.timewidgetbackground_white3;
                break;
            }
        }
        // No switch case matches 0, so style 0 is applied here by replacing the default.
        if (n == 0) {
            backgroundResource = R.drawable.widgetbackground;
        }
        remoteViews.setInt(n6, "setBackgroundResource", backgroundResource);
        remoteViews2.setInt(n6, "setBackgroundResource", backgroundResource);
        // b marks the three next-alarm widget ids; the last constructor flag also includes the
        // one-tap timer widget.
        final boolean b = n6 == R.id.nextalarmiconwidget1 || n6 == R.id.nextalarmsinglewidget1 || n6 == R.id.nextalarmskipdisablewidget1;
        final WidgetViewUpdater widgetViewUpdater = new WidgetViewUpdater(remoteViews, remoteViews2, n7, n8, b, n6 == R.id.nextalarmiconwidget1 || n6 == R.id.nextalarmsinglewidget1 || n6 == R.id.nextalarmskipdisablewidget1 || n6 == R.id.onetaptimerwidget1);
        if (n6 == R.id.nextalarmiconwidget1 || n6 == R.id.nextalarmsinglewidget1 || n6 == R.id.nextalarmskipdisablewidget1) {
            widgetViewUpdater.sizeListener = widgetViewUpdater.widgetState =
                    new WidgetTextLayoutUpdater(n6 == R.id.nextalarmsinglewidget1, "1".equals(sharedPreferences.getString("keywidgettextsize", "0")));
        }
        return widgetViewUpdater;
    }

    /**
     * Replaces every stored preference with the contents of map; clear() is on the same editor, so
     * keys absent from map are removed on commit. Sets are copied into a new HashSet. A value of
     * any other type stops the method before commit, leaving the stored preferences as they were.
     * A failed synchronous commit is reported through ErrorHelper.fail.
     */
    public static void restorePreferences(final SharedPreferences sharedPreferences, final Map map) {
        final SharedPreferences.Editor edit = sharedPreferences.edit().clear();
        for (final Object item : map.entrySet()) {
            final Map.Entry entry = (Map.Entry) item;
            final String s = (String) entry.getKey();
            final Object value = entry.getValue();
            if (value instanceof String) {
                edit.putString(s, (String) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(s, (Boolean) value);
            } else if (value instanceof Integer) {
                edit.putInt(s, (Integer) value);
            } else if (value instanceof Long) {
                edit.putLong(s, (Long) value);
            } else if (value instanceof Float) {
                edit.putFloat(s, (Float) value);
            } else {
                if (!(value instanceof Set)) {
                    ErrorHelper.fail(ViewHelpers.concatTwo("Unsupported restored setting: ", s));
                    return;
                }
                edit.putStringSet(s, new HashSet<String>((Set) value));
            }
        }
        if (!edit.commit()) {
            ErrorHelper.fail("Failed to save restored settings");
        }
    }

    /**
     * Plain fill with the same radius on all four corners and no stroke.
     */
    public static GradientDrawable createCornerDrawable(final float n, final int color) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(n);
        return gradientDrawable;
    }

    /**
     * An empty attribute counts as absent, so name="" cannot create a preference with an empty
     * key.
     */
    public static String requireBackupAttribute(final XmlPullParser xmlPullParser, final String s) throws BackupException {
        final String attributeValue = xmlPullParser.getAttributeValue(null, s);
        if (attributeValue != null) {
            if (attributeValue.length() != 0) {
                return attributeValue;
            }
        }
        throw new BackupException("Missing backup attribute: ".concat(s));
    }

    /**
     * GradientDrawable takes eight radii, an x and y pair for each corner in the order top-left,
     * top-right, bottom-right, bottom-left; bits 1, 2, 4 and 8 of n2 switch those corners on. Mask
     * 15 rounds every corner, 3 only the top two and 12 only the bottom two.
     */
    public static GradientDrawable createCornerRadiiDrawable(final int color, final float n, final int n2) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(new float[]{
                hasFlag(n2, 1) ? n : 0.0f, hasFlag(n2, 1) ? n : 0.0f,
                hasFlag(n2, 2) ? n : 0.0f, hasFlag(n2, 2) ? n : 0.0f,
                hasFlag(n2, 4) ? n : 0.0f, hasFlag(n2, 4) ? n : 0.0f,
                hasFlag(n2, 8) ? n : 0.0f, hasFlag(n2, 8) ? n : 0.0f
        });
        return gradientDrawable;
    }

    /**
     * An empty value counts as absent; ErrorHelper.fail reports the attribute name, and null is
     * returned if control comes back.
     */
    public static String getTransferAttribute(final XmlPullParser xmlPullParser, final String s) {
        final String attributeValue = xmlPullParser.getAttributeValue(null, s);
        if (attributeValue != null) {
            if (attributeValue.length() != 0) {
                return attributeValue;
            }
        }
        ErrorHelper.fail("Missing settings transfer attribute: ".concat(s));
        return null;
    }

    /**
     * The arguments are fill color, radius in pixels, stroke color and stroke width in pixels;
     * callers pass dpToPixels or dpToPx results for the two sizes.
     */
    public static GradientDrawable createStrokedRoundedDrawable(final int n, final float n2, final int n3, final int strokeWidth) {
        final GradientDrawable cornerDrawable = createCornerDrawable(n2, n);
        cornerDrawable.setStroke(strokeWidth, n3);
        return cornerDrawable;
    }

    /**
     * Backup variant of the tag check; it throws BackupException naming both the expected and the
     * actual tag.
     */
    public static void expectBackupTag(final XmlPullParser xmlPullParser, final String s) throws BackupException {
        if (s.equals(xmlPullParser.getName())) {
            return;
        }
        throw new BackupException("Expected " + s + " but found " + xmlPullParser.getName());
    }

    /**
     * Adds to linearLayout a hidden full-width date picker limited to minDate..maxDate and opened
     * at date, then textView, then a chip labeled label. The chip's DatePickerToggleListener
     * receives a shared one-element boolean array, both pickers, the callback, both containers and
     * the two strings, so it can show or hide the picker row. Date changes in the picker go to
     * datePickedCallback through DateChangeListener.
     */
    public static void addDatePickerRow(
            final Context context,
            final LinearLayout linearLayout,
            final DialogTheme dialogTheme,
            final LinearLayout linearLayout2,
            final DatePicker datePicker,
            final TextView textView,
            final long minDate,
            final long maxDate,
            final long date,
            final String label, final String s,
            final DurationCallback datePickedCallback
    ) {
        final DatePicker datePicker2 = new DatePicker(new ContextThemeWrapper(context, dialogTheme.light ? R.style.AppDialogPickerThemeLight : R.style.AppDialogPickerThemeDark));
        datePicker2.setMinDate(minDate);
        datePicker2.setMaxDate(maxDate);
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(date);
        // Calendar fields 1, 2 and 5 are year, zero-based month and day of month, which is the
        // form DatePicker.init expects, so no month offset is needed here.
        datePicker2.init(instance.get(1), instance.get(2), instance.get(5), new DateChangeListener(datePickedCallback));
        final LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setGravity(17);
        linearLayout3.addView(datePicker2, new LinearLayout.LayoutParams(-1, -2));
        linearLayout3.setVisibility(8);
        final LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // Negative side margins of 10 dp let the picker row reach 10 dp beyond the parent's
        // content area on each side.
        linearLayoutLayoutParams.setMargins(-dpToPixels(context, 10), 0, -dpToPixels(context, 10), 0);
        linearLayout.addView(linearLayout3, linearLayoutLayoutParams);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
        final TextView view = createChipView(context, dialogTheme, label, false);
        view.setOnClickListener(new DatePickerToggleListener(new boolean[]{false}, datePicker2, datePicker, datePickedCallback, linearLayout2, linearLayout3, textView, context, view, s, label));
        final LinearLayout.LayoutParams linearLayoutLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        linearLayoutLayoutParams2.setMargins(dpToPixels(context, 18), dpToPixels(context, 8), dpToPixels(context, 18), dpToPixels(context, 4));
        linearLayout.addView(view, linearLayoutLayoutParams2);
    }

    /**
     * Four-state background for timer buttons: selected and pressed draws n4 with a 2 dp n5
     * stroke, selected alone draws n3 with the same stroke, pressed alone draws n2, and anything
     * else draws n; n6 is the corner mask. The combined entry comes first because
     * StateListDrawable returns the first entry whose states all match, and the selected-only
     * entry would otherwise win while pressed.
     */
    public static StateListDrawable createTimerButtonDrawable(final Activity activity, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        final float n7 = (float) dpToPixels(activity, 10);
        final int max = Math.max(1, dpToPixels(activity, 2));
        final GradientDrawable cornerRadiiDrawable = createCornerRadiiDrawable(n4, n7, n6);
        cornerRadiiDrawable.setStroke(max, n5);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed}, cornerRadiiDrawable);
        final float n8 = (float) dpToPixels(activity, 10);
        final int max2 = Math.max(1, dpToPixels(activity, 2));
        final GradientDrawable cornerRadiiDrawable2 = createCornerRadiiDrawable(n3, n8, n6);
        cornerRadiiDrawable2.setStroke(max2, n5);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, cornerRadiiDrawable2);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createCornerRadiiDrawable(n2, dpToPixels(activity, 10), n6));
        stateListDrawable.addState(new int[0], createCornerRadiiDrawable(n, dpToPixels(activity, 10), n6));
        return stateListDrawable;
    }

    /**
     * Transfer variant of the tag check; it throws a plain IOException.
     */
    public static void expectTransferTag(final XmlPullParser xmlPullParser, final String s) throws IOException {
        if (s.equals(xmlPullParser.getName())) {
            return;
        }
        throw new IOException("Unexpected tag. Expected " + s + " but was " + xmlPullParser.getName());
    }

    /**
     * Applies card layouts to the whole preference tree, removes list dividers and the selector
     * highlight, and pads the list by 8 dp at the top and 24 dp at the bottom.
     */
    public static void styleSettingsScreen(final PreferenceActivity preferenceActivity, final PreferenceScreen preferenceScreen, final ListView listView) {
        applyPreferenceCardLayouts(preferenceScreen, true);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        listView.setPadding(0, dpToPixels(preferenceActivity, 8), 0, dpToPixels(preferenceActivity, 24));
    }

    /**
     * Check mark view whose look follows styleCheckMark; createToggleRow sizes it to 20 dp square.
     */
    public static TextView createCheckBoxView(final Context context, final DialogTheme dialogTheme, final boolean b) {
        final TextView textView = new TextView(context);
        styleCheckMark(context, textView, dialogTheme, b);
        return textView;
    }

    /**
     * When b and b2 are both true, swaps 1 with 2 and 3 with 4, so swapPairedIndex(3, true, true)
     * is 4; any other index, or either flag false, returns n unchanged.
     */
    public static int swapPairedIndex(final int n, final boolean b, final boolean b2) {
        if (b && b2) {
            if (n == 1) {
                return 2;
            }
            if (n == 2) {
                return 1;
            }
            if (n == 3) {
                return 4;
            }
            if (n == 4) {
                return 3;
            }
        }
        return n;
    }

    /**
     * Positive n picks palette row (n - 1) % 10, from darkHolidayColors when the base color n2 is
     * dark and from lightHolidayColors otherwise, and adds a shadow in the opposite tone. n of 0
     * or below restores n2 without a shadow; for example n = 11 uses row 0, and n = 0 clears the
     * styling.
     */
    public static void applyHolidayTextStyle(final TextView textView, final int n, final int n2) {
        final int n3 = (n - 1) % 10;
        if (n > 0 && n3 >= 0) {
            final boolean darkColor = ThemeColors.isDarkColor(n2);
            int[] array;
            if (darkColor) {
                array = darkHolidayColors[n3];
            } else {
                array = lightHolidayColors[n3];
            }
            textView.setTextColor(Color.rgb(array[0], array[1], array[2]));
            textView.setShadowLayer(2.0f, 1.0f, 1.0f, darkColor ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0));
            return;
        }
        textView.setTextColor(n2);
        textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
    }

    /**
     * Centered label of up to two lines with an end ellipsis and a card background from
     * applyCheckBackground, where b marks the selected card.
     */
    public static TextView createMultilineLabel(final Context context, final DialogTheme dialogTheme, final String text, final boolean b) {
        final TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(dialogTheme.titleColor);
        textView.setTextSize(16.0f);
        textView.setGravity(17);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(dpToPixels(context, 10), dpToPixels(context, 10), dpToPixels(context, 10), dpToPixels(context, 10));
        applyCheckBackground(context, textView, dialogTheme, b);
        textView.setClickable(true);
        return textView;
    }

    /**
     * Starts one automatic backup run in the background and returns the request id, for callers
     * that track its state. WorkEnqueuer receives the name settings_automatic_backup_now and mode
     * 1 along with the single request.
     */
    public static UUID enqueueAutomaticBackupNow(final Context context) {
        final WorkRequest request = new WorkRequestBuilder(0, AutomaticBackupWorker.class).build();
        final WorkManagerProxy workManager = WorkManagerProxy.getInstance(context);
        final List requests = MiscCompat.singletonList(request);
        new WorkEnqueuer(workManager, "settings_automatic_backup_now", 1, requests, 0).enqueue();
        return request.id;
    }

    /**
     * Enables the alias whose style name equals s before disabling the others, so during a switch
     * there is no moment with every launcher alias disabled. s has to be one of iconStyleNames;
     * with any other value no alias is enabled and every alias ends up disabled.
     */
    public static void setLauncherIcon(final Context context, final String s) {
        final PackageManager packageManager = context.getPackageManager();
        final String packageName = context.getPackageName();
        for (int i = 0; i < 7; ++i) {
            final androidx.activity.LauncherAlias launcherAlias = iconAliases[i];
            if (launcherAlias.styleName.equals(s)) {
                setLauncherAliasEnabled(packageManager, packageName, launcherAlias, true);
                break;
            }
        }
        for (int j = 0; j < 7; ++j) {
            final androidx.activity.LauncherAlias launcherAlias2 = iconAliases[j];
            if (!launcherAlias2.styleName.equals(s)) {
                setLauncherAliasEnabled(packageManager, packageName, launcherAlias2, false);
            }
        }
    }

    /**
     * Selected cards (b) keep their accent stroke in every state; pressed and focused switch the
     * fill to accentMuted.
     */
    public static StateListDrawable createPressableBackground(final Context context, final DialogTheme dialogTheme, final boolean b) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createCardDrawable(context, dialogTheme, b, true));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createCardDrawable(context, dialogTheme, b, true));
        stateListDrawable.addState(new int[0], createCardDrawable(context, dialogTheme, b, false));
        return stateListDrawable;
    }

    /**
     * Writes -1 as first_trigger_at in the device-protected reboot_alarm_dp file; the write is
     * skipped below API 24.
     */
    public static void clearRebootFirstTrigger(final Context context) {
        if (!isDeviceProtectedStorageSupported()) {
            return;
        }
        context.createDeviceProtectedStorageContext().getSharedPreferences("reboot_alarm_dp", 0).edit().putLong("first_trigger_at", -1L).apply();
    }

    /**
     * The disabled entry comes first, so a disabled box shows the dim tint even when checked;
     * checked boxes get the blue accent and unchecked ones grey, with lighter tones in the dark
     * theme.
     */
    public static void tintCheckBox(final CheckBox checkBox, final DialogTheme dialogTheme) {
        final boolean isLightTheme = dialogTheme.light;
        int rgb;
        if (isLightTheme) {
            rgb = Color.rgb(0, 122, 255);
        } else {
            rgb = Color.rgb(10, 132, 255);
        }
        int rgb2;
        if (isLightTheme) {
            rgb2 = Color.rgb(90, 90, 96);
        } else {
            rgb2 = Color.rgb(210, 210, 216);
        }
        int rgb3;
        if (isLightTheme) {
            rgb3 = Color.rgb(176, 176, 184);
        } else {
            rgb3 = Color.rgb(114, 114, 122);
        }
        checkBox.setButtonTintList(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_checked}, new int[0]}, new int[]{rgb3, rgb, rgb2}));
    }

    /**
     * Fill is accentMuted when pressed (b2) or selected (b) and neutralColor otherwise; only
     * selected cards get a 2 dp accentColor stroke, and unselected cards have no stroke.
     */
    public static GradientDrawable createCardDrawable(final Context context, final DialogTheme dialogTheme, final boolean b, final boolean b2) {
        int n;
        if (b2) {
            n = dialogTheme.accentMuted;
        } else if (b) {
            n = dialogTheme.accentMuted;
        } else {
            n = dialogTheme.neutralColor;
        }
        if (b) {
            return createStrokedRoundedDrawable(n, dpToPixels(context, 10), dialogTheme.accentColor, Math.max(1, dpToPixels(context, 2)));
        }
        return createCornerDrawable((float) dpToPixels(context, 10), n);
    }

    /**
     * Changes an alias component only when its effective state differs from b, which avoids
     * needless package-manager writes. State 0 (manifest default) falls back to the alias's
     * enabledByDefault, 1 means enabled, and every other value counts as disabled. The component
     * class is the package name followed by aliasName, such as the package name plus
     * ".LauncherGold".
     */
    public static void setLauncherAliasEnabled(final PackageManager packageManager, final String s, final androidx.activity.LauncherAlias launcherAlias, final boolean b) {
        final ComponentName componentName = new ComponentName(s, PathUtils.newBuilder(s).append(launcherAlias.aliasName).toString());
        final int componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName);
        boolean b2;
        if (componentEnabledSetting == 0) {
            b2 = launcherAlias.enabledByDefault;
        } else if (componentEnabledSetting == 1) {
            b2 = true;
        } else {
            b2 = false;
        }
        if (b2 == b) {
            return;
        }
        packageManager.setComponentEnabledSetting(componentName, b ? 1 : 2, 1);
    }

    /**
     * Walks the preference tree depth first, giving categories the category card layout and every
     * other preference the plain card layout. Only the first child of the top-level group gets the
     * first-category variant; nested groups are visited with b false, so their first category uses
     * the normal one.
     */
    public static void applyPreferenceCardLayouts(final PreferenceGroup preferenceGroup, final boolean b) {
        for (int i = 0; i < preferenceGroup.getPreferenceCount(); ++i) {
            final Preference preference = preferenceGroup.getPreference(i);
            if (preference instanceof PreferenceCategory) {
                int n;
                if (b && i == 0) {
                    n = R.layout.settings_preference_card_category_first;
                } else {
                    n = R.layout.settings_preference_card_category;
                }
                preference.setLayoutResource(n);
            } else {
                preference.setLayoutResource(R.layout.settings_preference_card);
            }
            if (preference instanceof PreferenceGroup) {
                applyPreferenceCardLayouts((PreferenceGroup) preference, false);
            }
        }
    }

    /**
     * Spinner themed with the platform DeviceDefault light or dark theme rather than the app's
     * picker styles.
     */
    public static Spinner createSpinner(final Context context, final DialogTheme dialogTheme) {
        return new Spinner(new ContextThemeWrapper(context, dialogTheme.light ? android.R.style.Theme_DeviceDefault_Light : android.R.style.Theme_DeviceDefault));
    }

    /**
     * Multiplies n by the app's font step factor (scaleY of the nearest ScaledContextWrapper, or 1
     * when there is none) and sets it in dp units, so the system font scale is not applied again
     * on top; 14 with a factor of 1.1 becomes 15.4 dp.
     */
    public static void setScaledTextSize(final TextView tv, final float n) {
        ScaledContextWrapper scaledContextWrapper = findFontScaleContext(tv.getContext());
        float n2;
        if (scaledContextWrapper == null) {
            n2 = 1.0f;
        } else {
            n2 = scaledContextWrapper.scaleY;
        }
        tv.setTextSize(1, n2 * n);
    }

    /**
     * Single-line auto-sizing between 10 and 14 dp, converted through ViewHelpers.multiplyRound
     * with the density and a font scale clamped to at most 1.3. The step is the rounded density,
     * at least 1 px, so density 2.75 gives a 3 px step.
     */
    public static void styleButtonText(final Activity activity, final Button button) {
        final float clampedFontScale = getClampedFontScale(activity, 0.0f, 1.3f);
        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        final int minSize = ViewHelpers.multiplyRound(displayMetrics.density, 10.0f, clampedFontScale);
        final int maxSize = ViewHelpers.multiplyRound(displayMetrics.density, 14.0f, clampedFontScale);
        final int max = Math.max(1, Math.round(displayMetrics.density));
        button.setMaxLines(1);
        button.setHorizontallyScrolling(false);
        AutoSizeHelper.setUniformAutoSize(button, minSize, maxSize, max, 0);
    }

    /**
     * Multi-line note text with 16 dp bottom padding and no side padding; showDirectTimeDialog
     * supplies side margins through its layout params.
     */
    public static TextView createDescriptionView(final Context context, final DialogTheme dialogTheme) {
        final TextView textView = new TextView(context);
        ViewHelpers.styleText(textView, dialogTheme.dividerColor, 13.0f, 19);
        textView.setPadding(0, 0, 0, dpToPixels(context, 16));
        textView.setSingleLine(false);
        return textView;
    }

    /**
     * Sets reboot_ringing in the device-protected file, the same flag that isRebootAlarmRinging
     * reads; ignored below API 24.
     */
    public static void setRebootRinging(final Context context, final boolean b) {
        if (!isDeviceProtectedStorageSupported()) {
            return;
        }
        context.createDeviceProtectedStorageContext().getSharedPreferences("reboot_alarm_dp", 0).edit().putBoolean("reboot_ringing", b).apply();
    }

    /**
     * Completes a pending switch of the appearance background to the wallpaper. The new source is
     * committed synchronously first, and only when that succeeds are the five cached and no-backup
     * image files deleted and the pending flag removed, so a failed commit leaves the flag set and
     * a later call tries again. The flag goes last, so an interruption after the source change
     * only repeats the deletions next time.
     */
    public static void resetWallpaperBackgroundIfPending(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("appearance_restore_runtime", 0);
        if (!sharedPreferences.getBoolean("reset_to_wallpaper_pending", false)) {
            return;
        }
        if (!PreferenceManager.getDefaultSharedPreferences(context).edit().putString("appearance_background_source", "wallpaper").commit()) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        androidx.emoji2.text.BackgroundPhotoStore.delete(new File(applicationContext.getCacheDir(), "appearance_background_image_pending"));
        androidx.emoji2.text.BackgroundPhotoStore.delete(new File(applicationContext.getCacheDir(), "appearance_background_image_candidate"));
        androidx.emoji2.text.BackgroundPhotoStore.delete(new File(applicationContext.getCacheDir(), "appearance_background_image_pending_backup"));
        androidx.emoji2.text.BackgroundPhotoStore.delete(new File(applicationContext.getNoBackupFilesDir(), "appearance_background_image"));
        androidx.emoji2.text.BackgroundPhotoStore.delete(new File(applicationContext.getNoBackupFilesDir(), "appearance_background_image_backup"));
        sharedPreferences.edit().remove("reset_to_wallpaper_pending").commit();
    }

    /**
     * Time picker themed with the same wheel overlay as createWheelDatePicker.
     */
    public static TimePicker createTimePicker(final Context context, final DialogTheme dialogTheme) {
        return new TimePicker(new ContextThemeWrapper(context, dialogTheme.light ? R.style.AppDialogWheelPickerOverlayLight : R.style.AppDialogWheelPickerOverlayDark));
    }

    /**
     * Sets the text size of view id n on both RemoteViews in pixels (unit 0) after capping the
     * font scale through scaleFontSizeCapped, and records the same value in widgetState.textSizes
     * when the widget has one. With linear font scaling at density 3 and font scale 1.4, n2 = 12
     * gives 12 × 1.2 × 3 = 43.2 px.
     */
    public static void setWidgetTextSize(final Context context, final WidgetViewUpdater widgetViewUpdater, final int n, final float n2) {
        final float settingsTextSize = scaleFontSizeCapped(context, n2);
        final WidgetTextLayoutUpdater widgetState = widgetViewUpdater.widgetState;
        if (widgetState != null) {
            widgetState.textSizes.put(n, settingsTextSize);
        }
        widgetViewUpdater.smallViews.setTextViewTextSize(n, 0, settingsTextSize);
        widgetViewUpdater.largeViews.setTextViewTextSize(n, 0, settingsTextSize);
    }

    /**
     * Checked shows a bold check mark on an accent-filled square; unchecked shows no text on a
     * transparent square outlined 2 dp in titleColor. Both use 4 dp corners.
     */
    public static void styleCheckMark(final Context context, final TextView textView, final DialogTheme dialogTheme, final boolean b) {
        textView.setGravity(17);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(1, 12.0f);
        textView.setText(b ? "\u2713" : "");
        textView.setTextColor(dialogTheme.labelColor);
        textView.setTypeface(Typeface.DEFAULT, 1);

        final GradientDrawable background = new GradientDrawable();
        background.setShape(0);
        background.setCornerRadius((float) dpToPixels(context, 4));
        if (b) {
            background.setColor(dialogTheme.accentColor);
            background.setStroke(0, 0);
        } else {
            background.setColor(0);
            background.setStroke(Math.max(1, dpToPixels(context, 2)), dialogTheme.titleColor);
        }
        textView.setBackground(background);
    }

    /**
     * Bold multi-line title with 20 dp top padding and little below, so the body view follows
     * closely.
     */
    public static TextView createHeaderView(final Context context, final DialogTheme dialogTheme) {
        final TextView textView = new TextView(context);
        textView.setTextColor(dialogTheme.titleColor);
        textView.setTextSize(17.0f);
        textView.setTypeface(Typeface.DEFAULT, 1);
        textView.setGravity(19);
        textView.setPadding(dpToPixels(context, 22), dpToPixels(context, 20), dpToPixels(context, 22), dpToPixels(context, 2));
        textView.setSingleLine(false);
        return textView;
    }

    /**
     * Shows the quick timer dialog: an optional destination row, two option toggles, a
     * custom-duration action, a three-column grid of preset and user durations, a timer-settings
     * row and a cancel button. The slot is serial when it is 1 to 10 and free, otherwise the first
     * free slot from AlarmHistoryStore; with none free a toast appears and no dialog opens. b adds
     * the destination row and picks the simple timer title. The listeners share the slot holder
     * and both ToggleState objects.
     */
    public static void showQuickTimerDialog(final Activity activity, final SharedPreferences sharedPreferences, final int serial, final boolean b, final TimeChangeCallback callback) {
        final boolean lightTheme = DialogTheme.isLightTheme(activity);
        final DialogTheme dialogTheme = new DialogTheme(lightTheme);
        final AlarmHistoryStore alarmRepository = new AlarmHistoryStore(activity, 0);
        int n = serial;
        // Slots are numbered 1 to 10; findFreeQuickTimerSlot returning 0 means all ten are busy.
        if (n < 1 || n > 10 || alarmRepository.getTimerState(n).isInUse()) {
            n = alarmRepository.findFreeQuickTimerSlot();
        }
        if (n == 0) {
            Toast.makeText(activity, R.string.quick_timer_no_available_slot, 0).show();
            return;
        }
        // This one-element holder goes to ClickDispatcherDestination and to every
        // TimerClickListener2, so a slot written into it by one listener is the slot the others
        // read.
        final int[] array = {n};
        final ToggleState targetButtonState = new ToggleState(sharedPreferences.getBoolean("enable_timer_start", false));
        final ToggleState fullScreenButtonState = new ToggleState(sharedPreferences.getBoolean("keyquicktimerfullscreen", false));
        final DialogBuilder dialog = new DialogBuilder(activity, dialogTheme);
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dpToPixels(activity, 20), 0, dpToPixels(activity, 20), dpToPixels(activity, 12));
        if (b) {
            linearLayout.addView(createSectionLabel(activity, dialogTheme, activity.getString(R.string.quick_timer_destination_label)));
            final TextView actionRowView = createMenuItemView(activity, dialogTheme, alarmRepository.getTimerState(array[0]).label, true);
            actionRowView.setGravity(19);
            actionRowView.setPadding(dpToPixels(activity, 16), 0, dpToPixels(activity, 48), 0);
            actionRowView.setBackground(null);
            actionRowView.setClickable(false);
            final FrameLayout view = new FrameLayout(activity);
            view.setMinimumHeight(dpToPixels(activity, 48));
            final int textColor = dialogTheme.accentColor;
            final int red = Color.red(textColor);
            final int green = Color.green(textColor);
            final int blue = Color.blue(textColor);
            final int dpToPixels = dpToPixels(activity, 8);
            final int max = Math.max(1, dpToPixels(activity, 2));
            // The resting fill uses the accent color at alpha 28, or 42 in the dark theme, and the
            // pressed fill at 62 or 76, each with a full-strength 2 dp accent outline.
            final GradientDrawable drawable = createStrokedRoundedDrawable(Color.argb(lightTheme ? 28 : 42, red, green, blue), (float) dpToPixels, textColor, max);
            final GradientDrawable drawable2 = createStrokedRoundedDrawable(Color.argb(lightTheme ? 62 : 76, red, green, blue), (float) dpToPixels, textColor, max);
            final StateListDrawable backgroundDrawable = new StateListDrawable();
            backgroundDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable2);
            backgroundDrawable.addState(new int[]{android.R.attr.state_focused}, drawable2);
            backgroundDrawable.addState(new int[0], drawable);
            view.setBackground(backgroundDrawable);
            view.setClickable(true);
            view.setFocusable(true);
            view.addView(actionRowView, new FrameLayout.LayoutParams(-1, -1));
            final ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.ic_quick_timer_chevron_down);
            imageView.setImageTintList(ColorStateList.valueOf(dialogTheme.titleColor));
            imageView.setPadding(dpToPixels(activity, 12), dpToPixels(activity, 12), dpToPixels(activity, 12), dpToPixels(activity, 12));
            view.addView(imageView, new FrameLayout.LayoutParams(dpToPixels(activity, 48), dpToPixels(activity, 48), 21));
            // Clicks go to the whole frame rather than the inner label, and the label view is
            // passed along with the slot holder.
            view.setOnClickListener(new ClickDispatcherDestination(activity, dialogTheme, alarmRepository, array, actionRowView));
            linearLayout.addView(view, createFullWidthParams(activity));
        }
        linearLayout.addView(createToggleRow(activity, dialogTheme, R.string.quick_timer_show_countdown_full_screen, fullScreenButtonState));
        linearLayout.addView(createToggleRow(activity, dialogTheme, R.string.use_timer_start_button, targetButtonState));
        linearLayout.addView(createSectionLabel(activity, dialogTheme, activity.getString(R.string.quick_timer_duration_label)));
        final TextView prefActionView = createActionRowView(activity, dialogTheme, activity.getString(R.string.arbitrary_timer_setting));
        prefActionView.setOnClickListener(new TimerClickListener2(dialog, activity, sharedPreferences, alarmRepository, array, targetButtonState, fullScreenButtonState, callback));
        linearLayout.addView(prefActionView, createFullWidthParams(activity));
        // keyquicktimersort chooses between ordering by duration (a TreeMap keyed by milliseconds)
        // and insertion order with the user durations first (a LinkedHashMap keyed by label).
        final boolean boolean1 = sharedPreferences.getBoolean("keyquicktimersort", false);
        // The 21 preset durations in milliseconds, from one minute up to twelve hours,
        // index-aligned with the label resources in array3.
        final int[] array2 = {60000, 120000, 180000, 300000, 600000, 900000, 1200000, 1800000, 2700000, 3600000, 7200000, 10800000, 14400000, 18000000, 21600000, 25200000, 28800000, 32400000, 36000000, 39600000, 43200000};
        final int[] array3 = {R.string.one_minutes, R.string.two_minutes, R.string.three_minutes, R.string.five_minutes, R.string.ten_minutes, R.string.fifteen_minutes, R.string.twenty_minutes, R.string.thirty_minutes, R.string.forty_five_minutes, R.string.one_hour, R.string.two_hours, R.string.three_hours, R.string.four_hours, R.string.five_hours, R.string.six_hours, R.string.seven_hours, R.string.eight_hours, R.string.nine_hours, R.string.ten_hours, R.string.eleven_hours, R.string.twelve_hours};
        final ArrayList<NamedValue> list = new ArrayList<NamedValue>();
        if (boolean1) {
            final TreeMap<Integer, String> m = new TreeMap<Integer, String>();
            for (int i = 1; i <= 10; ++i) {
                final int int1 = sharedPreferences.getInt("additional_timer_duration_time" + i, 0);
                final int int2 = sharedPreferences.getInt("additional_timer_duration_minutes" + i, 0);
                final int int3 = sharedPreferences.getInt("additional_timer_duration_seconds" + i, 0);
                // A total of 0 ms marks an empty custom slot, which is left out.
                final int millis = toMillis(int1, int2, int3);
                if (millis > 0) {
                    m.put(millis, formatDuration(activity, int1, int2, int3));
                }
            }
            // Presets are put after the custom entries, so a custom duration equal to a preset is
            // replaced by the preset's label; a custom 0 h 5 m 0 s shares key 300000 with the
            // five-minute preset.
            for (int j = 0; j < 21; ++j) {
                m.put(array2[j], activity.getString(array3[j]));
            }
            for (final Map.Entry<Integer, String> entry : m.entrySet()) {
                list.add(new NamedValue(entry.getValue(), entry.getKey()));
            }
        } else {
            final LinkedHashMap<String, Integer> m2 = new LinkedHashMap<String, Integer>();
            for (int k = 1; k <= 10; ++k) {
                final int int4 = sharedPreferences.getInt("additional_timer_duration_time" + k, 0);
                final int int5 = sharedPreferences.getInt("additional_timer_duration_minutes" + k, 0);
                final int int6 = sharedPreferences.getInt("additional_timer_duration_seconds" + k, 0);
                final int millis2 = toMillis(int4, int5, int6);
                if (millis2 > 0) {
                    m2.put(formatDuration(activity, int4, int5, int6), millis2);
                }
            }
            // Here the label is the key: a custom entry whose formatted label equals a preset
            // label keeps its first position but takes the preset's milliseconds, while different
            // labels for the same duration both appear.
            for (int l = 0; l < 21; ++l) {
                m2.put(activity.getString(array3[l]), array2[l]);
            }
            for (final Map.Entry<String, Integer> entry2 : m2.entrySet()) {
                list.add(new NamedValue(entry2.getKey(), entry2.getValue()));
            }
        }
        final LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(1);
        // Rows of three; a last row with one or two durations is padded with empty TextViews so
        // its buttons keep the width of those above. With 25 entries there are 9 rows, and the
        // last holds one button and two blanks.
        for (int n2 = 0; n2 < list.size(); n2 += 3) {
            final LinearLayout linearLayout3 = new LinearLayout(activity);
            linearLayout3.setOrientation(0);
            linearLayout3.setBaselineAligned(false);
            for (int n3 = 0; n3 < 3; ++n3) {
                final int n4 = n2 + n3;
                final LinearLayout.LayoutParams linearLayoutLayoutParams2 = new LinearLayout.LayoutParams(0, dpToPixels(activity, 48), 1.0f);
                final int dpToPixels2 = dpToPixels(activity, 3);
                linearLayoutLayoutParams2.setMargins(dpToPixels2, dpToPixels2, dpToPixels2, dpToPixels2);
                if (n4 < list.size()) {
                    final NamedValue namedValue = list.get(n4);
                    final TextView menuItemView = createMenuItemView(activity, dialogTheme, namedValue.name, false);
                    menuItemView.setOnClickListener(new TimerClickListener2(activity, alarmRepository, array, namedValue, targetButtonState, fullScreenButtonState, callback, dialog));
                    linearLayout3.addView(menuItemView, linearLayoutLayoutParams2);
                } else {
                    linearLayout3.addView(new TextView(activity), linearLayoutLayoutParams2);
                }
            }
            linearLayout2.addView(linearLayout3, new LinearLayout.LayoutParams(-1, -2));
        }
        Helpers.addWithLayoutParams(-1, -2, linearLayout, linearLayout2);
        final TextView actionRowView2 = createActionRowView(activity, dialogTheme, activity.getString(R.string.timer_settings_top));
        actionRowView2.setOnClickListener(new ClickDispatcher(dialog, 5, activity));
        linearLayout.addView(actionRowView2, createFullWidthParams(activity));
        String status;
        // The title is the simple timer caption when the destination row is shown, otherwise the
        // target slot's label inside the set-target string.
        if (b) {
            status = activity.getString(R.string.simple_timer);
        } else {
            status = activity.getString(R.string.quick_timer_set_target, alarmRepository.getTimerState(array[0]).label);
        }
        dialog.setTitle(status);
        dialog.setBody(linearLayout);
        dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
        // The 380 dp width cap and 38 dp side margin are set before show() is called.
        dialog.maxWidthDp = 380;
        dialog.horizontalMarginDp = 38;
        dialog.show();
    }

    /**
     * Applies createPressableBackground, where b marks a selected card with an accent stroke.
     */
    public static void applyCheckBackground(final Context context, final View view, final DialogTheme dialogTheme, final boolean b) {
        view.setBackground(createPressableBackground(context, dialogTheme, b));
    }

    /**
     * Full-width row with a label on the left and a 20 dp check mark on the right. Taps anywhere
     * on the row go to ViewToggleListener, which receives the ToggleState, the row, an array
     * holding the check view and its layout params. The row's own layout params carry an 8 dp top
     * margin, so callers add it without params.
     */
    public static LinearLayout createToggleRow(final Activity activity, final DialogTheme dialogTheme, final int n, final ToggleState targetButtonState) {
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setPadding(dpToPixels(activity, 14), dpToPixels(activity, 10), dpToPixels(activity, 14), dpToPixels(activity, 10));
        linearLayout.setBackground(createTouchBackground(activity, dialogTheme));
        final TextView textView = new TextView(activity);
        textView.setText(n);
        textView.setTextColor(dialogTheme.titleColor);
        textView.setTextSize(15.0f);
        textView.setGravity(19);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // The check view sits in a one-element array, so the listener can replace the element and
        // later taps find the current view.
        final TextView[] views = {createCheckBoxView(activity, dialogTheme, targetButtonState.enabled)};
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPixels(activity, 20), dpToPixels(activity, 20));
        linearLayout.addView(views[0], layoutParams);
        linearLayout.setOnClickListener(new ViewToggleListener(targetButtonState, linearLayout, views, activity, dialogTheme, layoutParams));
        final LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        final int dpToPixels = dpToPixels(activity, 3);
        linearLayoutLayoutParams.setMargins(dpToPixels, dpToPixels(activity, 8), dpToPixels, 0);
        linearLayout.setLayoutParams(linearLayoutLayoutParams);
        return linearLayout;
    }

    /**
     * Two-button dialog: negativeText gets no runnable, and positiveText runs runnable.
     */
    public static void showInfoDialog(final PreferenceActivity preferenceActivity, final DialogTheme dialogTheme, final String title, final String text, final String positiveText, final String negativeText, final Runnable runnable) {
        final TextView messageView = createMessageView(preferenceActivity, dialogTheme);
        messageView.setText(text);
        final DialogBuilder dialog = new DialogBuilder(preferenceActivity, dialogTheme);
        dialog.setTitle(title);
        dialog.setBody(messageView);
        dialog.addButton(negativeText, null);
        dialog.setPrimaryButton(positiveText, runnable);
        dialog.show();
    }

    /**
     * Shrinks the text until it fits the view's inner width, never below n dp times the app font
     * factor and starting from n2 dp times the clamped font scale. It does nothing before the view
     * has a width or when the text is empty. The size is set in pixels only when it differs from
     * the current one by half a pixel or more, so a layout pass it triggers does not keep resizing
     * for no visible change.
     */
    public static void autoSizeText(final TextView textView, final int n, final int n2) {
        final int n3 = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        final CharSequence text = textView.getText();
        if (n3 <= 0 || text == null) {
            return;
        }
        final int length = text.length();
        if (length == 0) {
            return;
        }
        final DisplayMetrics displayMetrics = textView.getResources().getDisplayMetrics();
        final ScaledContextWrapper scaledContextWrapper = findFontScaleContext(textView.getContext());
        final float n4 = (scaledContextWrapper == null) ? 1.0f : scaledContextWrapper.scaleY;
        final float clampedFontScale = getClampedFontScale(textView.getContext(), 1.0f, 1.4f);
        final float density = displayMetrics.density;
        // Lower bound in px is n dp times density times the app factor; n = 10 at density 2 and
        // factor 1.0 gives 20 px.
        final float minSize = n * density * n4;
        // The upper bound uses the font scale clamped to 1.0..1.4 and never falls below the lower
        // one; n2 = 16 at density 2 and scale 1.2 gives 38.4 px.
        float max = Math.max(minSize, n2 * density * clampedFontScale);
        // The step is one dp times the factor, at least 1 px; with the numbers above the loop
        // tries 38.4, 36.4, 34.4 and so on, stopping at the first size that fits or at 20 px.
        final float max2 = Math.max(1.0f, displayMetrics.density * n4);
        final TextPaint textPaint = new TextPaint(textView.getPaint());
        // Shrinks the text step by step until it fits the available width
        while (max > minSize) {
            textPaint.setTextSize(max);
            if (textPaint.measureText(text, 0, length) <= n3) {
                break;
            }
            max = Math.max(minSize, max - max2);
        }
        // Sizes here are in pixels (unit 0), matching what getTextSize returns.
        if (Math.abs(textView.getTextSize() - max) >= 0.5f) {
            textView.setTextSize(0, max);
        }
    }

    /**
     * Starts the timer for duration n2 on slot n only when the slot is 1 to 10 and not in use,
     * passing both toggle flags to the callback; otherwise it shows the no-slot toast and returns
     * false.
     */
    public static boolean startQuickTimerIfAvailable(final Activity activity, final AlarmHistoryStore alarmRepository, final int n, final int n2, final boolean b, final boolean b2, final TimeChangeCallback quickTimerCallback) {
        if (n >= 1 && n <= 10) {
            if (!alarmRepository.getTimerState(n).isInUse()) {
                quickTimerCallback.onTimeChanged(n2, n, b, b2);
                return true;
            }
        }
        Toast.makeText(activity, R.string.quick_timer_no_available_slot, 0).show();
        return false;
    }

    /**
     * Dialog with hour (0 to 23), minute and second (0 to 59) wheels under a live duration label,
     * plus a button that switches to keypad input. The primary button starts disabled;
     * DurationChangeListener, attached to all three wheels, receives the label and the dialog.
     * When runnable is given it is the cancel action, and the dialog cannot be dismissed with back
     * or by touching outside, so it closes only through one of its buttons.
     */
    public static void showDurationPickerDialog(final Activity activity, final SharedPreferences sharedPreferences, final String s, final String s2, final IntCallback durationPickedCallback, final Runnable runnable) {
        final DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(activity));
        final NumberPicker numberPicker = createNumberPicker(activity, dialogTheme, 23);
        final NumberPicker numberPicker2 = createNumberPicker(activity, dialogTheme, 59);
        final NumberPicker numberPicker3 = createNumberPicker(activity, dialogTheme, 59);
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(17);
        linearLayout.addView(createLabeledPicker(activity, numberPicker, R.string.timer_duration_hour_unit, dialogTheme), new LinearLayout.LayoutParams(0, -2, 1.0f));
        linearLayout.addView(createLabeledPicker(activity, numberPicker2, R.string.timer_duration_minute_unit, dialogTheme), new LinearLayout.LayoutParams(0, -2, 1.0f));
        linearLayout.addView(createLabeledPicker(activity, numberPicker3, R.string.timer_duration_second_unit, dialogTheme), new LinearLayout.LayoutParams(0, -2, 1.0f));
        final LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(1);
        linearLayout2.setGravity(17);
        linearLayout2.setPadding(10, 10, 10, 10);
        final TextView textView = new TextView(activity);
        textView.setText(formatDuration(activity, 0, 0, 0));
        ViewHelpers.styleText(textView, dialogTheme.titleColor, 24.0f, 17);
        linearLayout2.addView(textView);
        linearLayout2.addView(linearLayout);
        final Button button = new Button(activity);
        button.setText(R.string.use_direct_time);
        styleDialogButton(activity, button, dialogTheme);
        stylePillButton(activity, button);
        styleButtonText(activity, button);
        final LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(dpToPixels(activity, 140), -2);
        linearLayoutLayoutParams.setMargins(0, dpToPixels(activity, 20), 0, 0);
        linearLayout2.addView(button, linearLayoutLayoutParams);
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.setFillViewport(false);
        scrollView.addView(linearLayout2, new FrameLayout.LayoutParams(-1, -2));
        final DialogBuilder dialog = new DialogBuilder(activity, dialogTheme);
        dialog.setTitle(s);
        dialog.setBody(scrollView);
        dialog.addButton(activity.getString(R.string.setting_cancel_button), runnable);
        dialog.setPrimaryButton(s2, new DurationPickerRunnable(numberPicker, numberPicker2, numberPicker3, durationPickedCallback, 2));
        if (runnable != null) {
            dialog.dialog.setCancelable(false);
            dialog.disableCancelOnTouchOutside();
        }
        dialog.setPrimaryEnabled(false);
        dialog.show();
        final DurationChangeListener durationChangeListener = new DurationChangeListener(numberPicker, numberPicker2, numberPicker3, textView, activity, dialog);
        numberPicker.setOnValueChangedListener(durationChangeListener);
        numberPicker2.setOnValueChangedListener(durationChangeListener);
        numberPicker3.setOnValueChangedListener(durationChangeListener);
        // The wheel dialog passes 0 and showDirectTimeDialog passes 1 to
        // DirectInputToggleListener, each with the same title, button text, callback and cancel
        // action, so switching keeps the caller's arguments.
        button.setOnClickListener(new DirectInputToggleListener(dialog, sharedPreferences, activity, s, s2, durationPickedCallback, runnable, 0));
    }

    /**
     * Applies system bar insets as padding to the root content view. The padding present now is
     * captured once and given to WindowInsetsListener, so each inset pass can start from that base
     * instead of adding insets to already padded values. requestApplyInsets asks for the first
     * pass at once. On API 35 and later SystemBarsHelper configures the window first.
     */
    public static void applyWindowInsets(final Activity activity, final boolean b) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 35) {
            SystemBarsHelper.configure(activity.getWindow());
        }
        final ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            return;
        }
        final View child = viewGroup.getChildAt(0);
        if (child == null) {
            return;
        }
        final int paddingLeft = child.getPaddingLeft();
        final int paddingTop = child.getPaddingTop();
        final int paddingRight = child.getPaddingRight();
        final int paddingBottom = child.getPaddingBottom();
        child.setOnApplyWindowInsetsListener(new WindowInsetsListener(b, paddingLeft, paddingTop, paddingRight, paddingBottom));
        child.requestApplyInsets();
    }

    /**
     * Rounds instead of truncating and never returns less than 1, which suits stroke widths: 0.5
     * dp gives 1 px at density 1.0 and 2 px at density 3.0, since round(1.5) = 2.
     */
    public static int dpToPx(final Context context, final float n) {
        return Math.max(1, Math.round(n * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Keypad duration dialog: a numeric field with digit rows 1 to 5 and 6 to 0, a preview label
     * above it, a clear button for tap and long press, and a button back to the wheel dialog.
     * TextChangeHandler and the primary button's DispatchRunnable share the array holder, so what
     * the handler stores there is what the primary action reads for durationPickedCallback. The
     * primary button starts disabled, and a non-null runnable makes the dialog non-cancelable as
     * in showDurationPickerDialog.
     */
    public static void showDirectTimeDialog(final Activity activity, final SharedPreferences sharedPreferences, final String s, final String s2, final IntCallback durationPickedCallback, final Runnable runnable) {
        final boolean lightTheme = DialogTheme.isLightTheme(activity);
        final DialogTheme dialogTheme = new DialogTheme(lightTheme);
        int n;
        // In the light theme the text, underline tint and preview are pure black instead of the
        // theme's title color.
        if (lightTheme) {
            n = -16777216;
        } else {
            n = dialogTheme.titleColor;
        }
        final EditText editText = new EditText(activity);
        // The digit rows below write into this same field.
        editText.setInputType(2);
        editText.setMaxLines(1);
        editText.setTextSize(30.0f);
        editText.setGravity(17);
        editText.setTextColor(n);
        editText.setBackgroundTintList(ColorStateList.valueOf(n));
        final TextView textView = new TextView(activity);
        textView.setTextColor(n);
        textView.setTextSize(30.0f);
        textView.setGravity(17);
        textView.setPadding(0, dpToPixels(activity, 10), 0, dpToPixels(activity, 20));
        textView.setText(formatDuration(activity, 0, 0, 0));
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        final TextView descriptionView = createDescriptionView(activity, dialogTheme);
        descriptionView.setText(R.string.direct_time_note_timer);
        final LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        linearLayoutLayoutParams.setMargins(dpToPixels(activity, 20), dpToPixels(activity, 8), dpToPixels(activity, 20), 0);
        linearLayout.addView(descriptionView, linearLayoutLayoutParams);
        linearLayout.addView(textView);
        linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
        final TextView textView2 = new TextView(activity);
        textView2.setTextColor(dialogTheme.dividerColor);
        textView2.setTextSize(14.0f);
        textView2.setGravity(8388611);
        textView2.setText(R.string.direct_time_note_timer_format);
        final int dpToPixels3 = dpToPixels(activity, 20);
        final int dpToPixels4 = dpToPixels(activity, 8);
        textView2.setPadding(dpToPixels3, dpToPixels4, dpToPixels3, dpToPixels4);
        linearLayout.addView(textView2);
        final LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(1);
        linearLayout2.addView(linearLayout);
        linearLayout2.addView(createDigitKeypadRow(activity, dialogTheme, editText, 1, 5));
        linearLayout2.addView(createDigitKeypadRow(activity, dialogTheme, editText, 6, 10));
        final Button button = new Button(activity);
        button.setText(R.string.clear);
        styleDialogButton(activity, button, dialogTheme);
        stylePillButton(activity, button);
        button.setOnClickListener(new KeypadClickListener(editText, 0));
        button.setOnLongClickListener(new ClearTextLongClickListener(editText, 1));
        final Button button2 = new Button(activity);
        button2.setText(R.string.use_time_dial);
        styleDialogButton(activity, button2, dialogTheme);
        stylePillButton(activity, button2);
        styleButtonText(activity, button2);
        final LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(0);
        linearLayout3.setGravity(17);
        final LinearLayout.LayoutParams linearLayoutLayoutParams2 = new LinearLayout.LayoutParams(dpToPixels(activity, 140), -2);
        final int dpToPixels5 = dpToPixels(activity, 4);
        final int dpToPixels6 = dpToPixels(activity, 3);
        linearLayoutLayoutParams2.setMargins(dpToPixels5, dpToPixels6, dpToPixels5, dpToPixels6);
        linearLayout3.addView(button, linearLayoutLayoutParams2);
        linearLayout3.addView(button2, linearLayoutLayoutParams2);
        final LinearLayout.LayoutParams linearLayoutLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        final int dpToPixels7 = dpToPixels(activity, 10);
        final int dpToPixels8 = dpToPixels(activity, 12);
        linearLayoutLayoutParams3.setMargins(dpToPixels7, dpToPixels8, dpToPixels7, dpToPixels8);
        linearLayout2.addView(linearLayout3, linearLayoutLayoutParams3);
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.setFillViewport(false);
        scrollView.addView(linearLayout2, new FrameLayout.LayoutParams(-1, -2));
        // Holder shared by TextChangeHandler and the primary DispatchRunnable; it starts out null.
        final int[][] array = {null};
        final DialogBuilder dialog = new DialogBuilder(activity, dialogTheme);
        dialog.setTitle(s);
        dialog.setBody(scrollView);
        dialog.addButton(activity.getString(R.string.setting_cancel_button), runnable);
        dialog.setPrimaryButton(s2, new app.tasks.DispatchRunnable(array, 15, (app.alarm.ui.IntValueListener) durationPickedCallback::onValue));
        dialog.maxWidthDp = 380;
        dialog.horizontalMarginDp = 38;
        if (runnable != null) {
            dialog.dialog.setCancelable(false);
            dialog.disableCancelOnTouchOutside();
        }
        dialog.setPrimaryEnabled(false);
        dialog.show();
        editText.addTextChangedListener(new TextChangeHandler(array, textView, activity, dialog));
        button2.setOnClickListener(new DirectInputToggleListener(dialog, sharedPreferences, activity, s, s2, durationPickedCallback, runnable, 1));
    }

    /**
     * Always gives the dialog panel an opaque background and, on API 31+, passes the window to
     * applyWindowBlur. The returned ActionCallback is a BlurWindowController only on API 31+ with
     * appearance_dialog_background_blur on, and a NoopDialogBlur otherwise, so callers can treat
     * the result the same on every version.
     */
    public static ActionCallback applyDialogBlur(final Context context, final Window window, final LinearLayout linearLayout, final DialogTheme dialogTheme) {
        linearLayout.setBackground(createDialogBackground(context, dialogTheme, false));
        if (Build.VERSION.SDK_INT >= 31) {
            applyWindowBlur(window);
        }
        if (Build.VERSION.SDK_INT < 31) {
            return new NoopDialogBlur(16);
        }
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean enabled = defaultSharedPreferences.getBoolean("appearance_dialog_background_blur", false);
        if (!enabled) {
            return new NoopDialogBlur(16);
        }
        return new BlurWindowController(context, window, linearLayout, dialogTheme);
    }

    /**
     * Truncates after adding 0.5, which rounds positive values half up and returns 0 for 0 dp; 10
     * dp at density 2.625 gives (int) 26.75 = 26.
     */
    public static int dpToPixels(final Context context, final int n) {
        return (int) (n * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Single-button message dialog; a null activity shows nothing, and the button is given no
     * runnable.
     */
    public static void showMessageDialog(final Activity activity, final DialogTheme dialogTheme, final String title, final String message, final String buttonText) {
        if (activity == null) {
            return;
        }
        final TextView messageView = createMessageView(activity, dialogTheme);
        messageView.setText(message);
        final DialogBuilder dialog = new DialogBuilder(activity, dialogTheme);
        dialog.setTitle(title);
        dialog.setBody(messageView);
        dialog.setPrimaryButton(buttonText, null);
        dialog.show();
    }

    /**
     * Clamps the system font scale into [n, n2] and multiplies it by the app's step factor. Inside
     * a ScaledContextWrapper the system scale comes from its scaleX, otherwise from the
     * configuration, and the factor is scaleY or 1; system 1.5, factor 1.1 and range 1.0..1.4 give
     * 1.4 × 1.1 = 1.54.
     */
    public static float getClampedFontScale(final Context context, final float n, final float n2) {
        final ScaledContextWrapper fontScaleContext = findFontScaleContext(context);
        float systemScale;
        if (fontScaleContext == null) {
            systemScale = context.getResources().getConfiguration().fontScale;
        } else {
            systemScale = fontScaleContext.scaleX;
        }
        final ScaledContextWrapper fontScaleContext2 = findFontScaleContext(context);
        float factor;
        if (fontScaleContext2 == null) {
            factor = 1.0f;
        } else {
            factor = fontScaleContext2.scaleY;
        }
        return Math.max(n, Math.min(systemScale, n2)) * factor;
    }

    /**
     * Walks from context toward its base contexts and returns the first ScaledContextWrapper. A
     * ThemedContext met first ends the search with null, so views inside it get factor 1, and a
     * chain with neither also yields null.
     */
    public static ScaledContextWrapper findFontScaleContext(final Context context) {
        Context context2;
        for (context2 = context; context2 instanceof ContextWrapper; context2 = ((ContextWrapper) context2).getBaseContext()) {
            if (context2 instanceof ThemedContext) {
                return null;
            }
            if (context2 instanceof ScaledContextWrapper) {
                return (ScaledContextWrapper) context2;
            }
        }
        return null;
    }

    /**
     * Moves from the current start tag to its matching end tag by counting depth, starting at 1
     * for the open element; for <int><x/></int> the counter goes 1, 2, 1, 0 and stops on </int>.
     * Reaching the end of the document first throws BackupException.
     */
    public static void skipBackupElement(final XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int n = 1;
        while (n > 0) {
            final int next = xmlPullParser.next();
            if (next == 1) {
                throw new BackupException("Unexpected end of backup data");
            }
            if (next == 2) {
                ++n;
            } else {
                if (next != 3) {
                    continue;
                }
                --n;
            }
        }
    }

    /**
     * Cancels the reboot alarm by rebuilding its PendingIntent from request code 910001, the
     * receiver class and the action; AlarmManager matches by request code and intent equality, so
     * these values must equal those used where the alarm is set. Any failure while cancelling is
     * logged, not thrown.
     */
    public static void cancelRebootAlarm(final Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        if (alarmManager == null) {
            return;
        }
        final PendingIntent broadcast = PendingIntent.getBroadcast(context, 910001, new Intent(context, RebootAlarmReceiver.class).setAction("REBOOT_ALARM_FIRE"), 201326592);
        Log.d("RebootAlarmScheduler", "Scheduler cancel");
        try {
            alarmManager.cancel(broadcast);
            Log.d("RebootAlarmScheduler", "Scheduler cancel ok");
        } catch (final Throwable t) {
            Log.w("RebootAlarmScheduler", "Scheduler cancel failed", t);
        }
    }

    /**
     * Picks the format by which of hours n, minutes n2 and seconds n3 are zero: (0, 5, 30)
     * minute-second, (0, 5, 0) minutes, (0, 0, 0) the not-set text, (0, 0, 30) seconds, (2, 0, 0)
     * hours, (2, 0, 30) hour-second, (2, 15, 0) hour-minute and (2, 15, 30) the full form. Each
     * check relies on the earlier ones having excluded their cases, so their order matters.
     */
    public static String formatDuration(final Context context, final int n, final int n2, final int n3) {
        if (n == 0 && n2 != 0 && n3 != 0) {
            return context.getString(R.string.custom_alarm_duration_minute_second, (Object[]) new Object[]{n2, n3});
        }
        if (n == 0 && n2 != 0) {
            return context.getString(R.string.custom_timer_time_minute, (Object[]) new Object[]{n2});
        }
        if (n == 0 && n3 == 0) {
            return context.getString(R.string.custom_timer_time_not_set);
        }
        if (n == 0) {
            return context.getString(R.string.custom_alarm_duration_second, new Object[]{n3});
        }
        if (n2 == 0 && n3 == 0) {
            return context.getString(R.string.custom_timer_time_hour, (Object[]) new Object[]{n});
        }
        if (n2 == 0) {
            return context.getString(R.string.custom_alarm_duration_hour_second, (Object[]) new Object[]{n, n3});
        }
        if (n3 == 0) {
            return context.getString(R.string.custom_timer_time, (Object[]) new Object[]{n, n2});
        }
        return context.getString(R.string.custom_alarm_duration, (Object[]) new Object[]{n, n2, n3});
    }

    /**
     * Copies every stored preference into a new map, copying string sets into fresh HashSets so
     * the result shares no set with SharedPreferences. A value of any other type, including null,
     * throws IOException naming its class; a set with a non-string member is reported through
     * ErrorHelper.fail.
     */
    public static HashMap snapshotPreferences(final SharedPreferences sharedPreferences) throws IOException {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        for (final Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            final String s = entry.getKey();
            final Object value = entry.getValue();
            Object o;
            if (!(value instanceof String) && !(value instanceof Boolean) && !(value instanceof Integer) && !(value instanceof Long) && !(value instanceof Float)) {
                if (!(value instanceof Set)) {
                    String className;
                    if (value == null) {
                        className = "null";
                    } else {
                        className = value.getClass().getName();
                    }
                    throw new IOException("Unsupported preference value: ".concat(className));
                }
                final HashSet<String> set = new HashSet<String>();
                for (final Object next : (Set) value) {
                    if (!(next instanceof String)) {
                        ErrorHelper.fail("Preference set contains a non-string value");
                        return null;
                    }
                    set.add((String) next);
                }
                o = set;
            } else {
                o = value;
            }
            hashMap.put(s, o);
        }
        return hashMap;
    }

    /**
     * Cancels the periodic update broadcast for widget provider clazz under request code n, both
     * in AlarmManager and as a PendingIntent. When getBroadcast returns null there is nothing to
     * cancel and the method returns early.
     */
    public static void cancelWidgetUpdates(final Context context, final Class clazz, final int n) {
        final Context applicationContext = context.getApplicationContext();
        final Intent intent = new Intent(applicationContext, clazz);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        final PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, n, intent, 603979776);
        if (broadcast == null) {
            return;
        }
        final AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService("alarm");
        if (alarmManager != null) {
            alarmManager.cancel(broadcast);
        }
        broadcast.cancel();
    }

    /**
     * Returns text of the form days, and_days, optional line break, time, after, only when target
     * n lies at least one whole day after now n2; a nearer or past target, or n equal to
     * Long.MAX_VALUE, gives null. Hours and minutes are what is left after whole days, and seconds
     * are dropped: 1 day 3 h 20 m 59 s gives 1 day, 1640 total minutes, hour 27 % 24 = 3 and
     * minute 20.
     */
    public static String formatRemainingTime(final Context context, final long n, final long n2, final boolean b) {
        long n3;
        if (n == Long.MAX_VALUE) {
            n3 = 0L;
        } else {
            n3 = Math.max(0L, n - n2) / 86400000L;
        }
        if (n3 == 0L) {
            return null;
        }
        final long n4 = Math.max(0L, n - n2) / 60000L;
        final String string = context.getString(R.string.and_days);
        final String string2 = context.getString(R.string.custom_timer_time, (Object[]) new Object[]{(int) (n4 / 60L % 24L), (int) (n4 % 60L)});
        final String string3 = context.getString(R.string.after);
        final StringBuilder sb = new StringBuilder();
        sb.append(n3);
        sb.append(string);
        String lineSeparator;
        if (b) {
            lineSeparator = "\n";
        } else {
            lineSeparator = "";
        }
        sb.append(lineSeparator);
        sb.append(string2);
        sb.append(string3);
        return sb.toString();
    }

    /**
     * Compact button: 8 dp padding, no minimum width, 42 dp minimum height and 14 sp text.
     */
    public static void stylePillButton(final Activity activity, final Button button) {
        button.setPadding(dpToPixels(activity, 8), dpToPixels(activity, 8), dpToPixels(activity, 8), dpToPixels(activity, 8));
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(dpToPixels(activity, 42));
        button.setTextSize(14.0f);
    }

    /**
     * Acts only on API 31+ and only once the decor view is attached to a window. It calls
     * ApiCompat.disableBlur on the window and ApiCompat.disableBlurBehind on its attributes,
     * writes the attributes back and clears window flag 4; an IllegalArgumentException from these
     * calls is ignored.
     */
    public static void applyWindowBlur(final Window window) {
        if (Build.VERSION.SDK_INT < 31) {
            return;
        }
        if (!window.getDecorView().isAttachedToWindow()) {
            return;
        }
        try {
            ApiCompat.disableBlur(window);
            final WindowManager.LayoutParams attributes = window.getAttributes();
            ApiCompat.disableBlurBehind(attributes);
            window.setAttributes(attributes);
            window.clearFlags(4);
        } catch (final IllegalArgumentException ex) {
        }
    }

    /**
     * On API 24+ the configuration's locale list goes to androidx.emoji2.text.b0.k; older versions
     * use the configuration's single locale.
     */
    public static Locale getCurrentLocale(final Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return androidx.emoji2.text.b0.k(context.getResources().getConfiguration().getLocales());
        }
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Neutral rounded button with labelColor text, no forced capitals and a 48 dp minimum height.
     */
    public static void styleDialogButton(final Activity activity, final Button button, final DialogTheme dialogTheme) {
        button.setTextColor(dialogTheme.labelColor);
        button.setAllCaps(false);
        button.setMinHeight(dpToPixels(activity, 48));
        button.setBackground(createButtonBackground(activity, dialogTheme, false));
    }

    /**
     * Sets uniform auto-sizing between n dp times the app factor (at least 1 px) and n2 dp times
     * the clamped font scale (never below the minimum), with a step of one dp times the factor; n
     * = 10, n2 = 16 at density 2, factor 1 and scale 1.2 give 20 to 38 px in 2 px steps.
     */
    public static void setBoundedTextSize(final TextView textView, final int n, final int n2) {
        final DisplayMetrics displayMetrics = textView.getResources().getDisplayMetrics();
        final ScaledContextWrapper scaledContextWrapper = findFontScaleContext(textView.getContext());
        final float n3 = (scaledContextWrapper == null) ? 1.0f : scaledContextWrapper.scaleY;
        final float clampedFontScale = getClampedFontScale(textView.getContext(), 1.0f, 1.4f);
        final int max = Math.max(1, Math.round(n * displayMetrics.density * n3));
        AutoSizeHelper.setUniformAutoSize(textView, max, Math.max(max, Math.round(n2 * displayMetrics.density * clampedFontScale)), Math.max(1, Math.round(displayMetrics.density * n3)), 0);
    }

    /**
     * Resolves the holiday region: an explicit jp, us, kr or none setting wins, and "system" or
     * any unrecognized value uses the device locale. The locale list comes from the system service
     * on API 33+ and from Resources.getSystem() before that, so it reflects system locales rather
     * than the app's own. The first locale is tested by country (JP, US, KR) and then by language
     * (ja, ko): en-GB gives NONE, ja without a country gives JAPAN, ko-KR gives SOUTH_KOREA.
     */
    public static Region2 getHolidayRegion(final Context context) {
        final String string = PreferenceManager.getDefaultSharedPreferences(context).getString("holiday_region", "system");
        if (!"jp".equals(string)) {
            if ("us".equals(string)) {
                return Region2.UNITED_STATES;
            }
            if ("kr".equals(string)) {
                return Region2.SOUTH_KOREA;
            }
            if ("none".equals(string)) {
                return Region2.NONE;
            }
            LocaleListHolder localeList = LocaleListHolder.EMPTY;
            final int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 33) {
                final Object systemService = context.getSystemService("locale");
                if (systemService != null) {
                    final LocaleList list = SystemLocales.getSystemLocales(systemService);
                    localeList = new LocaleListHolder(new PlatformLocaleList(list));
                }
            } else {
                final Configuration configuration = Resources.getSystem().getConfiguration();
                if (sdk >= 24) {
                    localeList = ConfigurationLocales.getLocales(configuration);
                } else {
                    localeList = LocaleListHolder.forLanguageTags(configuration.locale.toLanguageTag());
                }
            }
            Locale value;
            // An empty list falls back to Locale.getDefault().
            if (localeList.locales.isEmpty()) {
                value = Locale.getDefault();
            } else {
                value = localeList.locales.get();
            }
            final String country = value.getCountry();
            if (Locale.JAPAN.getCountry().equalsIgnoreCase(country)) {
                return Region2.JAPAN;
            }
            if (Locale.US.getCountry().equalsIgnoreCase(country)) {
                return Region2.UNITED_STATES;
            }
            if (Locale.KOREA.getCountry().equalsIgnoreCase(country)) {
                return Region2.SOUTH_KOREA;
            }
            final String language = value.getLanguage();
            if (Locale.JAPANESE.getLanguage().equals(language)) {
                return Region2.JAPAN;
            }
            if (!Locale.KOREAN.getLanguage().equals(language)) {
                return Region2.NONE;
            }
            return Region2.SOUTH_KOREA;
        }
        return Region2.JAPAN;
    }

    /**
     * Combines hours, minutes and seconds into milliseconds with int arithmetic: (1, 30, 15) gives
     * 3600000 + 1800000 + 15000 = 5415000. Totals stay exact up to Integer.MAX_VALUE ms, about 596
     * hours.
     */
    public static int toMillis(final int n, final int n2, final int n3) {
        return n3 * 1000 + (n2 * 60000 + n * 3600000);
    }

    /**
     * Reads the configuration font scale directly, capped at 1.3, rather than going through
     * getClampedFontScale; the text stays on one line with an end ellipsis and auto-sizes between
     * 10 and 16 dp.
     */
    public static void styleMessageText(final Activity activity, final TextView textView) {
        final float min = Math.min(activity.getResources().getConfiguration().fontScale, 1.3f);
        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        final int minSize = ViewHelpers.multiplyRound(displayMetrics.density, 10.0f, min);
        final int maxSize = ViewHelpers.multiplyRound(displayMetrics.density, 16.0f, min);
        final int max = Math.max(1, Math.round(displayMetrics.density));
        textView.setMaxLines(1);
        textView.setHorizontallyScrolling(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        AutoSizeHelper.setUniformAutoSize(textView, minSize, maxSize, max, 0);
    }

    /**
     * Resolves the keysettingstextcolor choice to an ARGB color, where choice 9 means the custom
     * color.
     */
    public static int getSettingsTextColor(final SharedPreferences sharedPreferences) {
        return mapTextColorSetting(sharedPreferences.getString("keysettingstextcolor", "0"), getCustomTextColor(sharedPreferences));
    }

    /**
     * The CR LF pair is replaced first so it becomes one space rather than two, then lone CR and
     * LF; "a\r\nb\n" becomes "a b" after trim. Null gives an empty string.
     */
    public static String collapseWhitespace(final String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ').trim();
    }

    /**
     * Same bounds as setBoundedTextSize, limited to one line.
     */
    public static void setSingleLineText(final TextView textView, final int n, final int n2) {
        textView.setMaxLines(1);
        textView.setHorizontallyScrolling(false);
        setBoundedTextSize(textView, n, n2);
    }

    /**
     * Maps choices 0 to 9 to a color; text that does not parse or lies outside 0..9 is treated as
     * 0, which returns -1, every channel 255. Choice 1 returns opaque black, 2 to 8 fixed colors,
     * and 9 the custom color n with its alpha forced to 0xFF.
     */
    public static int mapTextColorSetting(final String s, final int n) {
        int int1;
        try {
            int1 = Integer.parseInt(s);
            if (int1 < 0 || int1 > 9) {
                int1 = 0;
            }
        } catch (NumberFormatException ex) {
            int1 = 0;
        }
        final int n2 = -16777216;
        switch (int1) {
            default: {
                return -1;
            }
            case 1: {
                return n2;
            }
            case 2: {
                return -65281;
            }
            case 3: {
                return -4048833;
            }
            case 4: {
                return -11676053;
            }
            case 5: {
                return -13746266;
            }
            case 6: {
                return -16711681;
            }
            case 7: {
                return -18715;
            }
            case 8: {
                return -256;
            }
            case 9: {
                return n | 0xFF000000;
            }
        }
    }

    /**
     * Today's date as a yyyymmdd integer; Calendar months start at 0, hence the +1, so month index
     * 2 and day 7 contribute 300 + 7.
     */
    public static int getTodayDateKey() {
        final Calendar instance = Calendar.getInstance();
        return instance.get(1) * 10000 + (instance.get(2) + 1) * 100 + instance.get(5);
    }

    /**
     * One-line text whose size this class manages itself: platform auto-size is turned off,
     * through AutoSizeCompat on API 27+ or on an AutoSizeTextView before that, so it cannot
     * override the manual size. AutoSizeLayoutListener and a DeferredAction posted to the view's
     * queue both receive the bounds n and n2.
     */
    public static void setAutoSizeText(final TextView textView, final int n, final int n2) {
        textView.setMaxLines(1);
        textView.setHorizontallyScrolling(false);
        if (Build.VERSION.SDK_INT >= 27) {
            AutoSizeCompat.disableAutoSize(textView);
        } else if (textView instanceof AutoSizeTextView) {
            ((AutoSizeTextView) textView).setAutoSizeTextTypeWithDefaults(0);
        }
        textView.addOnLayoutChangeListener(new AutoSizeLayoutListener(textView, n, n2));
        textView.post(new DeferredAction(textView, n, n2, 0));
    }

    /**
     * Reads an int stored as a string and returns it when 0 ≤ value ≤ n2; the default n is
     * returned when it is out of range, not a number, or stored under another type. With n2 = 1,
     * "1" gives 1 and "2" gives n.
     */
    public static int getIntPreferenceLimited(final int n, final int n2, final SharedPreferences sharedPreferences, final String s) {
        try {
            final int int1 = Integer.parseInt(sharedPreferences.getString(s, String.valueOf(n)));
            if (int1 >= 0) {
                if (int1 <= n2) {
                    return int1;
                }
            }
            return n;
        } catch (NumberFormatException | ClassCastException ex) {
            return n;
        }
    }

    /**
     * True only when keywidgettextcolor holds "1"; any other or invalid value counts as the
     * default 0.
     */
    public static boolean isBlackWidgetText(final SharedPreferences sharedPreferences) {
        return getIntPreferenceLimited(0, 1, sharedPreferences, "keywidgettextcolor") == 1;
    }

    /**
     * Left-aligned action row of up to two lines, at least 46 dp high, on the pressable touch
     * background.
     */
    public static TextView createActionRowView(final Activity activity, final DialogTheme dialogTheme, final String text) {
        final TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(dialogTheme.titleColor);
        textView.setTextSize(16.0f);
        textView.setGravity(19);
        textView.setMaxLines(2);
        textView.setPadding(dpToPixels(activity, 16), dpToPixels(activity, 10), dpToPixels(activity, 16), dpToPixels(activity, 10));
        textView.setMinHeight(dpToPixels(activity, 46));
        textView.setBackground(createTouchBackground(activity, dialogTheme));
        return textView;
    }

    /**
     * Index of the stored app_icon_style within iconStyleNames, or 0 for a null or unknown name;
     * the result indexes all four icon arrays.
     */
    public static int getAppIconStyleIndex(final SharedPreferences sharedPreferences) {
        String s = sharedPreferences.getString("app_icon_style", "default");
        if (s == null) {
            s = "default";
        }
        final String[] iconStyleNames = UiHelper.iconStyleNames;
        for (int i = 0; i < 7; ++i) {
            if (iconStyleNames[i].equals(s)) {
                s = iconStyleNames[i];
                break;
            }
        }
        for (int j = 0; j < 7; ++j) {
            if (iconStyleNames[j].equals(s)) {
                return j;
            }
        }
        return 0;
    }

    /**
     * The settings-transfer authority must resolve and belong to the companion package; a provider
     * of any other package registered under that authority is refused with FileNotFoundException,
     * so nothing is read from it.
     */
    public static void verifyFreeVersionProvider(final Context context) throws FileNotFoundException {
        final ProviderInfo resolveContentProvider = context.getPackageManager().resolveContentProvider("jp.cytanex.SmartAlarmFree.settings-transfer", 0);
        if (resolveContentProvider != null) {
            if ("jp.cytanex.SmartAlarmFree".equals(resolveContentProvider.packageName)) {
                return;
            }
        }
        throw new FileNotFoundException("Free version settings provider is unavailable");
    }

    /**
     * Row with text and a 26 dp left icon from resource n; b switches both to destructiveColor,
     * otherwise the text uses titleColor and the icon accentColor. mutate() gives this view its
     * own drawable state, so the color filter does not tint other uses of the same resource. When
     * getDrawable returns null the row has text only.
     */
    public static TextView createIconTextView(final Context context, final DialogTheme dialogTheme, final String s, final int n, final boolean b) {
        final int selectedColor = dialogTheme.destructiveColor;
        final TextView textView = new TextView(context);
        int textColor;
        if (b) {
            textColor = selectedColor;
        } else {
            textColor = dialogTheme.titleColor;
        }
        int iconColor;
        if (b) {
            iconColor = selectedColor;
        } else {
            iconColor = dialogTheme.accentColor;
        }
        textView.setText(s);
        textView.setTextColor(textColor);
        textView.setTextSize(16.0f);
        textView.setGravity(19);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(dpToPixels(context, 14), dpToPixels(context, 10), dpToPixels(context, 14), dpToPixels(context, 10));
        textView.setBackground(createTouchBackground(context, dialogTheme));
        textView.setClickable(true);
        final Drawable drawable = context.getDrawable(n);
        if (drawable != null) {
            final Drawable mutate = drawable.mutate();
            mutate.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            final int dpToPixels = dpToPixels(context, 26);
            mutate.setBounds(0, 0, dpToPixels, dpToPixels);
            textView.setCompoundDrawables(mutate, null, null, null);
            textView.setCompoundDrawablePadding(dpToPixels(context, 12));
        }
        return textView;
    }

    /**
     * Chooses exactly three of nine menu items and returns their indices in menuButtonOrder order.
     * Up to three flagged items are taken in menuButtonOrder, and the remaining places are filled
     * from menuButtonFallbackOrder; if the outcome differs from the stored flags, all nine are
     * rewritten. With the defaults (0, 3 and 6 on), 0 and 3 are taken, 6 is not in the order, 4
     * comes from the fallback, the flags are rewritten, and the result is {0, 3, 4}.
     */
    public static int[] getMenuButtonSlots(final SharedPreferences sharedPreferences) {
        final boolean[] array = {sharedPreferences.getBoolean("menu_button_items0", true), sharedPreferences.getBoolean("menu_button_items1", false), sharedPreferences.getBoolean("menu_button_items2", false), sharedPreferences.getBoolean("menu_button_items3", true), sharedPreferences.getBoolean("menu_button_items4", false), sharedPreferences.getBoolean("menu_button_items5", false), sharedPreferences.getBoolean("menu_button_items6", true), sharedPreferences.getBoolean("menu_button_items7", false), sharedPreferences.getBoolean("menu_button_items8", false)};
        final boolean[] array2 = new boolean[9];
        int n = 0;
        // Only the first three flagged items in priority order count; a fourth flag is dropped and
        // cleared by the rewrite below.
        for (int i = 0; i < 7; ++i) {
            final int n2 = UiHelper.menuButtonOrder[i];
            if (array[n2] && n < 3) {
                array2[n2] = true;
                ++n;
            }
        }
        // Fills up to three slots with defaults when fewer were chosen
        for (int n3 = 0; n3 < 7; ++n3) {
            final int n4 = UiHelper.menuButtonFallbackOrder[n3];
            if (!array2[n4] && n < 3) {
                array2[n4] = true;
                ++n;
            }
        }
        // The rewrite happens at most once per call and only when a flag changed, so a stable
        // selection causes no writes.
        for (int n5 = 0; n5 < 9; ++n5) {
            if (array[n5] != array2[n5]) {
                final SharedPreferences.Editor edit = sharedPreferences.edit();
                for (int n6 = 0; n6 < 9; ++n6) {
                    edit.putBoolean(Helpers.append("menu_button_items", n6), array2[n6]);
                }
                edit.apply();
                break;
            }
        }
        // array2 always ends with exactly three true entries, all among the seven ordered indices,
        // so array3 is filled completely.
        final int[] array3 = new int[3];
        int n7 = 0;
        for (int n8 = 0; n8 < 7; ++n8) {
            final int n9 = UiHelper.menuButtonOrder[n8];
            if (array2[n9]) {
                array3[n7] = n9;
                ++n7;
            }
        }
        return array3;
    }

    /**
     * Applies the app's font size step on top of the system font scale. Steps 0 to 12 map to the
     * factor (step × 5 + 70) / 100, from 0.70 through 1.00 at the default 6 to 1.30; step 6, an
     * out-of-range value or a wrongly typed one returns context unchanged. Otherwise the font
     * scale becomes factor × system scale, so step 8 with system 1.15 gives 1.10 × 1.15 = 1.265,
     * and the wrapper also receives the system scale and the factor.
     */
    public static Context wrapWithFontScale(final Context context) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int n;
        try {
            n = defaultSharedPreferences.getInt("appearance_font_scale_step", 6);
            if (n < 0 || n > 12) {
                n = 6;
            }
        } catch (ClassCastException ex) {
            n = 6;
        }
        if (n == 6) {
            return context;
        }
        final Configuration configuration = new Configuration();
        int n2;
        if (n < 0 || n > 12) {
            n2 = 6;
        } else {
            n2 = n;
        }
        configuration.fontScale = (n2 * 5 + 70) / 100.0f * context.getResources().getConfiguration().fontScale;
        return new ScaledContextWrapper(context.createConfigurationContext(configuration), context.getResources().getConfiguration().fontScale, (((n >= 0 && n <= 12) ? n : 6) * 5 + 70) / 100.0f);
    }

    /**
     * Hides the action bar when the activity has one.
     */
    public static void hideActionBar(final Activity activity) {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Rounded 10 dp background: accentMuted while pressed or focused, neutralColor otherwise, with
     * no stroke.
     */
    public static StateListDrawable createTouchBackground(final Context context, final DialogTheme dialogTheme) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createCornerDrawable((float) dpToPixels(context, 10), dialogTheme.accentMuted));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createCornerDrawable((float) dpToPixels(context, 10), dialogTheme.accentMuted));
        stateListDrawable.addState(new int[0], createCornerDrawable((float) dpToPixels(context, 10), dialogTheme.neutralColor));
        return stateListDrawable;
    }

    /**
     * Returns "device" below API 33, without a LocaleManager, or when no per-app locale is set.
     * Otherwise the locale returned by androidx.emoji2.text.b0.k decides: any English locale gives
     * plain "en" whatever its region, and every other locale gives its full language tag.
     */
    public static String getApplicationLanguageTag(final Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            final LocaleManager localeManager = (LocaleManager) context.getSystemService("locale");
            if (localeManager != null) {
                final LocaleList applicationLocales = localeManager.getApplicationLocales();
                if (!applicationLocales.isEmpty()) {
                    final Locale locale = androidx.emoji2.text.b0.k(applicationLocales);
                    if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
                        return "en";
                    }
                    return locale.toLanguageTag();
                }
            }
        }
        return "device";
    }

    /**
     * Writes the default preferences as the backup XML that parseBackupStream reads back: a map
     * root with version 1, this app's package id and the current time, then one element per key.
     * Keys and set members are sorted, so equal settings produce identical files. Strings are
     * element text, sets hold string children, and booleans, ints, longs and floats carry a value
     * attribute from String.valueOf, e.g. <int name="k" value="3" />. The stream is flushed but
     * not closed; the caller owns it.
     */
    public static void writeBackupXml(final OutputStream outputStream, final SharedPreferences sharedPreferences) throws IOException {
        final XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(outputStream, "UTF-8");
        serializer.startDocument("UTF-8", Boolean.TRUE);
        serializer.startTag(null, "map");
        serializer.attribute(null, "smartAlarmBackupVersion", String.valueOf(1));
        serializer.attribute(null, "sourcePackage", "jp.cytanex.SmartAlarm");
        serializer.attribute(null, "createdAtMillis", String.valueOf(System.currentTimeMillis()));
        final HashMap<String, Object> snapshotPreferences = snapshotPreferences(sharedPreferences);
        final ArrayList<String> list = new ArrayList<String>(snapshotPreferences.keySet());
        Collections.sort(list);
        for (final String s : list) {
            final Object value = snapshotPreferences.get(s);
            if (value == null) {
                continue;
            }
            if (value instanceof String) {
                serializer.startTag(null, "string");
                serializer.attribute(null, "name", s);
                serializer.text((String) value);
                serializer.endTag(null, "string");
            } else if (value instanceof Set) {
                serializer.startTag(null, "set");
                serializer.attribute(null, "name", s);
                final ArrayList<String> list2 = new ArrayList<String>();
                for (final Object next2 : (Set) value) {
                    if (!(next2 instanceof String)) {
                        ErrorHelper.fail(ViewHelpers.concatTwo("Preference set contains a non-string value: ", s));
                        return;
                    }
                    list2.add((String) next2);
                }
                Collections.sort(list2);
                for (final String text : list2) {
                    serializer.startTag(null, "string");
                    serializer.text(text);
                    serializer.endTag(null, "string");
                }
                serializer.endTag(null, "set");
            } else {
                String s2;
                if (value instanceof Boolean) {
                    s2 = "boolean";
                } else if (value instanceof Integer) {
                    s2 = "int";
                } else if (value instanceof Long) {
                    s2 = "long";
                } else {
                    if (!(value instanceof Float)) {
                        throw new IOException("Unsupported preference type for " + s + ": " + value.getClass().getName());
                    }
                    s2 = "float";
                }
                serializer.startTag(null, s2);
                serializer.attribute(null, "name", s);
                serializer.attribute(null, "value", String.valueOf(value));
                serializer.endTag(null, s2);
            }
        }
        serializer.endTag(null, "map");
        serializer.endDocument();
        serializer.flush();
    }

    /**
     * Launcher-style main intent aimed at the app's main activity class, with a fixed set of flags
     * added.
     */
    public static Intent createLauncherIntent(final Context context) {
        return Intent.makeMainActivity(new ComponentName(context, SmartAlarmActivity.class)).addFlags(270532608);
    }

    /**
     * Parses the choice the same way as mapTextColorSetting, but reports whether the resulting
     * color counts as dark (see isDarkTextColor).
     */
    public static boolean isTextColorDark(final SharedPreferences sharedPreferences) {
        return isDarkTextColor(sharedPreferences.getString("keysettingstextcolor", "0"), getCustomTextColor(sharedPreferences));
    }

    /**
     * Writes holiday markers for year n into editor and returns true when the catalog has any
     * holiday in that year, even if every one was skipped. Holidays with a date key below n2 are
     * skipped. Keys are s plus the catalog key, under the SpecifiedDay and SpecifiedDayName
     * prefixes. With sharedPreferences given, days flagged under SpecifiedDayEveryYears are left
     * alone and existing non-empty names are kept; with null both checks are skipped and names are
     * overwritten. Names come from labelFormatter applied to the catalog value.
     */
    public static boolean addHolidayPreferences(final SharedPreferences.Editor editor, String s, final Region2 holidayRegion, final int n, final int n2, final LabelFormatter labelFormatter, final SharedPreferences sharedPreferences) {
        if (s == null) {
            s = "";
        }
        boolean b = false;
        for (final Object item : HolidayCatalog.holidaysFor(holidayRegion).entrySet()) {
            final Map.Entry entry = (Map.Entry) item;
            final int dateKey = HolidayCatalog.toDateKey((String) entry.getKey());
            // dateKey / 10000 is the year part of a yyyymmdd-style key; holidays of other years
            // are ignored.
            if (dateKey / 10000 != n) {
                continue;
            }
            b = true;
            if (dateKey < n2) {
                continue;
            }
            final String concat = PathUtils.newBuilder(s).append((String) entry.getKey()).toString();
            if (sharedPreferences != null) {
                if (sharedPreferences.getBoolean("SpecifiedDayEveryYears".concat(concat), false)) {
                    continue;
                }
            }
            // The day flag is written even when an existing name is kept below.
            editor.putBoolean("SpecifiedDay".concat(concat), true);
            final String concat2 = "SpecifiedDayName".concat(concat);
            if (sharedPreferences != null) {
                if (!sharedPreferences.getString(concat2, "").isEmpty()) {
                    continue;
                }
            }
            editor.putString(concat2, labelFormatter.formatLabel((Integer) entry.getValue()));
        }
        return b;
    }

    /**
     * Writes one automatic backup of the default preferences, either over one chosen file or as a
     * new timestamped file in the chosen folder followed by pruning. Failures are thrown as
     * IOException or passed on; this method does not call recordBackupAttempt itself.
     */
    public static void runAutomaticBackup(final Context ctx) throws IOException {
        synchronized (UiHelper.backupLock) {
            // Single-file mode (the settings' "use a file") overwrites the one chosen file
            if (getAutomaticBackupPreferences(ctx).getBoolean("single_file", false)) {
                // Mode "wt" truncates the existing file, so a shorter backup leaves none of the
                // previous bytes behind; this path returns without pruning.
                try (OutputStream out = ctx.getContentResolver().openOutputStream(Uri.parse(getAutomaticBackupPreferences(ctx).getString("file_uri", "")), "wt")) {
                    if (out == null) {
                        throw new IOException("Backup output stream is unavailable");
                    }
                    writeBackupXml(out, PreferenceManager.getDefaultSharedPreferences(ctx));
                }
                return;
            }
            final String destinationUri = getBackupDestinationUri(ctx);
            if (destinationUri.length() == 0) {
                throw new IOException("Backup destination is not configured");
            }
            final DocumentFileRef fr = DocumentFileRef.fromTreeUri(ctx, Uri.parse(destinationUri));
            // The tree must exist, be a directory and be writable; otherwise no file is created.
            if (!fr.exists() || !"vnd.android.document/directory".equals(AutoSizeHelper.queryForString(fr.context, fr.uri, "mime_type")) || !fr.canWrite()) {
                throw new IOException("Backup destination is unavailable");
            }
            // Milliseconds in the name keep two backups made within the same second apart, and the
            // prefix and .xml suffix are exactly what pruneOldBackups matches.
            final String fileName = "SmartAlarm_auto_backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".xml";
            final Context context = fr.context;
            final Uri treeUri = fr.uri;
            DocumentFileRef createFile = null;
            Uri uri = null;
            try {
                // A createDocument failure is swallowed here and reported as the IOException
                // below.
                uri = DocumentsContract.createDocument(context.getContentResolver(), treeUri, "application/xml", fileName);
            } catch (final Exception ex) {
            }
            if (uri != null) {
                createFile = new DocumentFileRef(context, uri);
            }
            if (createFile == null) {
                throw new IOException("Backup file could not be created");
            }
            // written becomes true only after writing and flushing succeeded; the catch below uses
            // it to decide whether to delete the new file.
            boolean written = false;
            try {
                try (OutputStream openOutputStream = ctx.getContentResolver().openOutputStream(createFile.uri, "w")) {
                    if (openOutputStream == null) {
                        throw new IOException("Backup output stream is unavailable");
                    }
                    writeBackupXml(openOutputStream, PreferenceManager.getDefaultSharedPreferences(ctx));
                    openOutputStream.flush();
                    written = true;
                }
            } catch (final Throwable thrown) {
                // An incompletely written backup file is removed again
                if (!written) {
                    boolean deleteDocument = false;
                    try {
                        deleteDocument = DocumentsContract.deleteDocument(createFile.context.getContentResolver(), createFile.uri);
                    } catch (final Exception ex) {
                    }
                    if (!deleteDocument) {
                        Log.w("AutomaticBackup", "Failed to delete an incomplete backup");
                    }
                }
                throw thrown;
            }
            // Keeps between 1 and 7 generations, default 3: a stored 10 keeps 7 and a stored 0
            // keeps 1.
            pruneOldBackups(fr, Math.max(1, Math.min(7, getAutomaticBackupPreferences(ctx).getInt("generations", 3))));
        }
    }

    /**
     * Dark for choices 1, 2, 3 and 5. For choice 9 the custom color is dark when 0.299 R + 0.587 G
     * + 0.114 B is below 160, so 0x808080 (128) is dark and 0xC0C0C0 (192) is not. Every other
     * choice, including unparsable text treated as 0, counts as light.
     */
    public static boolean isDarkTextColor(final String s, final int n) {
        int int1;
        try {
            int1 = Integer.parseInt(s);
            if (int1 < 0 || int1 > 9) {
                int1 = 0;
            }
        } catch (NumberFormatException ex) {
            int1 = 0;
        }
        if (int1 == 1 || int1 == 2 || int1 == 3 || int1 == 5) {
            return true;
        }
        if (int1 == 9) {
            final int n2 = 0xFF000000 | n;
            if ((n2 & 0xFF) * 0.114 + ((n2 >> 8 & 0xFF) * 0.587 + (n2 >> 16 & 0xFF) * 0.299) < 160.0) {
                return true;
            }
        }
        return false;
    }
}
