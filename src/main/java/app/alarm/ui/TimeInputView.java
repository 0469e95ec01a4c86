/*
 * Builds the time entry block of a dialog: a display line above a digit input and, on 12-hour
 * devices, an AM/PM toggle beside or below the input. The constructor fixes is24Hour and
 * zeroBasedHour and sets the starting directInput and isPm. parseTime turns 3- or 4-digit input
 * into a 24-hour hour and minute under those modes, and updateDisplay shows either that time or
 * the pending text. bindViews attaches the mode button, subtitle and note, which updateLabels
 * ignores until then. onMeasure stacks the toggle under the input when both don't fit on one row.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.R;

/**
 * 24時間表示時は、OSの24時間表示設定のまま直接入力を使う。
 * 12時間表示時は、入力欄の横にAM/PM切替を表示する。
 * 直接入力ONのときだけ、端末の12/24時間表示より優先して24時間表記の入力と表示を使う。
 */
public final class TimeInputView extends LinearLayout {
    public final TextView displayView;
    public final EditText inputView;
    public final boolean is24Hour;
    /**
     * True only on 12-hour devices whose time pattern starts with K, where hours run 0 to 11
     * instead of 1 to 12.
     */
    public final boolean zeroBasedHour;
    public final LinearLayout inputRow;
    public final MaterialButtonToggleGroup periodToggle;
    /**
     * Starts as the display's text and is shown whenever the current input doesn't parse.
     */
    public String pendingText;
    public boolean directInput;
    public boolean isPm;
    public TextView subtitleView;
    public TextView noteView;
    public Button modeButton;

    public TimeInputView(Activity activity, ThemeColors colors, TextView displayView, EditText inputView, int hour) {
        super(activity);
        this.displayView = displayView;
        this.inputView = inputView;
        this.pendingText = displayView.getText().toString();

        is24Hour = DateFormat.is24HourFormat(activity);
        // On 24-hour devices direct input is always on; otherwise it comes from the
        // DIRECT_TIME_INPUT_24_HOUR preference, which defaults to false.
        directInput = is24Hour || PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("DIRECT_TIME_INPUT_24_HOUR", false);
        zeroBasedHour = !is24Hour && Alarms.getTimeOnlyPattern(activity).startsWith("K");
        // Only the starting toggle state: hours 12 to 23 select PM, so 13 gives PM and 11 gives
        // AM.
        isPm = hour >= 12;

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        displayView.setSingleLine(is24Hour);
        if (!is24Hour) displayView.setMaxLines(2);
        addView(displayView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // In 24-hour mode the input goes straight under the display, and the toggle and row stay
        // null; onMeasure checks the toggle for that reason.
        if (is24Hour) {
            periodToggle = null;
            inputRow = null;
            addView(inputView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return;
        }

        int themeRes = colors.isLight
                ? R.style.SmartAlarmMaterialClockLight
                : R.style.SmartAlarmMaterialClockDark;
        // The toggle is inflated with a context themed with the light or dark clock style plus the
        // time picker overlay, so its buttons take that styling.
        Context periodContext = new app.alarm.ui2.ThemedContext(
                activity, themeRes);
        periodContext.getTheme().applyStyle(R.style.ThemeOverlay_MaterialComponents_TimePicker, true);
        periodToggle = (MaterialButtonToggleGroup) LayoutInflater.from(periodContext)
                .inflate(R.layout.material_clock_period_toggle, this, false);
        periodToggle.setOrientation(HORIZONTAL);
        // The toggle is hidden while direct input is on, since that mode reads entries as 24-hour
        // times.
        periodToggle.setVisibility(directInput ? GONE : VISIBLE);

        MaterialButton amButton = periodToggle.findViewById(R.id.material_clock_period_am_button);
        MaterialButton pmButton = periodToggle.findViewById(R.id.material_clock_period_pm_button);
        for (MaterialButton button : new MaterialButton[]{amButton, pmButton}) {
            button.setAllCaps(false); // ボタン既定のallCapsで大文字化しない
            button.setInsetTop(0);
            button.setInsetBottom(0);
            button.setMinimumHeight(dp(48));
            button.setMinWidth(dp(48));
            button.setMinimumWidth(dp(48));
            button.setPaddingRelative(dp(8), button.getPaddingTop(),
                    dp(8), button.getPaddingBottom());
        }
        // Label text comes from formatting a calendar set to hour 0 and then to hour 12; its other
        // fields keep the current time.
        String[] periodLabels = new String[2];
        Calendar example = Calendar.getInstance();
        example.set(Calendar.HOUR_OF_DAY, 0);
        periodLabels[0] = Alarms.formatTimeonlyampm(activity, example);
        example.set(Calendar.HOUR_OF_DAY, 12);
        periodLabels[1] = Alarms.formatTimeonlyampm(activity, example);
        amButton.setText(periodLabels[0]);
        pmButton.setText(periodLabels[1]);
        periodToggle.f(isPm ? pmButton.getId() : amButton.getId(), true);
        ButtonGroupCheckListener periodListener = new ButtonGroupCheckListener(this, pmButton);
        periodToggle.l.add(periodListener);

        inputRow = new LinearLayout(activity);
        inputRow.setGravity(Gravity.CENTER);
        inputRow.setBaselineAligned(false);
        // Zero width with weight 1 lets the input fill whatever the toggle leaves; onMeasure swaps
        // these params when it stacks the row.
        inputRow.addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.leftMargin = dp(12);
        inputRow.addView(periodToggle, toggleParams);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(4);
        addView(inputRow, rowParams);
        setPadding(dp(10), 0, dp(10), 0);
        // Runs last because parseTime reads isPm and directInput, which are set by now.
        updateDisplay();
    }

    /**
     * Keeps the three views for updateLabels and fills them at once; ActionClickListener kind 1 is
     * attached only on 12-hour devices.
     */
    public final void bindViews(Button button, TextView subtitle, TextView note) {
        modeButton = button;
        subtitleView = subtitle;
        noteView = note;
        // 24時間表示時は切替用UIを非表示にする。
        button.setVisibility(is24Hour ? GONE : VISIBLE);
        if (!is24Hour) {
            button.setOnClickListener(new ActionClickListener(1, this));
        }
        updateLabels();
    }

    public final int dp(int dp) {
        return SmartAlarmHelper.dpToPx(getContext(), dp);
    }

    public final String noteText() {
        return getContext().getString(directInput ? R.string.direct_time_note
                : R.string.direct_time_note_12);
    }

    public final String subtitleText() {
        if (directInput) return getContext().getString(R.string.set_time_subtitle);
        // The example range follows the hour scheme, 000 to 1159 for zero-based hours and 100 to
        // 1259 otherwise, which is exactly what parseTime accepts.
        return getContext().getString(
                R.string.direct_time_subtitle_12, zeroBasedHour ? "000" : "100",
                zeroBasedHour ? "1159" : "1259");
    }

    public final void updateLabels() {
        // Returns early until bindViews has set the views.
        if (modeButton == null) return;
        modeButton.setText(directInput ? R.string.direct_time_use_12_hour
                : R.string.direct_time_use_24_hour);
        subtitleView.setText(subtitleText());
        noteView.setText(noteText());
    }

    public final void setPendingText(String text) {
        pendingText = text;
        updateDisplay();
    }

    public final void updateDisplay() {
        // 24時間表示時は既存の表示をそのまま使い、入力途中の未完成値で上書きしない。
        // 12時間表示時は有効な3・4桁入力だけを表示用の時刻へ変換する。
        if (is24Hour) {
            displayView.setText(pendingText);
            return;
        }

        // For example, 730 with PM selected parses to 19:30 and is formatted, while 7x0 fails and
        // the pending text is shown.
        int[] time = parseTime(inputView.getText().toString());
        displayView.setText(time == null ? pendingText
                : Alarms.formatTimeforTimeSetting(getContext(),
                        time[0], time[1]));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only acts when a toggle exists and the width is limited; an UNSPECIFIED width gives
        // nothing to compare against.
        if (periodToggle != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            periodToggle.measure(unspecified, unspecified);
            // 4桁入力の幅とAM/PM切替が横に収まらなければ縦積みにする
            float shortCodeWidth = inputView.getPaint().measureText("0000");
            int inputMinWidth = (int) Math.ceil(shortCodeWidth) + inputView.getCompoundPaddingLeft()
                    + inputView.getCompoundPaddingRight();
            int availableWidth = Math.max(0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
            // Direct input hides the toggle, so the row never stacks then. For example, a 200 px
            // input, a 36 px margin and a 150 px toggle sum to 386 px, more than 360 px available,
            // so the row stacks.
            boolean stacked = !directInput
                    && inputMinWidth + dp(12) + periodToggle.getMeasuredWidth() > availableWidth;

            // Params are rewritten only when the orientation actually changes, because
            // setLayoutParams requests a new layout and would otherwise do so on every measure.
            if (inputRow.getOrientation() != (stacked ? VERTICAL : HORIZONTAL)) {
                inputRow.setOrientation(stacked ? VERTICAL : HORIZONTAL);
                LayoutParams inputParams = (LayoutParams) inputView.getLayoutParams();
                inputParams.width = stacked ? LayoutParams.MATCH_PARENT : 0;
                inputParams.weight = stacked ? 0 : 1;
                inputView.setLayoutParams(inputParams);

                LayoutParams toggleParams = (LayoutParams) periodToggle.getLayoutParams();
                toggleParams.leftMargin = stacked ? 0 : dp(12);
                toggleParams.topMargin = stacked ? dp(4) : 0;
                periodToggle.setLayoutParams(toggleParams);
            }
        }
        // super runs after the changes so the children are measured with the new params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final int[] parseTime(String text) {
        // The last two digits are the minutes and the rest the hour, so both 930 and 0930 mean
        // 9:30.
        if (text == null || (text.length() != 3 && text.length() != 4)) return null;

        int number = 0;
        for (int i = 0; i < text.length(); i++) {
            int digit = Character.digit(text.charAt(i), 10);
            if (digit < 0) return null;
            number = number * 10 + digit;
        }
        int inputHour = number / 100;
        int minute = number % 100;
        // Minutes 60 to 99 are rejected, for example 1275.
        if (minute >= 60) return null;

        // Direct input reads the hour as a 24-hour value from 0 to 23.
        if (directInput) {
            if (inputHour >= 24) return null;
            return new int[]{inputHour, minute};
        }

        if (zeroBasedHour ? inputHour > 11 : inputHour < 1 || inputHour > 12) return null;
        // Hour 12 becomes 0 before PM adds 12, so 12 AM is 0 and 12 PM is 12; 1015 with PM gives
        // 22:15.
        int hour24 = (inputHour % 12) + (isPm ? 12 : 0);
        return new int[]{hour24, minute};
    }
}
