/*
 * Handles button taps in two dialogs, chosen by mode. The Object fields hold different types in
 * each mode and are cast on every click. Mode 0 picks a month in a GetCalendar screen and
 * refreshes its year and month views. Any other mode picks a duration option in a SetAlarm screen
 * and closes the current dialog. It then either opens the custom time dialog or stores the chosen
 * value and runs the callback.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.GetCalendar;
import jp.cytanex.SmartAlarm.SetAlarm;

/**
 * 버튼 모음 클릭 리스너
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int position;
    public final Object target;
    public final Object holder;
    public final Activity activity;
    public final Object callback;
    public final Object labels;
    public final Object items;
    public final Object data;
    public final int mode;
    public ButtonClickListener(Activity activity, Object data, int position, Object holder, Object target, Object labels, Object items, Object callback, int mode) {
        this.mode = mode;
        this.data = data;
        this.position = position;
        this.holder = holder;
        this.target = target;
        this.labels = labels;
        this.items = items;
        this.callback = callback;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                GetCalendar gc = (GetCalendar) activity;
                int[] s = (int[]) data;
                int m = s[0];
                // The tap is ignored when isMonthInRange rejects this position for the value in
                // s[0]. sc is written only after that check passes.
                if (gc.isMonthInRange(m, position)) {
                    int[] sc = (int[]) holder;
                    sc[0] = position;
                    gc.updateYearAndMonths(s, sc, (TextView) target, (ImageButton) labels, (ImageButton) items, (Button[]) callback);
                }
                break;
            default:
                Runnable thisRunnable = (Runnable) callback;
                DialogBuilder[] iUpdated = (DialogBuilder[]) holder;
                String[] durationOption = (String[]) labels;
                DialogTheme tempActivity = (DialogTheme) target;
                SetAlarm thisAct = (SetAlarm) activity;
                String[] values = (String[]) items;

                // position indexes the option texts held in data. The entry "-2" opens a custom
                // time entry instead of giving a fixed value.
                CharSequence option = ((CharSequence[]) data)[position];
                String optionString = option.toString();

                if ("-2".equals(optionString)) {
                    DialogBuilder dlg = iUpdated[0];
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    // The callback is handed on to the time dialog rather than run here.
                    SetAlarm.showTimeDialog(thisAct, tempActivity, durationOption, values, thisRunnable);
                    break;
                } else {
                    durationOption[0] = ((CharSequence[]) data)[position].toString();
                    // The option text is multiplied by 60: option "5" leaves "5" in durationOption
                    // and "300" in values.
                    int choiceTime = Integer.parseInt(durationOption[0]) * 60;
                    values[0] = String.valueOf(choiceTime);
                    DialogBuilder dialog = iUpdated[0];
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // The callback runs after the dismiss, so it sees the values just stored.
                    thisRunnable.run();
                    break;
                }
        }
    }
}
