/*
 * Seek bar listener that writes the current volume into a shared one-element array and shows it in
 * a label, formatted by the owning SetMultiAlarms. Because the array is shared, whoever created it
 * can read the latest value after the user moves the bar.
 */
package app.alarm.ui2;

import android.widget.SeekBar;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class AlarmSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * One-element holder; index 0 holds the last progress this listener received.
     */
    public final int[] progress;
    public final TextView label;
    public final SetMultiAlarms owner;

    public AlarmSeekBarListener(SetMultiAlarms owner, int[] progress, TextView label) {
        this.progress = progress;
        this.label = label;
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress[0] = progress;
        int mode = SetMultiAlarms.alertSoundMode;
        String text = owner.formatVolume(progress);
        label.setText(text);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Stores the final position again when the drag ends; the label is not updated here, only
        // the array.
        int progress = seekBar.getProgress();
        this.progress[0] = progress;
    }
}
