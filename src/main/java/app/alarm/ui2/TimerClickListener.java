/*
 * Dispatches taps on the controls of a TimerCountdownActivity, chosen by mode. The actions toggle
 * the manner panel, switch the ringer to vibrate or silent, close the screen, pause or resume the
 * quick timer, ask before stopping it, or toggle keep-screen-on. The timer actions read the
 * current record from the activity's repository for its alarmId and act on that record's state.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.TimerCountdownActivity;

public final class TimerClickListener implements View.OnClickListener {
    public final int mode;
    public final TimerCountdownActivity activity;
    public TimerClickListener(TimerCountdownActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The toggle flips the activity's own mannerExpanded flag, so repeated taps
                // alternate.
                activity.setMannerExpanded(!activity.mannerExpanded, true);
                break;
            case 1:
                AudioManager audioV = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // getSystemService may return null, in which case the tap does nothing.
                if (audioV != null) {
                    audioV.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
                break;
            case 2:
                AudioManager audioS = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                if (audioS != null) {
                    audioS.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                break;
            case 3:
                activity.finish();
                break;
            case 4:
                AlarmItem record = activity.timerRepository.getTimerState(activity.alarmId);
                // State 3 resumes and state 2 pauses, and any other state changes nothing. The
                // views are refreshed in every case.
                if (record.state == 3) {
                    activity.timerRepository.resumeQuickTimer(activity.alarmId);
                } else if (record.state == 2) {
                    activity.timerRepository.pauseQuickTimer(activity.alarmId);
                }
                activity.updateViews();
                break;
            case 5:
                AlarmItem r = activity.timerRepository.getTimerState(activity.alarmId);
                // No dialog is shown in states 4 and 1. In any other state the user must confirm
                // before the stop runs.
                if (r.state != 4 && r.state != 1) {
                    TextView body = UiHelper.createMessageView(activity, activity.themeColors);
                    body.setText(activity.getString(R.string.quick_timer_stop_message, new Object[]{r.label}));
                    DialogBuilder dialog = new DialogBuilder(activity, activity.themeColors);
                    dialog.setTitle(activity.getString(R.string.quick_timer_stop_title));
                    dialog.setBody(body);
                    dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                    // Only the primary button runs the stop, through TimerCountdownRunnable with
                    // mode 1. Cancel is given no action.
                    dialog.setPrimaryButton(activity.getString(R.string.quick_timer_stop), new TimerCountdownRunnable(activity, 1));
                    // The dialog is capped at 360 dp wide, with 42 dp side margins.
                    dialog.maxWidthDp = 360;
                    dialog.horizontalMarginDp = 42;
                    dialog.show();
                }
                break;
            default:
                // The toggle flips the activity's current keepScreenOn flag.
                activity.applyKeepScreen(!activity.keepScreenOn);
                break;
        }
    }
}
