/*
 * Dispatches view clicks by mode. Modes 0 and 1 open AlarmGroupFilter's save-template and
 * apply-template dialogs on a SetAlarm, each with a fresh TemplateDialogCallbacks. Any other mode
 * treats the activity as an AlarmTestActivity and shows the clicked view's playback notice in a
 * dialog. The activity is cast per branch, so the mode and the activity type must match.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

// Opens the template dialogs, or shows the details of a playback notice.
public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final Activity activity;

    public ClickActionListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SetAlarm owner = (SetAlarm) this.activity;
                int slot = SetAlarm.alarmSoundId;
                AlarmSupport.showSave(owner, false, new TemplateDialogCallbacks(owner));
                break;
            }
            case 1: {
                SetAlarm owner = (SetAlarm) this.activity;
                int slot = SetAlarm.alarmSoundId;
                AlarmSupport.showApply(owner, false, new TemplateDialogCallbacks(owner));
                break;
            }
            default: {
                final AlarmTestActivity owner2 = (AlarmTestActivity) this.activity;
                String[] items = AlarmTestActivity.STRING_ITEMS;
                // The notice travels as the view's tag. A view with no tag, or with a tag of
                // another type, is ignored.
                Object tag = view.getTag();
                if (tag instanceof AlarmPlaybackNotice) {
                    String message = ((AlarmPlaybackNotice) tag).message;
                    ThemeColors colors = new ThemeColors(ThemeColors.fromContext(owner2));
                    TextView view2 = SmartAlarmHelper.createMessageView(owner2, colors);
                    view2.setText(message);
                    // Selectable text lets the user copy the details, and wrapping the view in a
                    // ScrollView keeps a long message reachable inside the dialog.
                    view2.setTextIsSelectable(true);
                    ScrollView scroll = new ScrollView(owner2);
                    scroll.addView(view2);
                    AlertDialogBuilder builder = new AlertDialogBuilder(owner2, colors);
                    builder.setTitle(owner2.getString(R.string.alarm_audio_details_title));
                    builder.setView(scroll);
                    builder.setNeutralButton(owner2.getString(R.string.setting_ok_button), null);
                    builder.show();
                }
                break;
            }
        }
    }
}
