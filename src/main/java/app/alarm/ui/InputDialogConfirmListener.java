/*
 * Click listener that captures everything showMaterialTimePickerFromInput needs and forwards it
 * unchanged on each click; it holds no logic of its own.
 */
package app.alarm.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class InputDialogConfirmListener implements View.OnClickListener {
    private final EditText input;
    /**
     * The bounds are passed through without any check here.
     */
    private final int rangeMin;
    private final int rangeMax;
    private final SmartAlarmActivity activity;
    private final String formatPattern;
    private final ImageView indicator;
    private final TimeInputView timePicker;
    private final AlertDialogBuilder dialog;

    public InputDialogConfirmListener(
        int min,
        int max,
        EditText input,
        ImageView indicator,
        String pattern,
        SmartAlarmActivity activity,
        AlertDialogBuilder dialog,
        TimeInputView timePicker) {

        this.activity = activity;
        this.timePicker = timePicker;
        this.input = input;
        this.rangeMin = min;
        this.rangeMax = max;
        this.dialog = dialog;
        this.formatPattern = pattern;
        this.indicator = indicator;
    }

    @Override
    public final void onClick(View v) {
        // The fields are fixed at construction; only the EditText's current contents can differ
        // between clicks, since the same view object is passed each time.
        String format = this.formatPattern;
        ImageView indicator = this.indicator;
        SmartAlarmActivity.showMaterialTimePickerFromInput(this.rangeMin, this.rangeMax, 
            this.input, 
            indicator, 
            format, 
            this.activity, 
            this.dialog, 
            this.timePicker);
    }
}
