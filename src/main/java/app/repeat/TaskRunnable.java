/*
 * Runs one deferred UI action, chosen by kind, from values captured when the task was built. The
 * actions are: applying a typeface, delivering a loaded background bitmap, saving an edited group
 * or specified-day name and refreshing its display, dispatching an activity result, and reporting
 * current permission states. All constructors fill the same four final fields, but their meaning
 * changes with kind. run casts payload and target to the types its case expects, so a caller must
 * pair each kind with matching objects or run throws ClassCastException.
 */
package app.repeat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import app.alarm.settings.SpecifiedDayFragment;
import app.alarm.ui.AppearanceSettingsHolder;
import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;
import jp.cytanex.SmartAlarm.QuickTimerActivity;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;
import result.ResultDispatcher;

/**
 * Deferred UI action; {@code kind} selects which action {@link #run()} performs.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Values 0 to 6 select a specific case in run; any other value falls into the default branch,
     * which checks permissions on a QuickTimerActivity.
     */
    public final int kind;
    public final Object payload;
    public final Object target;
    public final int index;

    /**
     * Always builds kind 1; index is the request number that run compares with the activity's
     * current loadToken.
     */
    public TaskRunnable(AppearanceSettingsHolder obj, int i, Bitmap bmp) {
        kind = 1;
        target = obj;
        index = i;
        payload = bmp;
    }

    /**
     * The EditText becomes payload; kinds 2, 3, 4 and 6 read the typed name from it.
     */
    public TaskRunnable(Object obj, EditText edit, int i, int kindValue) {
        kind = kindValue;
        target = obj;
        payload = edit;
        index = i;
    }

    /**
     * Note the argument order: payload comes before target, the reverse of the field meaning in
     * the other constructors.
     */
    public TaskRunnable(int i, int kindValue, Object payloadValue, Object targetValue) {
        kind = kindValue;
        target = targetValue;
        payload = payloadValue;
        index = i;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 0 uses payload as the TextView, target as the Typeface and index as the style
            // flags.
            case 0:
                ((TextView) payload).setTypeface((Typeface) target, index);
                return;
            case 1:
                Bitmap bitmap = (Bitmap) payload;
                AppearanceSettingsHolder holder = (AppearanceSettingsHolder) target;
                AppearanceSettingsActivity activity = holder.activity;
                // Drops stale results: if the activity is finishing, or a newer request has begun
                // (say index 3 while loadToken is 4), the bitmap is recycled to free its memory
                // and nothing is applied.
                if (activity.closed || index != activity.loadToken) {
                    if (bitmap != null) bitmap.recycle();
                    return;
                }

                activity.showProgress(false);
                // A null bitmap switches the background source to "wallpaper" and clears the
                // applied bitmap before resetting.
                if (bitmap == null) {
                    activity.settings.backgroundSource = "wallpaper";
                    activity.setBackgroundBitmap(null);
                    activity.resetBackground();
                } else {
                    activity.setBackgroundBitmap(bitmap);
                }
                activity.refreshPreview();
                return;
            case 2:
                EditText edit2 = (EditText) payload;
                String name2 = edit2.getText().toString();
                SetAlarm setAlarm = (SetAlarm) target;
                // A fresh editor is stored on the activity before writing; an empty name removes
                // the "keygroupname" key for that group index instead of storing an empty string.
                setAlarm.editor = setAlarm.pref.edit();
                if ("".equals(name2)) {
                    setAlarm.editor.remove("keygroupname" + index);
                } else {
                    setAlarm.editor.putString("keygroupname" + index, name2);
                }
                // commit writes synchronously, so updateGroupSummary already reads the new name.
                setAlarm.editor.commit();
                setAlarm.updateGroupSummary();
                SetAlarm.hideKeyboardAndDelay(setAlarm, edit2);
                return;
            case 3:
                EditText edit3 = (EditText) payload;
                String name3 = edit3.getText().toString();
                SetMultiAlarms setMultiAlarms = (SetMultiAlarms) target;
                setMultiAlarms.editor = setMultiAlarms.pref.edit();
                if ("".equals(name3)) {
                    setMultiAlarms.editor.remove("keygroupname" + index);
                } else {
                    setMultiAlarms.editor.putString("keygroupname" + index, name3);
                }
                setMultiAlarms.editor.commit();
                CharSequence[] charSeq = Alarm.getGrourCharSeq(setMultiAlarms.getApplicationContext());
                int groupSummaryIndex = 0;
                int parsedIndex = 0;
                // A non-numeric position leaves parsedIndex at 0, so the first group's summary is
                // shown.
                try {
                    parsedIndex = Integer.parseInt(setMultiAlarms.position);
                } catch (NumberFormatException e) {
                    // falls back to the first group
                }
                // Only positions 0 to 100 are used as the summary index; for example "7" shows
                // entry 7, while "150" or "-2" shows entry 0.
                if (parsedIndex >= 0) {
                    Alarm.getGrourCharSeq(setMultiAlarms.getApplicationContext());
                    if (parsedIndex < 101) {
                        groupSummaryIndex = parsedIndex;
                    }
                }
                setMultiAlarms.groupPreference.setSummary(charSeq[groupSummaryIndex]);
                SetMultiAlarms.hideKeyboardAndDelay(setMultiAlarms, edit3);
                return;
            case 4:
                EditText edit = (EditText) payload;
                String name = edit.getText().toString();
                SettingAlarm settingAlarm = (SettingAlarm) target;
                settingAlarm.editor = settingAlarm.pref.edit();
                if ("".equals(name)) {
                    settingAlarm.editor.remove("keygroupname" + index);
                } else {
                    settingAlarm.editor.putString("keygroupname" + index, name);
                }
                settingAlarm.editor.commit();
                settingAlarm.refreshGroupSummary();
                SettingAlarm.hideKeyboardAndDelay(settingAlarm, edit);
                return;
            case 5:
                // Kind 5 forwards target as the Intent and index as the code to the
                // ResultDispatcher in payload.
                Intent data = (Intent) target;
                ((ResultDispatcher) payload).dispatch(data, index);
                return;
            case 6:
                String name5 = ((EditText) payload).getText().toString();
                SpecifiedDayFragment fragment = (SpecifiedDayFragment) target;
                fragment.editPrefs = fragment.prefs.edit();
                // Specified-day names use the "keyspname" prefix plus the day index; an empty name
                // removes the key.
                if ("".equals(name5)) {
                    fragment.editPrefs.remove("keyspname" + index);
                } else {
                    fragment.editPrefs.putString("keyspname" + index, name5);
                }
                fragment.editPrefs.commit();
                fragment.reloadSpecifiedDays();
                // The visible name labels are refreshed only when the fragment sits in
                // SpecifiedDayforHoneycombTab. getVisibleTabNames must return at least as many
                // entries as there are tab views, and the selected tab is reselected only when it
                // is 0 or more.
                if (fragment.getActivity() instanceof SpecifiedDayforHoneycombTab) {
                    SpecifiedDayforHoneycombTab tab = (SpecifiedDayforHoneycombTab) fragment.getActivity();
                    if (tab.tabViews != null) {
                        CharSequence[] spNames = tab.getVisibleTabNames();
                        for (int n = 0; n < tab.tabViews.length; n++) {
                            tab.tabViews[n].setText(spNames[n]);
                        }
                        if (tab.selectedTab >= 0) {
                            tab.selectTab(tab.selectedTab, false);
                        }
                    }
                }
                return;
            default:
                // Builds a result as if from a permission request: each permission's current state
                // comes from PackageManager.checkPermission, and index is passed as the request
                // code.
                String[] permissions = (String[]) payload;
                int[] grantResults = new int[permissions.length];
                Activity activity5 = (Activity) target;
                PackageManager packageManager = activity5.getPackageManager();
                String packageName = activity5.getPackageName();
                int permissionCount = permissions.length;
                for (int i = 0; i < permissionCount; i++) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }
                ((QuickTimerActivity) activity5).onRequestPermissionsResult(index, permissions, grantResults);
        }
    }
}
