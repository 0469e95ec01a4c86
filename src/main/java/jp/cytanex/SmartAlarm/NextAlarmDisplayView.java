/*
 * Shows how long until the next alarm in two rows: a countdown line and a detail line with the
 * alarm's date, weekday and time. updateNextAlarmText rebuilds both rows when the view is made
 * active or its window becomes visible. A ClockReceiver built with this view listens for minute
 * ticks and clock or time-zone changes. It is registered only while the view is active, attached
 * and visible, and the flags active, attached and receiverRegistered hold that state. Both rows
 * auto-size between sp bounds scaled by screen density and a capped font scale.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import compat.NotificationChannelHelper;
import app.alarm.ui2.ClockReceiver;
import app.alarm.ui2.ViewHelpers;
import widget.AutoSizeHelper;

/**
 * Owns a local clock receiver so the next-alarm countdown stays accurate while
 * visible.
 */
public class NextAlarmDisplayView extends LinearLayout {
    public final TextView countdownView;
    public final TextView detailView;
    public final ClockReceiver timeReceiver = new ClockReceiver(
            1, this);
    /**
     * Gates both text updates and receiver registration; attached follows window attach and
     * detach, and receiverRegistered records whether timeReceiver is currently registered so it is
     * unregistered only after a matching register.
     */
    public boolean active;
    public boolean attached;
    public boolean receiverRegistered;

    public NextAlarmDisplayView(Context context) {
        this(context, null);
    }

    public NextAlarmDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextAlarmDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Padding is given in dp and converted to pixels; at density 2 this is 28, 8, 16 and 0 px.
        setPadding(Math.round(14 * density), Math.round(4 * density),
                Math.round(8 * density), 0);

        countdownView = createStyledTextView();
        detailView = createStyledTextView();
        // Zero height with weight 1 splits the height evenly between the rows; when detailView is
        // GONE, the countdown takes all of it.
        addView(countdownView, new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1));
        addView(detailView, new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Single line with end ellipsis and no font padding, so auto-sizing fits the glyphs
     * themselves; rows start in the 10 to 20 sp range.
     */
    public final TextView createStyledTextView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);
        view.setMaxLines(1);
        view.setHorizontallyScrolling(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
        applyTextSizes(view, 10f, 20f);
        return view;
    }

    public final void updateNextAlarmText() {
        if (!active) {
            return;
        }

        long[] nextAlarm = Alarms.getNextTime(getContext(), false);
        long alarmTime = nextAlarm[0];
        int alarmId = (int)nextAlarm[1];
        // No alarm is shown when the time is Long.MAX_VALUE or not positive, or the id is 0; the
        // lone row then gets a larger 14 to 24 sp range.
        if (alarmTime == Long.MAX_VALUE || alarmTime <= 0 || alarmId == 0) {
            applyTextSizes(countdownView, 14f, 24f);
            String message = getContext().getString(R.string.no_next_alarm);
            countdownView.setText(message);
            detailView.setText("");
            detailView.setVisibility(View.GONE);
            setContentDescription(message);
            return;
        }

        applyTextSizes(countdownView, 10f, 20f);
        long now = System.currentTimeMillis();
        // An alarm time already past clamps to zero rather than going negative.
        long diff = Math.max(0, alarmTime - now);
        long diffMinutes = diff / (60 * 1000);

        long daysRemaining = 0;
        // From 24 hours on, only whole days are shown, counted between local midnights; rounding
        // absorbs 23 or 25 hour days. Example: now Mon 22:00 and alarm Wed 07:00 gives 33 hours,
        // midnights two days apart, so 2 days.
        boolean moreThanOneDay = (diff >= 24 * 60 * 60 * 1000);
        if (moreThanOneDay) {
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(now);
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            Calendar alarmDay = Calendar.getInstance();
            alarmDay.setTimeInMillis(alarmTime);
            alarmDay.set(Calendar.HOUR_OF_DAY, 0);
            alarmDay.set(Calendar.MINUTE, 0);
            alarmDay.set(Calendar.SECOND, 0);
            alarmDay.set(Calendar.MILLISECOND, 0);

            double diffDays = (alarmDay.getTimeInMillis()
                    - today.getTimeInMillis()) / (24.0 * 60 * 60 * 1000);
            daysRemaining = Math.max(1, Math.round(diffDays));
        }

        // Under a day, 125 minutes gives 2 hours and 5 minutes; under one minute, all three parts
        // are zero.
        long hoursRemaining = moreThanOneDay ? 0 : (diffMinutes / 60);
        long minutesRemaining = moreThanOneDay ? 0 : (diffMinutes % 60);
        String daysString = "";
        if (daysRemaining != 0) {
            daysString = daysRemaining == 1
                    ? getContext().getString(R.string.day)
                    : getContext().getString(R.string.days,
                            Long.toString(daysRemaining));
        }
        String hoursString = "";
        if (hoursRemaining != 0) {
            hoursString = hoursRemaining == 1
                    ? getContext().getString(R.string.hour)
                    : getContext().getString(R.string.hours,
                            Long.toString(hoursRemaining));
        }
        String minutesString = "";
        if (minutesRemaining != 0) {
            minutesString = minutesRemaining == 1
                    ? getContext().getString(R.string.minute)
                    : getContext().getString(R.string.minutes,
                            Long.toString(minutesRemaining));
        }

        // Bit mask of the parts present selects the countdown format.
        int index = (daysRemaining > 0 ? 1 : 0) | (hoursRemaining > 0 ? 2 : 0)
                | (minutesRemaining > 0 ? 4 : 0);
        // The array needs eight entries, one per mask value. Example: 2 hours 5 minutes gives 2|4
        // = 6, days alone give 1, and under a minute gives 0. Every format receives all three
        // strings, with absent parts empty.
        String[] formats = getResources().getStringArray(R.array.next_alarm_countdown);
        String countdown = String.format(formats[index], daysString, hoursString,
                minutesString);

        Calendar alarmTimeCalendar = Calendar.getInstance();
        alarmTimeCalendar.setTimeInMillis(alarmTime);
        Date alarmDate = alarmTimeCalendar.getTime();
        Locale locale = Locale.getDefault();
        // Medium date, short weekday in parentheses, then the time as formatted by
        // Alarms.formatTime.
        String detail = DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                .format(alarmDate)
                + " ("
                + new SimpleDateFormat("E", locale).format(alarmDate)
                + ") "
                + Alarms.formatTime(getContext(), alarmTimeCalendar);
        countdownView.setText(countdown);
        detailView.setText(detail);
        detailView.setVisibility(View.VISIBLE);
        // Accessibility services read both rows as one phrase.
        setContentDescription(countdown + ", " + detail);
    }

    public final void applyTextSizes(TextView view, float minimumSp, float maximumSp) {
        // Font scale is capped at 1.3 so very large system text cannot overflow the fixed rows;
        // bounds are sp times density times this scale, passed through ViewHelpers.multiplyRound.
        float fontScale = Math.min(
                getResources().getConfiguration().fontScale, 1.3f);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int minimum = ViewHelpers.multiplyRound(
                minimumSp, metrics.density, fontScale);
        int maximum = ViewHelpers.multiplyRound(
                maximumSp, metrics.density, fontScale);
        // Auto-size steps by about one dp in pixels, never less than 1.
        int step = Math.max(1, Math.round(metrics.density));
        AutoSizeHelper.setUniformAutoSize(view, minimum, maximum, step, 0);
    }

    public final void updateReceiverRegistration() {
        boolean shouldRegister = active && attached && getVisibility() == VISIBLE
                && getWindowVisibility() == VISIBLE;
        // Returning when nothing changes keeps repeated lifecycle callbacks from registering twice
        // or unregistering a receiver that was never registered.
        if (shouldRegister == receiverRegistered) {
            return;
        }
        if (shouldRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // From API 33, registration goes through
            // NotificationChannelHelper.registerReceiverCompat instead of the plain call.
            if (Build.VERSION.SDK_INT >= 33) {
                NotificationChannelHelper.registerReceiverCompat(getContext(), timeReceiver, filter);
            } else {
                getContext().registerReceiver(timeReceiver, filter);
            }
            receiverRegistered = true;
        } else if (receiverRegistered) {
            getContext().unregisterReceiver(timeReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set after super so the registration check sees the view attached.
        attached = true;
        updateReceiverRegistration();
    }

    @Override
    public final void onDetachedFromWindow() {
        attached = false;
        // Unregisters before super completes detaching, while the context registration is still in
        // effect.
        updateReceiverRegistration();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateReceiverRegistration();
        // Ticks may have been missed while unregistered, so the text is rebuilt on becoming
        // visible.
        if (visibility == VISIBLE && active) {
            updateNextAlarmText();
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        // Text is refreshed before registering; going inactive leaves the last text in place and
        // only drops the receiver.
        if (active) {
            updateNextAlarmText();
        }
        updateReceiverRegistration();
    }

}
