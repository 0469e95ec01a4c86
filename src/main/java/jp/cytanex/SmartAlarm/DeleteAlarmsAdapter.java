/*
 * Renders each AlarmRecord of the delete screen as a row: a frozen clock at the alarm's time, its
 * label, group name, repeat line and an on/off indicator, tinted with the activity's accent color.
 * Per-row state is reloaded through an Alarm built from the record's note, which serves as the
 * alarm id. The row background then reflects the activity's selectedIds and the static
 * DeleteAlarmsActivity.mode, and in mode 2 rows that AlarmSupport.canChange rejects are dimmed.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.alarm.ui2.AlarmRecord;
import ui.UiHelper;

public final class DeleteAlarmsAdapter extends ArrayAdapter {
    public final DeleteAlarmsActivity activity;
    public final int layoutId;

    public DeleteAlarmsAdapter(DeleteAlarmsActivity deleteAlarmsActivity, DeleteAlarmsActivity context) {
        super(context, R.layout.delete_alarms_list);
        activity = deleteAlarmsActivity;
        layoutId = R.layout.delete_alarms_list;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AlarmRecord alarm = (AlarmRecord) getItem(position);
        View view2;
        // A recycled row is reused as is, so any property not set on every path below keeps the
        // value from the alarm it showed before.
        if (view == null) {
            view2 = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, parent, false);
        } else {
            view2 = view;
        }
        DigitalClock digitalClock = view2.findViewById(R.id.digitalClock);
        // Turning live updates off and setting the calendar before updateTime makes the clock show
        // the alarm's time rather than the current time.
        digitalClock.setLive(false);
        digitalClock.calendar = alarm.date;
        digitalClock.updateTime();
        TextView daysOfWeekView = view2.findViewById(R.id.daysOfWeek);
        TextView alarmsoundnameView = view2.findViewById(R.id.alarmmusic);
        TextView label = view2.findViewById(R.id.label);
        TextView timeDisplay = view2.findViewById(R.id.timeDisplay);
        TextView am_pm = view2.findViewById(R.id.am_pm);
        TextView dateDisplay = view2.findViewById(R.id.dateDisplay);
        TextView speciDisplay = view2.findViewById(R.id.speciDisplay);
        dateDisplay.setVisibility(View.GONE);
        speciDisplay.setVisibility(View.GONE);
        daysOfWeekView.setTextColor(activity.accentColor);
        label.setTextColor(activity.accentColor);
        timeDisplay.setTextColor(activity.accentColor);
        am_pm.setTextColor(activity.accentColor);
        if (activity.darkTheme) {
            daysOfWeekView.setShadowLayer(2, 1, 1, Color.WHITE);
            label.setShadowLayer(2, 1, 1, Color.WHITE);
            timeDisplay.setShadowLayer(2, 1, 1, Color.WHITE);
            am_pm.setShadowLayer(2, 1, 1, Color.WHITE);
        }
        Configuration config = activity.getResources().getConfiguration();
        // Below 150% font scale the three texts use 13sp; at or above it they get a fixed pixel
        // size of density × 13 × 1.5, e.g. 2.0 × 13 × 1.5 = 39 px, which no longer grows with the
        // font scale.
        if (config.fontScale < 1.5f) { // 150%
            daysOfWeekView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            alarmsoundnameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            float reSize = activity.getResources().getDisplayMetrics().density * 13 * 1.5f;
            daysOfWeekView.setTextSize(TypedValue.COMPLEX_UNIT_PX, reSize);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, reSize);
            alarmsoundnameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, reSize);
        }
        Alarm alarmset = new Alarm(activity, alarm.note);
        StringBuilder clockSetformattedString = new StringBuilder();
        CharSequence[] SPnameCharSeq = Alarm.getGrourCharSeq(activity.getApplicationContext());

        // The group string is both an index into the group-name array and the visibility switch:
        // group 0 hides the name, any other group shows it with the holiday text style.
        alarmsoundnameView.setText(SPnameCharSeq[Integer.parseInt(alarmset.group)]);
        int alarmno = Integer.parseInt(alarmset.group);
        if (alarmno == 0) {
            alarmsoundnameView.setVisibility(View.GONE);
        } else {
            alarmsoundnameView.setVisibility(View.VISIBLE);
            UiHelper.applyHolidayTextStyle(alarmsoundnameView, alarmno, activity.accentColor);
        }

        clockSetformattedString.append(activity.getText(R.string.Vol));
        int volumeend = alarmset.volume.mDays;
        String volumeper = (activity.getText(R.string.alamevolumeDenominator)).toString();

        // Only whether the repeat description is empty is used; when it is not empty, the
        // days-of-week view shows alarm.label.
        String dayCount = alarmset.repeat.toString(activity, alarmset);
        if (dayCount.length() != 0) {
            daysOfWeekView.setText(alarm.label);
            daysOfWeekView.setVisibility(View.VISIBLE);
        } else {
            daysOfWeekView.setVisibility(View.GONE);
        }

        String labelText = alarm.text;
        // An empty label falls back to the no_name string; the check does not trim, so a label of
        // spaces is shown as is.
        if ("".equals(labelText)) {
            label.setText((activity.getText(R.string.no_name)));
        } else {
            label.setText(labelText);
        }

        boolean labelgravityleftflag = activity.prefs.getBoolean("keylabelgravityleft", false);
        label.setGravity(Gravity.BOTTOM | ((labelgravityleftflag) ? Gravity.LEFT : Gravity.RIGHT));
        // Right gravity or 24-hour format keeps 8 raw pixels of left padding; only left gravity
        // with 12-hour format uses 10dp.
        int paddingleft = 8;
        if (labelgravityleftflag) {
            boolean isHourFormat = DateFormat.is24HourFormat(activity);
            if (!isHourFormat) {
                paddingleft = UiHelper.dpToPixels(activity, 10);
            }
        }
        label.setPadding(paddingleft, 0, 8, 0);
        View bar = view2.findViewById(R.id.indicator);
        ImageView onoff = bar.findViewById(R.id.bar_onoff);
        // alarm.flag is overwritten with the enabled state loaded from storage, so the record
        // follows the saved alarm.
        if (alarmset.enabled) {
            alarm.flag = Boolean.TRUE;
        } else {
            alarm.flag = Boolean.FALSE;
        }
        Boolean flag;
        flag = alarm.flag;
        // Six indicators: lock and no lock each have on, on with skip, and off; off images are
        // drawn at alpha 150 of 255, on images fully opaque.
        if (alarmset.snoozeOnOffLock) {
            if (flag) {
                if (alarmset.skipAlarm) {
                    onoff.setImageResource(R.drawable.indicator_onlock_skip);
                    onoff.setAlpha(0xFF);
                } else {
                    onoff.setImageResource(R.drawable.indicator_onlock);
                    onoff.setAlpha(0xFF);
                }
            } else {
                onoff.setImageResource(R.drawable.indicator_offlock);
                onoff.setAlpha(150);
            }
        } else {
            if (flag) {
                if (alarmset.skipAlarm) {
                    onoff.setImageResource(R.drawable.indicator_on_skip);
                    onoff.setAlpha(0xFF);
                } else {
                    onoff.setImageResource(R.drawable.indicator_on);
                    onoff.setAlpha(0xFF);
                }
            } else {
                onoff.setImageResource(R.drawable.indicator_off);
                onoff.setAlpha(150);
            }
        }

        // The note is read from the activity's adapter at the same position and matched against
        // selectedIds as a string.
        String alarmidselected = ((AlarmRecord) activity.adapter.getItem(position)).note;
        if (activity.selectedIds.contains(alarmidselected)) {
            // Mode 1 marks a selected row red and mode 4 blue; in other modes a selected row keeps
            // the background the view already had.
            if (DeleteAlarmsActivity.mode == 1) {
                view2.setBackgroundColor(Color.rgb(200, 40, 40));
            } else if (DeleteAlarmsActivity.mode == 4) {
                view2.setBackgroundColor(Color.rgb(40, 40, 200));
            }
        } else {
            view2.setBackgroundColor(Color.TRANSPARENT);
        }

        // モード2で変更できないアラーム行は半透明で表示する
        boolean targetableInTogglePhase = DeleteAlarmsActivity.mode != 2
                || AlarmSupport.canChange(activity.prefs, Integer.parseInt(alarmidselected));
        // The row stays enabled, so mode-2 rows that cannot change differ only in alpha, 0.38
        // instead of 1.0.
        view2.setEnabled(true);
        view2.setAlpha(targetableInTogglePhase ? 1.0f : 0.38f);

        return view2;
    }
}
