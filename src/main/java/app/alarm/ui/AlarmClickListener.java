/*
 * Click listener that forwards its stored clock dial, dialog entry, text and image to
 * SmartAlarmActivity. Kind 0 calls pickTime and any other kind calls applyDirectTime; the
 * clicked view is ignored.
 */
package app.alarm.ui;

import app.alarm.ui2.DialogBuilder;
import app.listener.TimePickerLayout;

import android.view.View;
import android.widget.ImageView;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class AlarmClickListener implements View.OnClickListener {
    public final SmartAlarmActivity activity;
    public final TimePickerLayout item;
    public final DialogBuilder entry;
    public final String text;
    public final ImageView image;
    /**
     * All fields are final, so one instance always calls the same method with the same arguments
     * on every click.
     */
    public final int kind;
    public AlarmClickListener(SmartAlarmActivity activity, TimePickerLayout item, DialogBuilder entry, String text, ImageView image, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
        this.entry = entry;
        this.text = text;
        this.image = image;
    }
    @Override
    public final void onClick(android.view.View view) {
        String text = this.text;
        ImageView image = this.image;
        switch (kind) {
            default: {
                SmartAlarmActivity.applyDirectTime(activity, item, entry, text, image);
                break;
            }
            case 0: {
                SmartAlarmActivity.pickTime(activity, item, entry, text, image);
            }
        }
    }
}
