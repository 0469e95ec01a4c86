/*
 * A runnable the shrinker merged into androidx.fragment.app; the case fixed at construction picks
 * the action. Case 4 (core's font request reply) hands a result to its consumer on the handler's
 * thread. Case 11 brings up the soft keyboard for a text field once its dialog is shown. Case 12
 * is the OK of the automatic holiday region dialog of the specified-day screens: the chosen code
 * ("none", "jp", "us" or "kr") is stored, "none" switching automatic holidays off, and the
 * screen's region row is redrawn.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class d_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;
    public final boolean flag;

    public d_2(Object a, Object b, int kind, boolean flag) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.flag = flag;
    }

    public d_2(Object a, int kind, Object b) {
        this(a, b, kind, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (kind) {
            case 4:
                ((androidx.core.util.Consumer<Object>) a).accept(b);
                return;
            case 11: {
                View input = (View) a;
                Activity activity = (Activity) b;
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 12: {
                android.app.Fragment fragment = (android.app.Fragment) a;
                String code = ((String[]) b)[0];
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                if ("none".equals(code)) {
                    editor.putBoolean("get_holidays_auto", false);
                } else {
                    editor.putBoolean("get_holidays_auto", true);
                    editor.putString("holiday_region", code);
                }
                editor.commit();
                if (fragment instanceof app.alarm.settings.SpecifiedDayFragment) {
                    ((app.alarm.settings.SpecifiedDayFragment) fragment).updateHolidayRegionRow();
                } else if (fragment instanceof app.specifiedday.SpecifiedDayFragment) {
                    ((app.specifiedday.SpecifiedDayFragment) fragment).updateRegionRow();
                }
                return;
            }
        }
    }
}
