/*
 * The time of an alarm row (delete_alarms_list and the alarm list): a horizontal layout holding
 * the time (timeDisplay) and the AM/PM mark (am_pm). It shows calendar in the device's 12- or
 * 24-hour format; the mark is shown in 12-hour format only. A live clock follows the current time:
 * while attached it listens for minute ticks, time and time-zone changes (ClockReceiver) and for a
 * change of the 12/24-hour setting (ClockChangeObserver). A list row calls setLive(false), sets
 * calendar to the alarm's time and calls updateTime. After each update the width is shared out
 * between the two texts (ImageLoadTask action 15).
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import app.alarm.ui2.ClockChangeObserver;
import app.alarm.ui2.ClockReceiver;
import app.log.ImageLoadTask;

public class DigitalClock extends LinearLayout {
    /**
     * Read by ClockChangeObserver; the clock has a single display mode.
     */
    public static final int clockMode = 0;

    /**
     * The time shown; a live clock sets it to the current time on every update.
     */
    public Calendar calendar = Calendar.getInstance();
    public boolean live = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView primaryView;
    public TextView secondaryView;
    /**
     * The AM/PM mark's text size from the layout, used to measure how wide the mark needs to be.
     */
    public float textSize;
    public String format = "HH:mm";
    public boolean attached;
    public ClockReceiver receiver;
    public ClockChangeObserver formatObserver;
    public final ImageLoadTask fitTask = new ImageLoadTask(15, this);

    public DigitalClock(Context context) {
        super(context);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        primaryView = (TextView) findViewById(R.id.timeDisplay);
        secondaryView = (TextView) findViewById(R.id.am_pm);
        if (secondaryView != null) {
            textSize = secondaryView.getTextSize();
        }
        updateFormat();
        updateTime();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attached) {
            return;
        }
        attached = true;
        Context context = getContext();
        if (live) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            receiver = new ClockReceiver(0, this);
            context.registerReceiver(receiver, filter, null, handler);
        }
        formatObserver = new ClockChangeObserver(this);
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, formatObserver);
        updateFormat();
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!attached) {
            return;
        }
        attached = false;
        Context context = getContext();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        if (formatObserver != null) {
            context.getContentResolver().unregisterContentObserver(formatObserver);
            formatObserver = null;
        }
        removeCallbacks(fitTask);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && primaryView != null && secondaryView != null) {
            removeCallbacks(fitTask);
            post(fitTask);
        }
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * Picks the 12- or 24-hour pattern from the device setting and shows the AM/PM mark only for
     * the 12-hour one.
     */
    public void updateFormat() {
        boolean is24Hour = DateFormat.is24HourFormat(getContext());
        format = is24Hour ? "HH:mm" : "h:mm";
        if (secondaryView != null) {
            secondaryView.setVisibility(is24Hour ? View.GONE : View.VISIBLE);
        }
    }

    public void updateTime() {
        if (primaryView == null || secondaryView == null) {
            return;
        }
        if (live) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        primaryView.setText(DateFormat.format(format, calendar));
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        secondaryView.setText(calendar.get(Calendar.AM_PM) == Calendar.AM ? amPm[0] : amPm[1]);
        // Before the first layout there is no width to share; onSizeChanged fits it then.
        if (getWidth() > 0) {
            removeCallbacks(fitTask);
            post(fitTask);
        }
    }
}
