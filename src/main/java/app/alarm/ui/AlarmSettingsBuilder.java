/*
 * Rebuilds the repeat-mode editor used by three alarm screens, and separately answers tint-list
 * lookups for drawable ids. An instance made with the nine-argument constructor holds an editor
 * kind, the hosting activity, its LinearLayout container, a ScrollView, a DialogTheme and an
 * AlarmSettings. For such an instance, rebuild clears the container and reads the alarm's repeat
 * kind. It then appends ten option rows in a fixed order and expands the detail panel of the
 * selected kind under its row. Finally it posts a scroll to that row when
 * AlarmSettings.pendingScroll asks for one. Panels clamp stored values into the ranges their
 * spinners and date pickers accept, and write the clamped values back into AlarmSettings before
 * those widgets are set from them. The no-argument instance reuses the same Object fields as
 * drawable id lists, which getTintList searches; createButtonTint, createRatingDrawable and
 * setTintFilter are static and keep no state.
 */
package app.alarm.ui;

import app.alarm.ui2.AlarmSettings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import compat.PermissionCompat;
import jp.cytanex.SmartAlarm.AlarmRepository;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

import app.layout.LayoutHelper;
import androidx.core.graphics.ColorUtils;

import app.alarm.ui2.AlarmResetTask;
import app.alarm.ui2.AlarmStateUpdater;
import app.alarm.ui2.AlarmToggleTask;
import app.alarm.ui2.CalendarDayAdapter;
import app.alarm.ui.AlarmStartDateListener;
import app.alarm.ui2.DatePickerToggleListener2;
import app.alarm.ui2.DateChangeListener2;
import app.alarm.ui2.FromDateChangeListener;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.IntervalSpinnerListener;
import app.alarm.ui2.BackupData;
import app.alarm.ui2.AlarmSettingStepTask;
import app.alarm.ui2.MultiAlarmToggleTask;
import app.alarm.ui2.OptionClickListener;
import app.alarm.ui2.RepeatSpinnerListener;
import app.alarm.ui2.ScrollToViewRunnable;
import app.alarm.ui2.SettingAlarmToggleTask;
import app.alarm.ui2.AlarmDateChangedListener;
import app.alarm.ui2.DurationListener;
import app.alarm.ui2.SpinnerSelectionListener;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.SpinnerSelectionListener2;
import app.alarm.ui2.TimeTextUpdater;
import app.alarm.ui2.ViewHelpers;

/* Builds the repeat-mode section of the alarm editors (SettingAlarm, SetAlarm, SetMultiAlarms).
 * An instance made with the no-argument constructor instead supplies drawable tint lists. */
public final class AlarmSettingsBuilder {

  /**
   * Chooses the branch rebuild takes. 1 builds the SetAlarm layout and 2 builds the SetMultiAlarms
   * layout. Every other value, including the 0 set by the no-argument constructor, falls into the
   * SettingAlarm branch. Because the field is final, one instance always builds for the same
   * screen.
   */
  public final int mode;

  // Editor instances: container, scroll view, theme, alarm data, self-reference holder and owning activity.
  // The no-argument instance keeps drawable id lists in these slots instead.
  public final Object container;
  public final Object scrollView;
  public final Object settings;
  public final Object alarmData;
  public final Object helpers;
  public final Object activity;

  /**
   * Tint-table instance: every Object field receives an int[] of drawable resource ids instead of
   * a view or data object. getTintList casts scrollView, helpers and activity back to int[] and
   * tests membership by exact int value. rebuild must not be called on this instance, because its
   * casts to SettingAlarm, LinearLayout and ScrollView would throw ClassCastException on these
   * arrays.
   */
  public AlarmSettingsBuilder() {
    mode = 0;
    container = new int[] { 2131230836, 2131230834, 2131230760 };
    scrollView = new int[] { 2131230784, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha,
        R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha,
        R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha };
    settings = new int[] { 2131230833, 2131230835, 2131230777, R.drawable.abc_text_cursor_material, 2131230830, 2131230831,
        2131230832 };
    alarmData = new int[] { 2131230809, R.drawable.abc_cab_background_internal_bg, 2131230808 };
    helpers = new int[] { R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material };
    activity = new int[] { R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
        R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim };
  }

  /**
   * Linear scan that returns true at the first element equal to value and false after the last. An
   * empty array yields false, and duplicate entries only lengthen the scan. A null array throws
   * NullPointerException from the for-each loop. getTintList uses it to test a drawable id against
   * the id lists stored by the no-argument constructor.
   */
  public static boolean contains(int[] array, int value) {
    for (int element : array) {
      if (element == value) return true;
    }
    return false;
  }

  /**
   * Builds the four-state tint for button backgrounds from one base color. The disabled color
   * always comes from the disabled variant of the theme's colorButtonNormal, whatever the base is.
   * Pressed and focused both show the theme's colorControlHighlight composited over the base. The
   * base itself is the color for the last state set. getTintList calls this with
   * colorButtonNormal, with colorAccent, and with 0 for borderless buttons.
   */
  public static ColorStateList createButtonTint(Context context, int accentColor) {
    int[] colors = new int[4];
    int highlight = AlarmRepository.getThemeColor(context, R.attr.colorControlHighlight);
    colors[0] = AlarmRepository.getDisabledThemeColor(context, R.attr.colorButtonNormal);
    // ColorUtils.compositeColors draws its first argument over its second. With accentColor 0,
    // which is fully transparent, the result equals the highlight color, so a pressed borderless
    // button shows the bare highlight. With an opaque accent the result stays opaque, shifted
    // toward the highlight by the highlight's alpha.
    colors[1] = ColorUtils.compositeColors(highlight, accentColor);
    colors[2] = ColorUtils.compositeColors(highlight, accentColor);
    colors[3] = accentColor;

    // ColorStateList returns the color of the first state set the drawable's current state
    // matches, so this order is a priority list. A disabled button keeps the disabled color even
    // while pressed, pressed wins over focused, and stateDefault is tried last. The colors array
    // must stay index-aligned with these four entries.
    int[][] states = { AlarmRepository.stateDisabled, AlarmRepository.statePressed, AlarmRepository.stateFocused, AlarmRepository.stateDefault };
    return new ColorStateList(states, colors);
  }

  /**
   * Produces the layered drawable a rating bar draws. It uses a filled star for the background, a
   * half star for secondary progress and the filled star again for progress, each sized to
   * sizeResId in pixels. If loadDrawable returns null for either star, the instanceof test is
   * false and the setBounds call in the rasterizing branch throws NullPointerException.
   */
  public static LayerDrawable createRatingDrawable(DialogBuilder dialogBuilder, Context context, int sizeResId) {
    int size = context.getResources().getDimensionPixelSize(sizeResId);
    Drawable filledStar = dialogBuilder.loadDrawable(context, R.drawable.abc_star_black_48dp);
    Drawable halfStar = dialogBuilder.loadDrawable(context, R.drawable.abc_star_half_black_48dp);

    BitmapDrawable backgroundLayer;
    BitmapDrawable progressLayer;

    // A BitmapDrawable whose intrinsic width and height already equal the requested size is used
    // as it is. For example, with a dimension of 48 px and a 48×48 star bitmap no new bitmap is
    // allocated. A 36 px dimension sends the same star to the rasterizing branch.
    if (filledStar instanceof BitmapDrawable &&
        filledStar.getIntrinsicWidth() == size &&
        filledStar.getIntrinsicHeight() == size) {
      backgroundLayer = (BitmapDrawable) filledStar;
      // A second BitmapDrawable over the same Bitmap gives the progress layer its own drawable
      // object. The horizontal tile mode set on it below therefore does not alter the background
      // layer, which is the loaded drawable itself.
      progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
    } else {
      // Any other drawable, for example a vector star or a bitmap of another size, is drawn once
      // into a fresh size×size ARGB_8888 bitmap, and setBounds scales it to fill that square.
      // Background and progress then wrap the same bitmap in two distinct BitmapDrawable objects,
      // so they share pixels but not tile settings.
      Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      filledStar.setBounds(0, 0, size, size);
      filledStar.draw(canvas);
      backgroundLayer = new BitmapDrawable(bitmap);
      progressLayer = new BitmapDrawable(bitmap);
    }

    // Repeating on the X axis lets one star bitmap fill the progress layer's width as a row of
    // stars. The background and secondary layers keep the default tile mode.
    progressLayer.setTileModeX(Shader.TileMode.REPEAT);

    BitmapDrawable secondaryLayer;
    // The half star follows the same reuse-or-rasterize rule as the filled star, but yields a
    // single layer that gets no tile mode.
    if (halfStar instanceof BitmapDrawable &&
        halfStar.getIntrinsicWidth() == size &&
        halfStar.getIntrinsicHeight() == size) {
      secondaryLayer = (BitmapDrawable) halfStar;
    } else {
      Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      halfStar.setBounds(0, 0, size, size);
      halfStar.draw(canvas);
      secondaryLayer = new BitmapDrawable(bitmap);
    }

    // Layer order is drawing order, so the background is drawn first and progress last, on top.
    // ProgressBar and RatingBar look up the layers by the ids android.R.id.background,
    // secondaryProgress and progress, so changing an id or the layer it is set on changes what the
    // bar displays.
    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { backgroundLayer, secondaryLayer, progressLayer });
    layerDrawable.setId(0, android.R.id.background);
    layerDrawable.setId(1, android.R.id.secondaryProgress);
    layerDrawable.setId(2, android.R.id.progress);
    return layerDrawable;
  }

  /**
   * Recreates the whole repeat section from AlarmSettings on every call rather than updating
   * existing widgets. The row, button and cell tasks created here receive the AlarmSettingsBuilder
   * found at helpers[0]. Each case expects the fields set by the nine-argument constructor: an
   * activity of the matching type, a LinearLayout, a ScrollView, a DialogTheme, an AlarmSettings
   * and an AlarmSettingsBuilder[] with at least one element. Any other content makes the casts or
   * the [0] access throw.
   */
  public void rebuild() {
    switch (mode) {
      // SettingAlarm branch, reached for every mode other than 1 and 2. It builds option rows with
      // addToggleRow, expanded panels with createIndentedRow, and uses SettingAlarm's static date
      // helpers for the bounds.
      default:
        SettingAlarm settingAlarm = (SettingAlarm) this.activity;
        LinearLayout container = (LinearLayout) this.container;
        ScrollView scrollView = (ScrollView) this.scrollView;
        DialogTheme theme = (DialogTheme) this.settings;
        AlarmSettings alarmData = (AlarmSettings) this.alarmData;
        AlarmSettingsBuilder helper = ((AlarmSettingsBuilder[]) this.helpers)[0];
        int alarmSound = SettingAlarm.alarmSoundId;

        // Clearing first means repeated calls replace the section instead of appending a second
        // copy of all ten rows.
        container.removeAllViews();
        // This local shadows the mode field; inside this branch mode is the alarm's repeat kind, 0
        // through 9. A value outside 0 to 9 leaves every row unchecked and expands no panel.
        // scrollTarget then stays null, so no scroll is posted at the end.
        int mode = SettingAlarm.getRepeatKind(alarmData);

        // Every option row is built, selected or not. Its checked state is the comparison with the
        // repeat kind, and it gets its own AlarmStateUpdater action code. The row is kept so that,
        // if selected, it becomes the scroll target. The kinds are distinct integers, so at most
        // one row is checked and at most one panel below is expanded.
        LinearLayout neverRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.never),
            mode == 0,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 9));
        LinearLayout scrollTarget = null;
        if (mode == 0) {
          scrollTarget = neverRow;
        }

        // The never-repeat kind adds a single delete-after-dismiss toggle, bound to
        // alarmData.deleteAfterDismiss. It goes straight into the main container under the
        // selected row rather than into an indented panel, and it passes true where the option
        // rows pass false.
        if (mode == 0) {
          settingAlarm.addToggleRow(
              container,
              theme,
              settingAlarm.getString(R.string.delete_after_dismiss_b),
              alarmData.deleteAfterDismiss,
              true,
              new SettingAlarmToggleTask(alarmData, helper, 4));
        }

        LinearLayout dailyRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.every_day),
            mode == 1,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 10));
        if (mode == 1) {
          scrollTarget = dailyRow;
        }

        // Every-day expands to an indented panel holding just the exception row. Every
        // SettingAlarm panel except the specified-day one ends with addExceptionRow.
        if (mode == 1) {
          LinearLayout exceptionContainer = settingAlarm.createIndentedRow(container, theme);
          settingAlarm.addExceptionRow(exceptionContainer, theme, alarmData, helper);
        }

        LinearLayout weeklyRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.specification_week),
            mode == 2,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 11));
        if (mode == 2) {
          scrollTarget = weeklyRow;
        }

        // Weekly puts the weekday picker and then the exception row into one indented panel. The
        // false flag is passed to addWeekdayPicker the same way in both weekly kinds.
        if (mode == 2) {
          LinearLayout weeklyDatesContainer = settingAlarm.createIndentedRow(container, theme);
          settingAlarm.addWeekdayPicker(weeklyDatesContainer, theme, alarmData, helper, false);
          settingAlarm.addExceptionRow(weeklyDatesContainer, theme, alarmData, helper);
        }

        LinearLayout savedWeeklyRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.specification_week_and_specifieddays, settingAlarm.getString(R.string.saved_dates)),
            mode == 3,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 0));
        if (mode == 3) {
          scrollTarget = savedWeeklyRow;
        }

        // Weekly plus saved dates stacks three sections in one panel, in this order: weekday
        // picker, saved-date list, exceptions.
        if (mode == 3) {
          LinearLayout savedWeeklyContainer = settingAlarm.createIndentedRow(container, theme);
          settingAlarm.addWeekdayPicker(savedWeeklyContainer, theme, alarmData, helper, false);
          settingAlarm.addSavedDates(savedWeeklyContainer, theme, alarmData, helper);
          settingAlarm.addExceptionRow(savedWeeklyContainer, theme, alarmData, helper);
        }

        LinearLayout savedDatesRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.saved_dates),
            mode == 4,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 1));
        if (mode == 4) {
          scrollTarget = savedDatesRow;
        }

        // Saved dates alone reuses the saved-date section of the combined kind, without the
        // weekday picker.
        if (mode == 4) {
          LinearLayout savedDatesContainer = settingAlarm.createIndentedRow(container, theme);
          settingAlarm.addSavedDates(savedDatesContainer, theme, alarmData, helper);
          settingAlarm.addExceptionRow(savedDatesContainer, theme, alarmData, helper);
        }

        LinearLayout specifiedRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.specification_day),
            mode == 5,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 2));
        if (mode == 5) {
          scrollTarget = specifiedRow;
        }
        // Specified-day panel: a message, a value label, a wheel date picker limited to a two-year
        // window starting at getTomorrowStart, a companion picker row, the yearly toggle and,
        // while the date is not yearly, delete after dismiss.
        if (mode == 5) {
          LinearLayout specifiedDateContainer = settingAlarm.createIndentedRow(container, theme);

          TextView specifiedDateDesc = SettingsUtils.createMessageView(settingAlarm, theme);
          specifiedDateDesc.setText(settingAlarm.getString(R.string.specification_day_message));
          specifiedDateDesc.setGravity(3);
          specifiedDateDesc.setPadding(0, 0, 0, 0);
          // LayoutParams(-1, -2) is MATCH_PARENT width and WRAP_CONTENT height. This sizing is
          // used for nearly every child added in this method, so rows stretch across the panel and
          // take their natural height.
          LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-1, -2);
          descParams.setMargins(0, 0, 0, 0);
          specifiedDateContainer.addView(specifiedDateDesc, descParams);

          TextView specifiedDateValue = settingAlarm.createSectionTitle(theme);
          specifiedDateValue.setText(SettingAlarm.formatDateOrTomorrow(alarmData.dateMillis));

          DatePicker specifiedDatePicker = SettingsUtils.createWheelDatePicker(settingAlarm, theme);

          // Upper bound: two years and one day are added to the current instant, then the time of
          // day is cleared. For example, at 15:30 on day D this gives midnight at the start of day
          // D+1 two years later, which is two years after a lower bound of midnight on day D+1.
          Calendar tomorrowStart = SettingAlarm.getTomorrowStart();
          Calendar maxSpecifiedDate = Calendar.getInstance();
          maxSpecifiedDate.setTimeInMillis(System.currentTimeMillis());
          maxSpecifiedDate.add(Calendar.YEAR, 2);
          maxSpecifiedDate.add(Calendar.DAY_OF_YEAR, 1);
          SettingAlarm.clearTimeOfDay(maxSpecifiedDate);

          Calendar selectedSpecifiedDate = Calendar.getInstance();
          long specifiedDate = alarmData.dateMillis;
          // A stored 0 is treated as unset: the picker starts on the lower bound.
          // alarmData.dateMillis stays 0 in that case, because the substituted value passes the
          // range check below and nothing is written back.
          selectedSpecifiedDate.setTimeInMillis(specifiedDate == 0L ? tomorrowStart.getTimeInMillis() : specifiedDate);
          SettingAlarm.clearTimeOfDay(selectedSpecifiedDate);

          // A date before the lower bound or after the upper bound is replaced by the lower bound,
          // not by the nearer bound. A date three years ahead therefore becomes the first allowed
          // day, not the last. The value is written back so the stored alarm matches the picker,
          // and the label set above from the old value is refreshed. Both sides are cleared to
          // midnight, so a date equal to either bound passes unchanged.
          if (selectedSpecifiedDate.before(tomorrowStart) || selectedSpecifiedDate.after(maxSpecifiedDate)) {
            selectedSpecifiedDate.setTimeInMillis(tomorrowStart.getTimeInMillis());
            alarmData.dateMillis = tomorrowStart.getTimeInMillis();
            specifiedDateValue.setText(SettingAlarm.formatDateOrTomorrow(alarmData.dateMillis));
          }

          // Bounds are applied before updateDate so the requested date lies inside them. No
          // listener is attached yet, so these calls cannot feed a change back into alarmData.
          specifiedDatePicker.setMinDate(tomorrowStart.getTimeInMillis());
          specifiedDatePicker.setMaxDate(maxSpecifiedDate.getTimeInMillis());
          specifiedDatePicker.updateDate(
              selectedSpecifiedDate.get(Calendar.YEAR),
              selectedSpecifiedDate.get(Calendar.MONTH),
              selectedSpecifiedDate.get(Calendar.DAY_OF_MONTH));
          specifiedDatePicker.setCalendarViewShown(false);

          // The wheel sits in a centered wrapper with minus 36 dp padding at top and bottom. The
          // wrapper is therefore 72 dp shorter than the picker, and with the ViewGroup default of
          // clipping children, the picker's top and bottom 36 dp fall outside it. The same wrapper
          // values recur for every wheel picker in all three branches.
          LinearLayout specifiedRingWrapper = new LinearLayout(settingAlarm);
          specifiedRingWrapper.setGravity(17);
          specifiedRingWrapper.setPadding(
              0,
              -SettingsUtils.dpToPixels(settingAlarm, 36),
              0,
              -SettingsUtils.dpToPixels(settingAlarm, 36));
          specifiedRingWrapper.addView(specifiedDatePicker, new LinearLayout.LayoutParams(-1, -2));

          // Negative 10 dp side margins let the wrapper extend 10 dp past each side of the
          // indented panel's content area.
          LinearLayout.LayoutParams specifiedRingParams = new LinearLayout.LayoutParams(-1, -2);
          specifiedRingParams.setMargins(
              -SettingsUtils.dpToPixels(settingAlarm, 10),
              0,
              -SettingsUtils.dpToPixels(settingAlarm, 10),
              0);
          specifiedDateContainer.addView(specifiedRingWrapper, specifiedRingParams);

          // init sets the same date again and attaches DateChangeListener2 with code 2, after
          // bounds and date are final. Later wheel changes are delivered to that listener, which
          // holds alarmData and the value label.
          specifiedDatePicker.init(
              selectedSpecifiedDate.get(Calendar.YEAR),
              selectedSpecifiedDate.get(Calendar.MONTH),
              selectedSpecifiedDate.get(Calendar.DAY_OF_MONTH),
              new DateChangeListener2(settingAlarm, alarmData, specifiedDateValue, 2));

          // The companion row receives the wrapper, picker and label, then the same lower bound,
          // upper bound and selected time computed above, the two button captions and a BackupData
          // callback with code 5. A change to the range rules must keep these three values
          // consistent with the wheel's setMinDate and setMaxDate.
          SettingsUtils.addDatePickerRow(
              settingAlarm,
              specifiedDateContainer,
              theme,
              specifiedRingWrapper,
              specifiedDatePicker,
              specifiedDateValue,
              tomorrowStart.getTimeInMillis(),
              maxSpecifiedDate.getTimeInMillis(),
              selectedSpecifiedDate.getTimeInMillis(),
              settingAlarm.getString(R.string.calendar_button),
              settingAlarm.getString(R.string.date_dial_button),
              new BackupData(settingAlarm, alarmData, specifiedDateValue, 5));

          // Yearly toggle bound to specifyEveryYearDay, added inside the panel with
          // SettingAlarmToggleTask code 0.
          settingAlarm.addToggleRow(
              specifiedDateContainer,
              theme,
              settingAlarm.getString(R.string.set_every_years),
              alarmData.specifyEveryYearDay,
              false,
              new SettingAlarmToggleTask(alarmData, helper, 0));
          // The delete-after-dismiss toggle is built only while the date is not yearly. The
          // condition is read when the section is built, so changing the yearly toggle shows or
          // hides it on the next rebuild.
          if (!alarmData.specifyEveryYearDay) {
            settingAlarm.addToggleRow(
                specifiedDateContainer,
                theme,
                settingAlarm.getString(R.string.delete_after_dismiss_b),
                alarmData.deleteAfterDismiss,
                true,
                new SettingAlarmToggleTask(alarmData, helper, 1));
          }
        }

        LinearLayout intervalRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.every_N_days),
            mode == 6,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 3));
        if (mode == 6) {
          scrollTarget = intervalRow;
        }

        // Every-N-days panel: a start date from today to one year ahead, an interval spinner
        // offering 2 to 100 days, and the exception row.
        if (mode == 6) {
          LinearLayout intervalContainer = settingAlarm.createIndentedRow(container, theme);
          // Clamps the interval into 2 to 100 and stores it back before the spinner is built. The
          // spinner's index is the interval minus 2, and it has entries for that range only. A
          // stored 0 becomes 2 at index 0, and 250 becomes 100 at index 98.
          alarmData.everyNDaysRepeat = Math.max(2, Math.min(100, alarmData.everyNDaysRepeat));

          settingAlarm.addSectionHeader(
              intervalContainer,
              theme,
              settingAlarm.getString(R.string.everyNdays_subtitle));

          TextView intervalDescription = SettingsUtils.createMessageView(settingAlarm, theme);
          intervalDescription.setText(settingAlarm.getString(R.string.everyNdays_message));
          intervalDescription.setGravity(3);
          intervalDescription.setPadding(0, 0, 0, 0);
          LayoutHelper.addWithSize(-1, -2, intervalContainer, intervalDescription);

          TextView startLabel = settingAlarm.createSubtitleText(
              theme,
              settingAlarm.getString(R.string.everyNdays_start_date_title));
          LinearLayout.LayoutParams startLabelParams = new LinearLayout.LayoutParams(-1, -2);
          startLabelParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, 8), 0, SettingsUtils.dpToPixels(settingAlarm, 2));
          intervalContainer.addView(startLabel, startLabelParams);

          TextView startValue = settingAlarm.createSectionTitle(theme);
          // The label is first formatted from the raw startDateMillis and formatted again below if
          // the date is clamped. As with the specified date, a stored 0 opens the picker on today
          // but remains 0 in alarmData, so this label is formatted from 0.
          startValue.setText(settingAlarm.getString(R.string.from, SettingAlarm.formatDate(alarmData.startDateMillis)));

          DatePicker intervalDatePicker = SettingsUtils.createWheelDatePicker(settingAlarm, theme);

          Calendar todayStart = Calendar.getInstance();
          todayStart.setTimeInMillis(System.currentTimeMillis());
          SettingAlarm.clearTimeOfDay(todayStart);

          // Upper bound: midnight of the same calendar day one year from now. Lower bound:
          // midnight today. Both ends are inclusive, because the selection is also cleared to
          // midnight before the comparison.
          Calendar maxStartDate = Calendar.getInstance();
          maxStartDate.setTimeInMillis(System.currentTimeMillis());
          maxStartDate.add(Calendar.YEAR, 1);
          SettingAlarm.clearTimeOfDay(maxStartDate);

          Calendar selectedStartDate = Calendar.getInstance();
          long fromDate = alarmData.startDateMillis;
          selectedStartDate.setTimeInMillis(fromDate == 0L ? todayStart.getTimeInMillis() : fromDate);
          SettingAlarm.clearTimeOfDay(selectedStartDate);

          // An out-of-range start, including any day before today, snaps to today, is written back
          // to startDateMillis, and the label is rebuilt with the from-string.
          if (selectedStartDate.before(todayStart) || selectedStartDate.after(maxStartDate)) {
            selectedStartDate.setTimeInMillis(todayStart.getTimeInMillis());
            alarmData.startDateMillis = todayStart.getTimeInMillis();
            startValue.setText(settingAlarm.getString(R.string.from, SettingAlarm.formatDate(alarmData.startDateMillis)));
          }

          intervalDatePicker.setMinDate(todayStart.getTimeInMillis());
          intervalDatePicker.setMaxDate(maxStartDate.getTimeInMillis());
          intervalDatePicker.updateDate(
              selectedStartDate.get(Calendar.YEAR),
              selectedStartDate.get(Calendar.MONTH),
              selectedStartDate.get(Calendar.DAY_OF_MONTH));
          intervalDatePicker.setCalendarViewShown(false);

          LinearLayout intervalRingWrapper = new LinearLayout(settingAlarm);
          intervalRingWrapper.setGravity(17);
          intervalRingWrapper.setPadding(
              0,
              -SettingsUtils.dpToPixels(settingAlarm, 36),
              0,
              -SettingsUtils.dpToPixels(settingAlarm, 36));
          intervalRingWrapper.addView(intervalDatePicker, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout.LayoutParams intervalRingParams = new LinearLayout.LayoutParams(-1, -2);
          intervalRingParams.setMargins(
              -SettingsUtils.dpToPixels(settingAlarm, 10),
              0,
              -SettingsUtils.dpToPixels(settingAlarm, 10),
              0);
          intervalContainer.addView(intervalRingWrapper, intervalRingParams);

          // AlarmDateChangedListener with code 0 is attached last, after bounds and date are set,
          // and receives later wheel changes together with alarmData and the start label.
          intervalDatePicker.init(
              selectedStartDate.get(Calendar.YEAR),
              selectedStartDate.get(Calendar.MONTH),
              selectedStartDate.get(Calendar.DAY_OF_MONTH),
              new AlarmDateChangedListener(settingAlarm, alarmData, startValue, 0));

          // Here the companion row gets DurationListener code 0 instead of BackupData, with today,
          // the one-year bound and the current selection.
          SettingsUtils.addDatePickerRow(
              settingAlarm,
              intervalContainer,
              theme,
              intervalRingWrapper,
              intervalDatePicker,
              startValue,
              todayStart.getTimeInMillis(),
              maxStartDate.getTimeInMillis(),
              selectedStartDate.getTimeInMillis(),
              settingAlarm.getString(R.string.calendar_button),
              settingAlarm.getString(R.string.date_dial_button),
              new DurationListener(settingAlarm, alarmData, startValue, 0));

          TextView intervalTitle = settingAlarm.createSubtitleText(
              theme,
              settingAlarm.getString(R.string.everyNdays_interval_title));
          LinearLayout.LayoutParams intervalTitleParams = new LinearLayout.LayoutParams(-1, -2);
          intervalTitleParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, 8), 0, SettingsUtils.dpToPixels(settingAlarm, 2));
          intervalContainer.addView(intervalTitle, intervalTitleParams);

          TextView intervalValue = settingAlarm.createSectionTitle(theme);
          intervalValue.setText(settingAlarm.getString(R.string.everyNdays_end_message, Integer.valueOf(alarmData.everyNDaysRepeat)));

          ArrayAdapter intervalAdapter = new CalendarDayAdapter(settingAlarm, theme);
          // Adds 99 entries, one for each interval from 2 through 100 (the loop stops before 101),
          // so entry i stands for i + 2 days. Changing either end means changing the clamp above
          // and the setSelection offset together.
          for (int days = 2; days < 101; days++) {
            intervalAdapter.add(settingAlarm.getString(R.string.everyNdays_goto, Integer.valueOf(days)));
          }

          Spinner intervalSpinner = SettingsUtils.createSpinner(settingAlarm, theme);
          intervalSpinner.setAdapter(intervalAdapter);
          // Index everyNDaysRepeat - 2 is within 0 to 98 because of the clamp.
          // SpinnerSelectionListener code 0 receives later selections together with the value
          // label.
          intervalSpinner.setSelection(alarmData.everyNDaysRepeat - 2);
          intervalSpinner.setOnItemSelectedListener(
              new SpinnerSelectionListener(settingAlarm, alarmData, intervalValue, 0));
          LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2);
          spinnerParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, 8), 0, 0);
          intervalContainer.addView(intervalSpinner, spinnerParams);
          intervalContainer.addView(intervalValue, new LinearLayout.LayoutParams(-1, -2));
          // An empty View 8 dp tall spaces the value label from the exception row. The same spacer
          // closes the day-of-month and nth-weekday panels.
          intervalContainer.addView(new View(settingAlarm), new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(settingAlarm, 8)));

          settingAlarm.addExceptionRow(intervalContainer, theme, alarmData, helper);
        }

        LinearLayout dayOfMonthRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.nth_day_of_every_month),
            mode == 7,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 4));
        if (mode == 7) {
          scrollTarget = dayOfMonthRow;
        }

        // Day-of-month panel: a single spinner with days 1 to 31 plus a last-day entry, a preview
        // label and the exception row.
        if (mode == 7) {
          LinearLayout dayOfMonthContainer = settingAlarm.createIndentedRow(container, theme);
          // Clamps nthDay into 1 to 32 and writes it back. 32 stands for the last day of the
          // month, matching the preview text and the spinner's 32nd entry.
          alarmData.nthDay = Math.max(1, Math.min(32, alarmData.nthDay));

          TextView dayOfMonthTitle = settingAlarm.createSubtitleText(
              theme,
              settingAlarm.getString(R.string.nth_day_of_every_month));
          LinearLayout.LayoutParams dayOfMonthTitleParams = new LinearLayout.LayoutParams(-1, -2);
          dayOfMonthTitleParams.setMargins(0, 0, 0, SettingsUtils.dpToPixels(settingAlarm, 2));
          dayOfMonthContainer.addView(dayOfMonthTitle, dayOfMonthTitleParams);

          TextView dayOfMonthValue = settingAlarm.createSectionTitle(theme);
          // The preview uses the last-day string for 32 and the numbered-day string otherwise. A
          // value of 31 therefore reads as day 31 and stays distinct from the last day.
          dayOfMonthValue.setText(settingAlarm.getString(
              R.string.nth_day_preview,
              alarmData.nthDay == 32
                  ? settingAlarm.getString(R.string.last_day_of_the_month)
                  : settingAlarm.getString(R.string.nth_day_items, Integer.valueOf(alarmData.nthDay))));

          ArrayAdapter dayOfMonthAdapter = new CalendarDayAdapter(settingAlarm, theme);
          // Entries 0 to 30 are days 1 to 31, and entry 31 is the last-day string, giving 32
          // entries for the clamped range. setSelection(nthDay - 1) maps 1 to index 0 and 32 to
          // index 31.
          for (int day = 1; day <= 31; day++) {
            dayOfMonthAdapter.add(settingAlarm.getString(R.string.nth_day_items, Integer.valueOf(day)));
          }
          dayOfMonthAdapter.add(settingAlarm.getString(R.string.last_day_of_the_month));

          Spinner dayOfMonthSpinner = SettingsUtils.createSpinner(settingAlarm, theme);
          dayOfMonthSpinner.setAdapter(dayOfMonthAdapter);
          dayOfMonthSpinner.setSelection(alarmData.nthDay - 1);
          // RecurrenceSpinnerListener code 1 receives selections together with alarmData and the
          // preview label.
          dayOfMonthSpinner.setOnItemSelectedListener(
              new RecurrenceSpinnerListener(settingAlarm, alarmData, dayOfMonthValue, 1));
          LinearLayout.LayoutParams dayOfMonthSpinnerParams = new LinearLayout.LayoutParams(-1, -2);
          dayOfMonthSpinnerParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, 8), 0, 0);
          dayOfMonthContainer.addView(dayOfMonthSpinner, dayOfMonthSpinnerParams);
          dayOfMonthContainer.addView(dayOfMonthValue, new LinearLayout.LayoutParams(-1, -2));
          dayOfMonthContainer.addView(new View(settingAlarm), new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(settingAlarm, 8)));

          settingAlarm.addExceptionRow(dayOfMonthContainer, theme, alarmData, helper);
        }

        LinearLayout weekdayOfMonthRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.nth_weekday_of_every_month),
            mode == 8,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 5));
        if (mode == 8) {
          scrollTarget = weekdayOfMonthRow;
        }
        // Nth-weekday panel: one spinner for the week of the month and one for the weekday,
        // combined into one integer kept in intervalValue.
        if (mode == 8) {
          LinearLayout weekdayOfMonthContainer = settingAlarm.createIndentedRow(container, theme);
          // The code is normalized through SettingAlarm.normalizeWeekCode and stored back before
          // either spinner reads it.
          alarmData.intervalValue = SettingAlarm.normalizeWeekCode(alarmData.intervalValue);

          settingAlarm.addSectionHeader(
              weekdayOfMonthContainer,
              theme,
              settingAlarm.getString(R.string.nth_weekday_subtitle));

          TextView weekdayOfMonthTitle = settingAlarm.createSubtitleText(
              theme,
              settingAlarm.getString(R.string.nth_weekday_of_every_month));
          LinearLayout.LayoutParams weekdayOfMonthTitleParams = new LinearLayout.LayoutParams(-1, -2);
          weekdayOfMonthTitleParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, 8), 0, SettingsUtils.dpToPixels(settingAlarm, 2));
          weekdayOfMonthContainer.addView(weekdayOfMonthTitle, weekdayOfMonthTitleParams);

          String[] monthWeekLabels = settingAlarm.getResources().getStringArray(R.array.nth_week_days_of_every_month);
          String[] weekdayLabels = settingAlarm.getResources().getStringArray(R.array.nth_week_days);

          ArrayAdapter monthWeekAdapter = new CalendarDayAdapter(settingAlarm, theme);
          // Week spinner: five labels from nth_week_days_of_every_month at indexes 0 to 4, then a
          // last entry at index 5. The loop reads indexes 0 to 4 of that string array, so the
          // resource needs at least five entries or the loop throws
          // ArrayIndexOutOfBoundsException.
          for (int i = 0; i < 5; i++) {
            monthWeekAdapter.add(settingAlarm.getString(R.string.nth_weekday_items, monthWeekLabels[i]));
          }
          monthWeekAdapter.add(settingAlarm.getString(R.string.last));

          ArrayAdapter weekdayAdapter = new CalendarDayAdapter(settingAlarm, theme);
          // One weekday entry per label of nth_week_days in resource order, so a weekday spinner
          // index equals the array index.
          for (String label : weekdayLabels) {
            weekdayAdapter.add(label);
          }

          Spinner monthWeekSpinner = SettingsUtils.createSpinner(settingAlarm, theme);
          Spinner weekdaySpinner = SettingsUtils.createSpinner(settingAlarm, theme);
          monthWeekSpinner.setAdapter(monthWeekAdapter);
          weekdaySpinner.setAdapter(weekdayAdapter);
          // The normalized code is split by decimal digits: the tens digit minus one picks the
          // week entry, and the units digit picks the weekday entry. For example, 23 selects week
          // index 1, the second entry, and weekday index 3, while a tens digit of 6 selects the
          // last entry. This assumes normalization yields a tens digit from 1 to 6 and a units
          // digit below the weekday array's length.
          monthWeekSpinner.setSelection(SettingAlarm.normalizeWeekCode(alarmData.intervalValue) / 10 - 1);
          weekdaySpinner.setSelection(SettingAlarm.normalizeWeekCode(alarmData.intervalValue) % 10);

          TextView weekdayOfMonthValue = settingAlarm.createSectionTitle(theme);
          weekdayOfMonthValue.setText(settingAlarm.formatNthWeek(alarmData.intervalValue));

          // One IntervalSpinnerListener with code 2 is attached to both spinners and holds both. A
          // change in either spinner therefore reaches an object that can read the other spinner's
          // current selection.
          IntervalSpinnerListener weekdayOfMonthSpinnerListener = new IntervalSpinnerListener(
              settingAlarm,
              alarmData,
              monthWeekSpinner,
              weekdaySpinner,
              weekdayOfMonthValue,
              2);
          monthWeekSpinner.setOnItemSelectedListener(weekdayOfMonthSpinnerListener);
          weekdaySpinner.setOnItemSelectedListener(weekdayOfMonthSpinnerListener);

          LinearLayout.LayoutParams monthWeekSpinnerParams = new LinearLayout.LayoutParams(-1, -2);
          monthWeekSpinnerParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, 8), 0, 0);
          weekdayOfMonthContainer.addView(monthWeekSpinner, monthWeekSpinnerParams);

          LinearLayout.LayoutParams weekdaySpinnerParams = new LinearLayout.LayoutParams(-1, -2);
          weekdaySpinnerParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, 14), 0, 0);
          weekdayOfMonthContainer.addView(weekdaySpinner, weekdaySpinnerParams);
          weekdayOfMonthContainer.addView(weekdayOfMonthValue, new LinearLayout.LayoutParams(-1, -2));
          weekdayOfMonthContainer.addView(
              new View(settingAlarm),
              new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(settingAlarm, 8)));

          settingAlarm.addExceptionRow(weekdayOfMonthContainer, theme, alarmData, helper);
        }

        LinearLayout repeatPatternRow = settingAlarm.addToggleRow(
            container,
            theme,
            settingAlarm.getString(R.string.repeat_pattern),
            mode == 9,
            false,
            new AlarmStateUpdater(settingAlarm, alarmData, helper, 6));
        if (mode == 9) {
          scrollTarget = repeatPatternRow;
        }

        // Repeat-pattern panel: a start date from today to one year ahead, a grid of up to 14 days
        // each marked ring or silent, buttons that add or remove days, and the exception row.
        if (mode == 9) {
          LinearLayout repeatPatternContainer = settingAlarm.createIndentedRow(container, theme);
          // SettingAlarm.ensureRepeatDefaults runs before repeatPatternLength, repeatPatternBits
          // and repeatStartDate are read below.
          SettingAlarm.ensureRepeatDefaults(alarmData);

          settingAlarm.addSectionHeader(
              repeatPatternContainer,
              theme,
              settingAlarm.getString(R.string.repeat_pattern_subtitle));

          // The theme's title color is read once and used for every silent cell, and for ring
          // cells on light themes.
          int defaultTextColor = theme.titleColor;
          TextView repeatStartLabel = settingAlarm.createSubtitleText(
              theme,
              settingAlarm.getString(R.string.everyNdays_start_date_title));
          LinearLayout.LayoutParams repeatStartLabelParams = new LinearLayout.LayoutParams(-1, -2);
          repeatStartLabelParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, 8), 0, 0);
          repeatPatternContainer.addView(repeatStartLabel, repeatStartLabelParams);

          TextView repeatStartDescription = SettingsUtils.createMessageView(settingAlarm, theme);
          repeatStartDescription.setText(settingAlarm.getString(R.string.repeat_pattern_start_description));
          repeatStartDescription.setGravity(3);
          repeatStartDescription.setPadding(0, 0, 0, 0);
          LayoutHelper.addWithSize(-1, -2, repeatPatternContainer, repeatStartDescription);

          TextView repeatStartValue = settingAlarm.createSectionTitle(theme);
          repeatStartValue.setText(settingAlarm.getString(
              R.string.from,
              SettingAlarm.formatDateOrToday(alarmData.repeatStartDate)));

          DatePicker repeatStartPicker = SettingsUtils.createWheelDatePicker(settingAlarm, theme);

          // Both bounds are separate getTodayStart results, the second moved a year ahead, so
          // adding to the upper bound leaves the lower one untouched. As in the other panels, the
          // selection is cleared to midnight before being compared with them.
          Calendar todayStart = SettingAlarm.getTodayStart();
          Calendar maxRepeatStartDate = SettingAlarm.getTodayStart();
          maxRepeatStartDate.add(Calendar.YEAR, 1);

          Calendar selectedRepeatStartDate = Calendar.getInstance();
          long repeatStartDate = alarmData.repeatStartDate;
          selectedRepeatStartDate.setTimeInMillis(repeatStartDate == 0L ? todayStart.getTimeInMillis() : repeatStartDate);
          SettingAlarm.clearTimeOfDay(selectedRepeatStartDate);

          // An out-of-range start snaps to today's lower bound, is written back to
          // repeatStartDate, and the label is rendered again from the new value.
          if (selectedRepeatStartDate.before(todayStart) || selectedRepeatStartDate.after(maxRepeatStartDate)) {
            selectedRepeatStartDate.setTimeInMillis(todayStart.getTimeInMillis());
            alarmData.repeatStartDate = todayStart.getTimeInMillis();
            repeatStartValue.setText(settingAlarm.getString(
                R.string.from,
                SettingAlarm.formatDateOrToday(alarmData.repeatStartDate)));
          }

          repeatStartPicker.setMinDate(todayStart.getTimeInMillis());
          repeatStartPicker.setMaxDate(maxRepeatStartDate.getTimeInMillis());
          repeatStartPicker.updateDate(
              selectedRepeatStartDate.get(Calendar.YEAR),
              selectedRepeatStartDate.get(Calendar.MONTH),
              selectedRepeatStartDate.get(Calendar.DAY_OF_MONTH));
          repeatStartPicker.setCalendarViewShown(false);

          LinearLayout repeatStartRingWrapper = new LinearLayout(settingAlarm);
          repeatStartRingWrapper.setGravity(17);
          repeatStartRingWrapper.setPadding(
              0,
              -SettingsUtils.dpToPixels(settingAlarm, 36),
              0,
              -SettingsUtils.dpToPixels(settingAlarm, 36));
          repeatStartRingWrapper.addView(repeatStartPicker, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout.LayoutParams repeatStartRingParams = new LinearLayout.LayoutParams(-1, -2);
          repeatStartRingParams.setMargins(
              -SettingsUtils.dpToPixels(settingAlarm, 10),
              0,
              -SettingsUtils.dpToPixels(settingAlarm, 10),
              0);
          repeatPatternContainer.addView(repeatStartRingWrapper, repeatStartRingParams);

          // SettingAlarmDateListener code 1 is attached through init after bounds and date are
          // set. The companion row below gets DurationListener code 1.
          repeatStartPicker.init(
              selectedRepeatStartDate.get(Calendar.YEAR),
              selectedRepeatStartDate.get(Calendar.MONTH),
              selectedRepeatStartDate.get(Calendar.DAY_OF_MONTH),
              new SettingAlarmDateListener(settingAlarm, alarmData, repeatStartValue, 1));

          SettingsUtils.addDatePickerRow(
              settingAlarm,
              repeatPatternContainer,
              theme,
              repeatStartRingWrapper,
              repeatStartPicker,
              repeatStartValue,
              todayStart.getTimeInMillis(),
              maxRepeatStartDate.getTimeInMillis(),
              selectedRepeatStartDate.getTimeInMillis(),
              settingAlarm.getString(R.string.calendar_button),
              settingAlarm.getString(R.string.date_dial_button),
              new DurationListener(settingAlarm, alarmData, repeatStartValue, 1));

          TextView repeatPatternDaysHeader = settingAlarm.createSubtitleText(
              theme,
              settingAlarm.getString(R.string.repeat_pattern));
          LinearLayout.LayoutParams repeatPatternDaysHeaderParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternDaysHeaderParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, 12), 0, 0);
          repeatPatternContainer.addView(repeatPatternDaysHeader, repeatPatternDaysHeaderParams);

          TextView repeatPatternDescription = SettingsUtils.createMessageView(settingAlarm, theme);
          repeatPatternDescription.setText(settingAlarm.getString(R.string.repeat_pattern_days_description));
          repeatPatternDescription.setGravity(3);
          repeatPatternDescription.setPadding(0, 0, 0, 0);
          repeatPatternContainer.addView(repeatPatternDescription, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout repeatPatternDayGrid = new LinearLayout(settingAlarm);
          repeatPatternDayGrid.setOrientation(1);

          // Two rows of seven cells give 14 slots, the same limit at which the add buttons receive
          // true below.
          for (int row = 0; row < 2; row++) {
            ViewGroup rowLayout = ViewHelpers.newSettingAlarmLayout(settingAlarm, 0);
            for (int col = 0; col < 7; col++) {
              int dayIndex = row * 7 + col;
              // Cell k (counting from 0) shows day k + 1 when k is below repeatPatternLength.
              // Otherwise an empty View of the same height and weight keeps the columns aligned.
              // With a length of 9, the first row shows days 1 to 7, and the second shows days 8
              // and 9 followed by five empty slots.
              if (dayIndex < alarmData.repeatPatternLength) {
                // Bit k of repeatPatternBits marks day k + 1 as a ring day. Shift binds tighter
                // than &, so this computes bits & (1 << k). With k at most 13, the tested bit is
                // never the sign bit, so a set bit always gives a positive result. Example: length
                // 3 with bits 0b101 reads ring, silent, ring.
                boolean isRingDay = (alarmData.repeatPatternBits & 1 << dayIndex) > 0;
                TextView dayButton = new TextView(settingAlarm);
                dayButton.setText(
                    settingAlarm.getString(isRingDay ? R.string.repeat_pattern_ring_symbol : R.string.repeat_pattern_silent_symbol)
                        + "\n"
                        + (dayIndex + 1));
                // Ring days on a dark theme use -1, opaque white; every other cell uses the
                // captured title color.
                dayButton.setTextColor(isRingDay && !theme.light ? -1 : defaultTextColor);
                dayButton.setTextSize(1, 14.0F);
                dayButton.setGravity(17);
                dayButton.setTypeface(null, 1);
                // Ring cells get the muted accent fill and an accent stroke that Math.max keeps at
                // least 1 px wide, whatever dpToPixels returns for 2 dp. Silent cells get the
                // neutral fill and a stroke width of 0. Both pass 14 dp as the second argument.
                dayButton.setBackground(
                    SettingsUtils.createStrokedRoundedDrawable(
                        isRingDay ? theme.accentMuted : theme.neutralColor,
                        SettingsUtils.dpToPixels(settingAlarm, 14),
                        isRingDay ? theme.accentColor : 0,
                        isRingDay ? Math.max(1, SettingsUtils.dpToPixels(settingAlarm, 2)) : 0));
                dayButton.setClickable(true);

                // The first cell is clickable but receives no listener, so tapping day 1 does
                // nothing. Every later cell passes its index and the builder to an
                // OptionClickListener with code 5.
                if (dayIndex > 0) {
                  dayButton.setOnClickListener(
                      new OptionClickListener(
                          settingAlarm,
                          alarmData,
                          dayIndex,
                          helper,
                          5));
                }

                // Zero width with weight 1 splits each row equally among its seven children,
                // buttons and placeholders alike. Height is fixed at 54 dp, with 3 dp side and 4
                // dp vertical margins.
                LinearLayout.LayoutParams dayButtonParams = new LinearLayout.LayoutParams(
                    0,
                    SettingsUtils.dpToPixels(settingAlarm, 54),
                    1.0F);
                dayButtonParams.setMargins(
                    SettingsUtils.dpToPixels(settingAlarm, 3),
                    SettingsUtils.dpToPixels(settingAlarm, 4),
                    SettingsUtils.dpToPixels(settingAlarm, 3),
                    SettingsUtils.dpToPixels(settingAlarm, 4));
                rowLayout.addView(dayButton, dayButtonParams);
              } else {
                // The placeholder uses the same width, weight and height as a day cell, so a short
                // pattern leaves blank columns instead of wider buttons.
                rowLayout.addView(
                    new View(settingAlarm),
                    new LinearLayout.LayoutParams(0, SettingsUtils.dpToPixels(settingAlarm, 54), 1.0F));
              }
            }
            repeatPatternDayGrid.addView(rowLayout, new LinearLayout.LayoutParams(-1, -2));
          }

          repeatPatternContainer.addView(repeatPatternDayGrid, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout repeatPatternButtons = new LinearLayout(settingAlarm);
          repeatPatternButtons.setOrientation(0);
          // The third argument to createDisabledButton is true for both add buttons once the
          // pattern holds 14 days, the grid's capacity. The add-ring and add-silent tasks use
          // AlarmStateUpdater codes 7 and 8.
          repeatPatternButtons.addView(
              settingAlarm.createDisabledButton(
                  theme,
                  settingAlarm.getString(R.string.repeat_pattern_add_ring_day),
                  alarmData.repeatPatternLength >= 14,
                  new AlarmStateUpdater(settingAlarm, alarmData, helper, 7)),
              settingAlarm.createItemParams());
          repeatPatternButtons.addView(
              settingAlarm.createDisabledButton(
                  theme,
                  settingAlarm.getString(R.string.repeat_pattern_add_silent_day),
                  alarmData.repeatPatternLength >= 14,
                  new AlarmStateUpdater(settingAlarm, alarmData, helper, 8)),
              settingAlarm.createItemParams());
          // For the remove button the argument is true at one day or fewer, tying its state to the
          // smallest pattern; its task is SettingAlarmToggleTask with the activity and code 2.
          repeatPatternButtons.addView(
              settingAlarm.createDisabledButton(
                  theme,
                  settingAlarm.getString(R.string.repeat_pattern_remove_day),
                  alarmData.repeatPatternLength <= 1,
                  new SettingAlarmToggleTask(settingAlarm, alarmData, helper, 2)),
              settingAlarm.createItemParams());

          LinearLayout.LayoutParams repeatPatternButtonsParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternButtonsParams.setMargins(
              0,
              SettingsUtils.dpToPixels(settingAlarm, 8),
              0,
              SettingsUtils.dpToPixels(settingAlarm, 10));
          repeatPatternContainer.addView(repeatPatternButtons, repeatPatternButtonsParams);

          settingAlarm.addExceptionRow(repeatPatternContainer, theme, alarmData, helper);
        }

        // pendingScroll of 0 or more requests a scroll. Setting it to -1 before posting makes the
        // request one-shot, so later rebuilds do not scroll again unless something sets it back.
        // Posting moves the scroll to a later turn of the UI thread's message queue instead of
        // running it while the new rows are still being added.
        if (alarmData.pendingScroll >= 0 && scrollTarget != null) {
          alarmData.pendingScroll = -1;
          scrollView.post(new ScrollToViewRunnable(scrollView, container, scrollTarget, 5));
        }
        break;
      // SetAlarm branch: the same ten kinds in the same order, built with addSwitchRow and
      // addInsetCard, with AlarmResetTask for the rows and AlarmToggleTask for the toggles. Its
      // date panels stack a second, theme-styled DatePicker under the wheel and switch between
      // them with a chip, instead of calling SettingsUtils.addDatePickerRow.
      case 1:
        SetAlarm setAlarm = (SetAlarm) this.activity;
        LinearLayout setAlarmContainer = (LinearLayout) this.container;
        ScrollView setAlarmScroll = (ScrollView) this.scrollView;
        DialogTheme setAlarmTheme = (DialogTheme) this.settings;
        AlarmSettings setAlarmData = (AlarmSettings) this.alarmData;
        AlarmSettingsBuilder alarmHelper = ((AlarmSettingsBuilder[]) this.helpers)[0];
        int defaultAlarmSound = SetAlarm.alarmSoundId;

        setAlarmContainer.removeAllViews();
        // Repeat kind from SetAlarm.getRepeatType. A value outside 0 to 9 leaves every row
        // unchecked and the scroll target null.
        int repeatType = SetAlarm.getRepeatType(setAlarmData);

        LinearLayout neverRepeatRow = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.never),
            repeatType == 0,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 0));
        // The scroll target is carried through a chain of conditional assignments. Each later row
        // replaces it only when its own kind is selected, and otherwise the previous value is
        // kept, so the final value is the selected row or null.
        LinearLayout setAlarmScrollTarget = repeatType == 0 ? neverRepeatRow : null;
        if (repeatType == 0) {
          setAlarm.addSwitchRow(
              setAlarmContainer,
              setAlarmTheme,
              setAlarm.getString(R.string.delete_after_dismiss_b),
              setAlarmData.deleteAfterDismiss,
              true,
              new AlarmToggleTask(setAlarmData, alarmHelper, 0));
        }

        LinearLayout everyDayRow = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.every_day),
            repeatType == 1,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 1));
        setAlarmScrollTarget = repeatType == 1 ? everyDayRow : setAlarmScrollTarget;
        if (repeatType == 1) {
          // Every-day builds an inset card and passes it straight into the excluded-days section,
          // which is all the card holds.
          setAlarm.addExcludedDaysSection(setAlarm.addInsetCard(setAlarmContainer, setAlarmTheme), setAlarmTheme, setAlarmData, alarmHelper);
        }

        LinearLayout weeklyRepeatRow = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.specification_week),
            repeatType == 2,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 2));
        setAlarmScrollTarget = repeatType == 2 ? weeklyRepeatRow : setAlarmScrollTarget;
        if (repeatType == 2) {
          LinearLayout weeklyRepeatCard = setAlarm.addInsetCard(setAlarmContainer, setAlarmTheme);
          setAlarm.addWeekdayButtons(weeklyRepeatCard, setAlarmTheme, setAlarmData, alarmHelper, false);
          setAlarm.addExcludedDaysSection(weeklyRepeatCard, setAlarmTheme, setAlarmData, alarmHelper);
        }

        LinearLayout weeklyDayRepeatRow = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.specification_week_and_specifieddays, setAlarm.getString(R.string.saved_dates)),
            repeatType == 3,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 3));
        setAlarmScrollTarget = repeatType == 3 ? weeklyDayRepeatRow : setAlarmScrollTarget;
        if (repeatType == 3) {
          LinearLayout weeklyDayRepeatCard = setAlarm.addInsetCard(setAlarmContainer, setAlarmTheme);
          setAlarm.addWeekdayButtons(weeklyDayRepeatCard, setAlarmTheme, setAlarmData, alarmHelper, false);
          setAlarm.addSavedDatesSection(weeklyDayRepeatCard, setAlarmTheme, setAlarmData, alarmHelper);
          setAlarm.addExcludedDaysSection(weeklyDayRepeatCard, setAlarmTheme, setAlarmData, alarmHelper);
        }

        LinearLayout specifiedDatesRow = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.saved_dates),
            repeatType == 4,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 4));
        setAlarmScrollTarget = repeatType == 4 ? specifiedDatesRow : setAlarmScrollTarget;
        if (repeatType == 4) {
          LinearLayout specifiedDatesCard = setAlarm.addInsetCard(setAlarmContainer, setAlarmTheme);
          setAlarm.addSavedDatesSection(specifiedDatesCard, setAlarmTheme, setAlarmData, alarmHelper);
          setAlarm.addExcludedDaysSection(specifiedDatesCard, setAlarmTheme, setAlarmData, alarmHelper);
        }

        LinearLayout specifiedDateRow = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.specification_day),
            repeatType == 5,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 5));
        setAlarmScrollTarget = repeatType == 5 ? specifiedDateRow : setAlarmScrollTarget;
        // Specified-day card: the same window from tomorrow to two years after it as the
        // SettingAlarm panel, with SetAlarm's date helpers, a wheel plus a themed picker, a chip
        // to switch between them, and the yearly and delete toggles.
        if (repeatType == 5) {
          LinearLayout specifiedDateCard = setAlarm.addInsetCard(setAlarmContainer, setAlarmTheme);

          TextView specifiedDateDescription = SettingsUtils.createMessageView(setAlarm, setAlarmTheme);
          specifiedDateDescription.setText(setAlarm.getString(R.string.specification_day_message));
          specifiedDateDescription.setGravity(3);
          specifiedDateDescription.setPadding(0, 0, 0, 0);
          LinearLayout.LayoutParams specifiedDateDescriptionParams = new LinearLayout.LayoutParams(-1, -2);
          specifiedDateDescriptionParams.setMargins(0, 0, 0, 0);
          specifiedDateCard.addView(specifiedDateDescription, specifiedDateDescriptionParams);

          TextView specifiedDateValue = setAlarm.createHeaderTextView(setAlarmTheme);
          specifiedDateValue.setText(SetAlarm.formatDateOrTomorrow(setAlarmData.dateMillis));

          DatePicker specifiedDatePicker = SettingsUtils.createWheelDatePicker(setAlarm, setAlarmTheme);
          // The second picker is built on a ContextThemeWrapper using the light or dark dialog
          // picker style chosen by setAlarmTheme.light, so it follows the dialog theme.
          DatePicker specifiedDatePickerAccent = new DatePicker(new ContextThemeWrapper(setAlarm,
              setAlarmTheme.light ? R.style.AppDialogPickerThemeLight : R.style.AppDialogPickerThemeDark));

          // The upper bound is computed as in the SettingAlarm panel: now plus two years and one
          // day, cleared to midnight.
          Calendar setAlarmTomorrow = SetAlarm.getTomorrow();
          Calendar setAlarmMaxDate = Calendar.getInstance();
          setAlarmMaxDate.setTimeInMillis(System.currentTimeMillis());
          setAlarmMaxDate.add(Calendar.YEAR, 2);
          setAlarmMaxDate.add(Calendar.DAY_OF_YEAR, 1);
          SetAlarm.clearTimeOfDay(setAlarmMaxDate);

          Calendar selectedDate = Calendar.getInstance();
          long currentSpecifiedDate = setAlarmData.dateMillis;
          selectedDate.setTimeInMillis(currentSpecifiedDate == 0L ? setAlarmTomorrow.getTimeInMillis() : currentSpecifiedDate);
          SetAlarm.clearTimeOfDay(selectedDate);

          // Same rule as the other specified-day panels: an unset 0 starts on tomorrow without
          // being written back, and an out-of-range date is replaced by tomorrow and stored.
          if (selectedDate.before(setAlarmTomorrow) || selectedDate.after(setAlarmMaxDate)) {
            selectedDate.setTimeInMillis(setAlarmTomorrow.getTimeInMillis());
            setAlarmData.dateMillis = setAlarmTomorrow.getTimeInMillis();
            specifiedDateValue.setText(SetAlarm.formatDateOrTomorrow(setAlarmData.dateMillis));
          }

          specifiedDatePicker.setMinDate(setAlarmTomorrow.getTimeInMillis());
          specifiedDatePicker.setMaxDate(setAlarmMaxDate.getTimeInMillis());
          specifiedDatePicker.updateDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
          specifiedDatePicker.setCalendarViewShown(false);

          // The themed picker receives identical bounds and date. If the range logic changes, both
          // pickers must change together, or the two views could disagree about what is
          // selectable.
          specifiedDatePickerAccent.setMinDate(setAlarmTomorrow.getTimeInMillis());
          specifiedDatePickerAccent.setMaxDate(setAlarmMaxDate.getTimeInMillis());
          specifiedDatePickerAccent.updateDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));

          LinearLayout specifiedDatePickerWrapper = new LinearLayout(setAlarm);
          specifiedDatePickerWrapper.setGravity(17);
          specifiedDatePickerWrapper.setPadding(0, -SettingsUtils.dpToPixels(setAlarm, 36), 0, -SettingsUtils.dpToPixels(setAlarm, 36));
          specifiedDatePickerWrapper.addView(specifiedDatePicker, new LinearLayout.LayoutParams(-1, -2));

          // This wrapper starts with visibility 8, which is View.GONE, and has no negative
          // padding. At first only the wheel is shown and takes up space.
          LinearLayout specifiedDatePickerAccentWrapper = new LinearLayout(setAlarm);
          specifiedDatePickerAccentWrapper.setGravity(17);
          specifiedDatePickerAccentWrapper.addView(specifiedDatePickerAccent, new LinearLayout.LayoutParams(-1, -2));
          specifiedDatePickerAccentWrapper.setVisibility(8);

          // A vertical stack holds both wrappers, and the negative 10 dp side margins are applied
          // to the stack, so they cover whichever picker is visible.
          LinearLayout specifiedDatePickerStack = new LinearLayout(setAlarm);
          specifiedDatePickerStack.setOrientation(1);
          specifiedDatePickerStack.addView(specifiedDatePickerWrapper, new LinearLayout.LayoutParams(-1, -2));
          specifiedDatePickerStack.addView(specifiedDatePickerAccentWrapper, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout.LayoutParams specifiedDatePickerParams = new LinearLayout.LayoutParams(-1, -2);
          specifiedDatePickerParams.setMargins(
              -SettingsUtils.dpToPixels(setAlarm, 10),
              0,
              -SettingsUtils.dpToPixels(setAlarm, 10),
              0);
          specifiedDateCard.addView(specifiedDatePickerStack, specifiedDatePickerParams);

          // One DateChangeListener2 with code 0 is shared by both pickers, so a date chosen in
          // either reaches the same handler and the same value label.
          DateChangeListener2 specifiedDateChangeListener = new DateChangeListener2(setAlarm, setAlarmData, specifiedDateValue, 0);
          specifiedDatePicker.init(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), specifiedDateChangeListener);
          specifiedDatePickerAccent.init(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), specifiedDateChangeListener);
          // The value label is added after the picker stack, so in this branch it sits below both
          // pickers.
          LayoutHelper.addWithSize(-1, -2, specifiedDateCard, specifiedDateValue);

          TextView specifiedDateCalendarToggle = SettingsUtils.createChipView(setAlarm, setAlarmTheme, setAlarm.getString(R.string.calendar_button), false);
          // A one-element boolean array, starting false, gives DatePickerToggleListener2 a flag it
          // can change in place. The listener also holds both pickers, both wrappers, the chip and
          // the label. A new array is created on every rebuild, and the themed wrapper is rebuilt
          // as GONE, so the shown picker returns to the wheel after each rebuild.
          boolean[] calendarPickerVisible = new boolean[] { false };
          specifiedDateCalendarToggle.setOnClickListener(new DatePickerToggleListener2(
              setAlarm,
              calendarPickerVisible,
              specifiedDatePickerAccent,
              specifiedDatePicker,
              setAlarmData,
              specifiedDateValue,
              specifiedDatePickerWrapper,
              specifiedDatePickerAccentWrapper,
              specifiedDateCalendarToggle,
              0));

          LinearLayout.LayoutParams specifiedDateCalendarToggleParams = new LinearLayout.LayoutParams(-1, -2);
          specifiedDateCalendarToggleParams.setMargins(
              SettingsUtils.dpToPixels(setAlarm, 18),
              SettingsUtils.dpToPixels(setAlarm, 8),
              SettingsUtils.dpToPixels(setAlarm, 18),
              SettingsUtils.dpToPixels(setAlarm, 4));
          specifiedDateCard.addView(specifiedDateCalendarToggle, specifiedDateCalendarToggleParams);

          // Yearly and delete-after-dismiss toggles work as in the SettingAlarm panel, with
          // AlarmToggleTask codes 1 and 2. The delete row depends on the yearly value at build
          // time.
          setAlarm.addSwitchRow(specifiedDateCard, setAlarmTheme, setAlarm.getString(R.string.set_every_years), setAlarmData.specifyEveryYearDay, false, new AlarmToggleTask(setAlarmData, alarmHelper, 1));
          if (!setAlarmData.specifyEveryYearDay) {
            setAlarm.addSwitchRow(specifiedDateCard, setAlarmTheme, setAlarm.getString(R.string.delete_after_dismiss_b), setAlarmData.deleteAfterDismiss, true, new AlarmToggleTask(setAlarmData, alarmHelper, 2));
          }
        }

        LinearLayout everyNDaysRow = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.every_N_days),
            repeatType == 6,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 6));
        setAlarmScrollTarget = repeatType == 6 ? everyNDaysRow : setAlarmScrollTarget;
        // Every-N-days card for SetAlarm: the same clamp, the same today-to-one-year start range,
        // and the same 99-entry spinner as the SettingAlarm panel. The start date uses the
        // two-picker arrangement.
        if (repeatType == 6) {
          LinearLayout everyNDaysCard = setAlarm.addInsetCard(setAlarmContainer, setAlarmTheme);
          setAlarmData.everyNDaysRepeat = Math.max(2, Math.min(100, setAlarmData.everyNDaysRepeat));

          setAlarm.addDescriptionText(everyNDaysCard, setAlarmTheme, setAlarm.getString(R.string.everyNdays_subtitle));

          TextView everyNDaysDescription = SettingsUtils.createMessageView(setAlarm, setAlarmTheme);
          everyNDaysDescription.setText(setAlarm.getString(R.string.everyNdays_message));
          everyNDaysDescription.setGravity(3);
          everyNDaysDescription.setPadding(0, 0, 0, 0);
          LayoutHelper.addWithSize(-1, -2, everyNDaysCard, everyNDaysDescription);

          TextView everyNDaysStartTitle = setAlarm.createSubtitleTextView(setAlarmTheme, setAlarm.getString(R.string.everyNdays_start_date_title));
          LinearLayout.LayoutParams everyNDaysStartTitleParams = new LinearLayout.LayoutParams(-1, -2);
          everyNDaysStartTitleParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, 8), 0, SettingsUtils.dpToPixels(setAlarm, 2));
          everyNDaysCard.addView(everyNDaysStartTitle, everyNDaysStartTitleParams);

          TextView everyNDaysStartValue = setAlarm.createHeaderTextView(setAlarmTheme);
          everyNDaysStartValue.setText(setAlarm.getString(R.string.from, SetAlarm.formatDate(setAlarmData.startDateMillis)));

          DatePicker everyNDaysDatePicker = SettingsUtils.createWheelDatePicker(setAlarm, setAlarmTheme);
          // Themed start-date picker; like the one in the specified-day card, it gets the same
          // bounds and date as the wheel and starts hidden.
          DatePicker everyNDaysDatePickerAccent = new DatePicker(new ContextThemeWrapper(setAlarm,
              setAlarmTheme.light ? R.style.AppDialogPickerThemeLight : R.style.AppDialogPickerThemeDark));

          Calendar everyNDaysToday = Calendar.getInstance();
          everyNDaysToday.setTimeInMillis(System.currentTimeMillis());
          SetAlarm.clearTimeOfDay(everyNDaysToday);

          Calendar everyNDaysMaxDate = Calendar.getInstance();
          everyNDaysMaxDate.setTimeInMillis(System.currentTimeMillis());
          everyNDaysMaxDate.add(Calendar.YEAR, 1);
          SetAlarm.clearTimeOfDay(everyNDaysMaxDate);

          Calendar everyNDaysSelectedDate = Calendar.getInstance();
          long everyNDaysFromDate = setAlarmData.startDateMillis;
          everyNDaysSelectedDate.setTimeInMillis(everyNDaysFromDate == 0L ? everyNDaysToday.getTimeInMillis() : everyNDaysFromDate);
          SetAlarm.clearTimeOfDay(everyNDaysSelectedDate);

          // A start outside today to one year ahead snaps to today, is stored in startDateMillis,
          // and the label is reformatted. A stored 0 opens on today but is left at 0.
          if (everyNDaysSelectedDate.before(everyNDaysToday) || everyNDaysSelectedDate.after(everyNDaysMaxDate)) {
            everyNDaysSelectedDate.setTimeInMillis(everyNDaysToday.getTimeInMillis());
            setAlarmData.startDateMillis = everyNDaysToday.getTimeInMillis();
            everyNDaysStartValue.setText(setAlarm.getString(R.string.from, SetAlarm.formatDate(setAlarmData.startDateMillis)));
          }

          everyNDaysDatePicker.setMinDate(everyNDaysToday.getTimeInMillis());
          everyNDaysDatePicker.setMaxDate(everyNDaysMaxDate.getTimeInMillis());
          everyNDaysDatePicker.updateDate(everyNDaysSelectedDate.get(Calendar.YEAR), everyNDaysSelectedDate.get(Calendar.MONTH), everyNDaysSelectedDate.get(Calendar.DAY_OF_MONTH));
          everyNDaysDatePicker.setCalendarViewShown(false);

          everyNDaysDatePickerAccent.setMinDate(everyNDaysToday.getTimeInMillis());
          everyNDaysDatePickerAccent.setMaxDate(everyNDaysMaxDate.getTimeInMillis());
          everyNDaysDatePickerAccent.updateDate(everyNDaysSelectedDate.get(Calendar.YEAR), everyNDaysSelectedDate.get(Calendar.MONTH), everyNDaysSelectedDate.get(Calendar.DAY_OF_MONTH));

          LinearLayout everyNDaysPickerWrapper = new LinearLayout(setAlarm);
          everyNDaysPickerWrapper.setGravity(17);
          everyNDaysPickerWrapper.setPadding(0, -SettingsUtils.dpToPixels(setAlarm, 36), 0, -SettingsUtils.dpToPixels(setAlarm, 36));
          everyNDaysPickerWrapper.addView(everyNDaysDatePicker, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout everyNDaysPickerAccentWrapper = new LinearLayout(setAlarm);
          everyNDaysPickerAccentWrapper.setGravity(17);
          everyNDaysPickerAccentWrapper.addView(everyNDaysDatePickerAccent, new LinearLayout.LayoutParams(-1, -2));
          everyNDaysPickerAccentWrapper.setVisibility(8);

          LinearLayout everyNDaysPickerStack = new LinearLayout(setAlarm);
          everyNDaysPickerStack.setOrientation(1);
          everyNDaysPickerStack.addView(everyNDaysPickerWrapper, new LinearLayout.LayoutParams(-1, -2));
          everyNDaysPickerStack.addView(everyNDaysPickerAccentWrapper, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout.LayoutParams everyNDaysPickerParams = new LinearLayout.LayoutParams(-1, -2);
          everyNDaysPickerParams.setMargins(-SettingsUtils.dpToPixels(setAlarm, 10), 0, -SettingsUtils.dpToPixels(setAlarm, 10), 0);
          everyNDaysCard.addView(everyNDaysPickerStack, everyNDaysPickerParams);

          // One FromDateChangeListener with code 0 is shared by the wheel and the themed picker.
          FromDateChangeListener everyNDaysDateChangeListener = new FromDateChangeListener(setAlarm, setAlarmData, everyNDaysStartValue, 0);
          everyNDaysDatePicker.init(everyNDaysSelectedDate.get(Calendar.YEAR), everyNDaysSelectedDate.get(Calendar.MONTH), everyNDaysSelectedDate.get(Calendar.DAY_OF_MONTH), everyNDaysDateChangeListener);
          everyNDaysDatePickerAccent.init(everyNDaysSelectedDate.get(Calendar.YEAR), everyNDaysSelectedDate.get(Calendar.MONTH), everyNDaysSelectedDate.get(Calendar.DAY_OF_MONTH), everyNDaysDateChangeListener);
          LayoutHelper.addWithSize(-1, -2, everyNDaysCard, everyNDaysStartValue);

          TextView everyNDaysCalendarToggle = SettingsUtils.createChipView(setAlarm, setAlarmTheme, setAlarm.getString(R.string.calendar_button), false);
          // This card's picker flag starts false. DatePickerToggleListener2 gets code 1 here, and
          // codes 0 and 2 in the other two cards.
          boolean[] everyNDaysPickerVisible = new boolean[] { false };
          everyNDaysCalendarToggle.setOnClickListener(new DatePickerToggleListener2(
              setAlarm,
              everyNDaysPickerVisible,
              everyNDaysDatePickerAccent,
              everyNDaysDatePicker,
              setAlarmData,
              everyNDaysStartValue,
              everyNDaysPickerWrapper,
              everyNDaysPickerAccentWrapper,
              everyNDaysCalendarToggle,
              1));

          LinearLayout.LayoutParams everyNDaysCalendarToggleParams = new LinearLayout.LayoutParams(-1, -2);
          everyNDaysCalendarToggleParams.setMargins(
              SettingsUtils.dpToPixels(setAlarm, 18),
              SettingsUtils.dpToPixels(setAlarm, 8),
              SettingsUtils.dpToPixels(setAlarm, 18),
              SettingsUtils.dpToPixels(setAlarm, 4));
          everyNDaysCard.addView(everyNDaysCalendarToggle, everyNDaysCalendarToggleParams);

          TextView everyNDaysIntervalTitle = setAlarm.createSubtitleTextView(setAlarmTheme, setAlarm.getString(R.string.everyNdays_interval_title));
          LinearLayout.LayoutParams everyNDaysIntervalTitleParams = new LinearLayout.LayoutParams(-1, -2);
          everyNDaysIntervalTitleParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, 8), 0, SettingsUtils.dpToPixels(setAlarm, 2));
          everyNDaysCard.addView(everyNDaysIntervalTitle, everyNDaysIntervalTitleParams);

          TextView everyNDaysIntervalValue = setAlarm.createHeaderTextView(setAlarmTheme);
          // getString gets the interval as an autoboxed int; the text matches the SettingAlarm
          // panel's, which boxes it explicitly.
          everyNDaysIntervalValue.setText(setAlarm.getString(R.string.everyNdays_end_message, setAlarmData.everyNDaysRepeat));

          // Entry i stands for i + 2 days, so setSelection(everyNDaysRepeat - 2) below stays in 0
          // to 98 after the clamp.
          ArrayAdapter everyNDaysIntervalAdapter = new CalendarDayAdapter(setAlarm, setAlarmTheme);
          for (int day = 2; day < 101; day++) {
            everyNDaysIntervalAdapter.add(setAlarm.getString(R.string.everyNdays_goto, day));
          }

          Spinner everyNDaysIntervalSpinner = SettingsUtils.createSpinner(setAlarm, setAlarmTheme);
          everyNDaysIntervalSpinner.setAdapter(everyNDaysIntervalAdapter);
          everyNDaysIntervalSpinner.setSelection(setAlarmData.everyNDaysRepeat - 2);
          // SpinnerSelectionListener2 code 0 receives interval selections; the day-of-month
          // spinner uses code 1.
          everyNDaysIntervalSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(setAlarm, setAlarmData, everyNDaysIntervalValue, 0));

          LinearLayout.LayoutParams everyNDaysIntervalSpinnerParams = new LinearLayout.LayoutParams(-1, -2);
          everyNDaysIntervalSpinnerParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, 8), 0, 0);
          everyNDaysCard.addView(everyNDaysIntervalSpinner, everyNDaysIntervalSpinnerParams);
          everyNDaysCard.addView(everyNDaysIntervalValue, new LinearLayout.LayoutParams(-1, -2));
          everyNDaysCard.addView(new View(setAlarm), new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(setAlarm, 8)));

          setAlarm.addExcludedDaysSection(everyNDaysCard, setAlarmTheme, setAlarmData, alarmHelper);
        }

        LinearLayout dayOfMonthRowSetAlarm = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.nth_day_of_every_month),
            repeatType == 7,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 7));
        setAlarmScrollTarget = repeatType == 7 ? dayOfMonthRowSetAlarm : setAlarmScrollTarget;
        // Day-of-month card: nthDay is clamped to 1 to 32 and stored back, with 32 meaning the
        // last day, and the spinner maps nthDay - 1 onto its 32 entries.
        if (repeatType == 7) {
          LinearLayout dayOfMonthCard = setAlarm.addInsetCard(setAlarmContainer, setAlarmTheme);
          setAlarmData.nthDay = Math.max(1, Math.min(32, setAlarmData.nthDay));

          TextView dayOfMonthTitle = setAlarm.createSubtitleTextView(setAlarmTheme, setAlarm.getString(R.string.nth_day_of_every_month));
          LinearLayout.LayoutParams dayOfMonthTitleParams = new LinearLayout.LayoutParams(-1, -2);
          dayOfMonthTitleParams.setMargins(0, 0, 0, SettingsUtils.dpToPixels(setAlarm, 2));
          dayOfMonthCard.addView(dayOfMonthTitle, dayOfMonthTitleParams);

          TextView dayOfMonthValue = setAlarm.createHeaderTextView(setAlarmTheme);
          dayOfMonthValue.setText(setAlarm.getString(
              R.string.nth_day_preview,
              setAlarmData.nthDay == 32
                  ? setAlarm.getString(R.string.last_day_of_the_month)
                  : setAlarm.getString(R.string.nth_day_items, setAlarmData.nthDay)));

          ArrayAdapter dayOfMonthAdapter = new CalendarDayAdapter(setAlarm, setAlarmTheme);
          for (int day = 1; day <= 31; day++) {
            dayOfMonthAdapter.add(setAlarm.getString(R.string.nth_day_items, day));
          }
          dayOfMonthAdapter.add(setAlarm.getString(R.string.last_day_of_the_month));

          Spinner dayOfMonthSpinner = SettingsUtils.createSpinner(setAlarm, setAlarmTheme);
          dayOfMonthSpinner.setAdapter(dayOfMonthAdapter);
          dayOfMonthSpinner.setSelection(setAlarmData.nthDay - 1);
          dayOfMonthSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(setAlarm, setAlarmData, dayOfMonthValue, 1));

          LinearLayout.LayoutParams dayOfMonthSpinnerParams = new LinearLayout.LayoutParams(-1, -2);
          dayOfMonthSpinnerParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, 8), 0, 0);
          dayOfMonthCard.addView(dayOfMonthSpinner, dayOfMonthSpinnerParams);
          dayOfMonthCard.addView(dayOfMonthValue, new LinearLayout.LayoutParams(-1, -2));
          dayOfMonthCard.addView(new View(setAlarm), new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(setAlarm, 8)));

          setAlarm.addExcludedDaysSection(dayOfMonthCard, setAlarmTheme, setAlarmData, alarmHelper);
        }

        LinearLayout weekdayOfMonthRowSetAlarm = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.nth_weekday_of_every_month),
            repeatType == 8,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 8));
        setAlarmScrollTarget = repeatType == 8 ? weekdayOfMonthRowSetAlarm : setAlarmScrollTarget;
        // Nth-weekday card: the code is normalized through SetAlarm.normalizeTimeValue and stored,
        // then split into tens and units digits for the two spinners exactly as in the
        // SettingAlarm panel.
        if (repeatType == 8) {
          LinearLayout weekdayOfMonthCard = setAlarm.addInsetCard(setAlarmContainer, setAlarmTheme);
          setAlarmData.intervalValue = SetAlarm.normalizeTimeValue(setAlarmData.intervalValue);

          setAlarm.addDescriptionText(weekdayOfMonthCard, setAlarmTheme, setAlarm.getString(R.string.nth_weekday_subtitle));

          TextView weekdayOfMonthTitle = setAlarm.createSubtitleTextView(setAlarmTheme, setAlarm.getString(R.string.nth_weekday_of_every_month));
          LinearLayout.LayoutParams weekdayOfMonthTitleParams = new LinearLayout.LayoutParams(-1, -2);
          weekdayOfMonthTitleParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, 8), 0, SettingsUtils.dpToPixels(setAlarm, 2));
          weekdayOfMonthCard.addView(weekdayOfMonthTitle, weekdayOfMonthTitleParams);

          String[] weekOfMonthLabels = setAlarm.getResources().getStringArray(R.array.nth_week_days_of_every_month);
          String[] weekdayLabels = setAlarm.getResources().getStringArray(R.array.nth_week_days);

          ArrayAdapter weekOfMonthAdapter = new CalendarDayAdapter(setAlarm, setAlarmTheme);
          for (int i = 0; i < 5; i++) {
            weekOfMonthAdapter.add(setAlarm.getString(R.string.nth_weekday_items, weekOfMonthLabels[i]));
          }
          weekOfMonthAdapter.add(setAlarm.getString(R.string.last));

          ArrayAdapter weekdayAdapter = new CalendarDayAdapter(setAlarm, setAlarmTheme);
          for (String label : weekdayLabels) {
            weekdayAdapter.add(label);
          }

          Spinner weekOfMonthSpinner = SettingsUtils.createSpinner(setAlarm, setAlarmTheme);
          Spinner weekdaySpinner = SettingsUtils.createSpinner(setAlarm, setAlarmTheme);
          weekOfMonthSpinner.setAdapter(weekOfMonthAdapter);
          weekdaySpinner.setAdapter(weekdayAdapter);
          // The tens digit minus one gives the week index (0 to 5), and the units digit gives the
          // weekday index. For example, 51 selects the fifth week entry and weekday index 1.
          weekOfMonthSpinner.setSelection(SetAlarm.normalizeTimeValue(setAlarmData.intervalValue) / 10 - 1);
          weekdaySpinner.setSelection(SetAlarm.normalizeTimeValue(setAlarmData.intervalValue) % 10);

          TextView weekdayOfMonthValue = setAlarm.createHeaderTextView(setAlarmTheme);
          weekdayOfMonthValue.setText(setAlarm.formatNthWeekTextOrEmpty(setAlarmData.intervalValue));

          // One IntervalSpinnerListener with code 0 is shared by both spinners and holds both of
          // them.
          IntervalSpinnerListener weekdayOfMonthSpinnerListener = new IntervalSpinnerListener(
              setAlarm,
              setAlarmData,
              weekOfMonthSpinner,
              weekdaySpinner,
              weekdayOfMonthValue,
              0);
          weekOfMonthSpinner.setOnItemSelectedListener(weekdayOfMonthSpinnerListener);
          weekdaySpinner.setOnItemSelectedListener(weekdayOfMonthSpinnerListener);

          LinearLayout.LayoutParams weekOfMonthSpinnerParams = new LinearLayout.LayoutParams(-1, -2);
          weekOfMonthSpinnerParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, 8), 0, 0);
          weekdayOfMonthCard.addView(weekOfMonthSpinner, weekOfMonthSpinnerParams);

          LinearLayout.LayoutParams weekdaySpinnerParams = new LinearLayout.LayoutParams(-1, -2);
          weekdaySpinnerParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, 14), 0, 0);
          weekdayOfMonthCard.addView(weekdaySpinner, weekdaySpinnerParams);
          weekdayOfMonthCard.addView(weekdayOfMonthValue, new LinearLayout.LayoutParams(-1, -2));
          weekdayOfMonthCard.addView(new View(setAlarm), new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(setAlarm, 8)));

          setAlarm.addExcludedDaysSection(weekdayOfMonthCard, setAlarmTheme, setAlarmData, alarmHelper);
        }

        LinearLayout repeatPatternRowSetAlarm = setAlarm.addSwitchRow(
            setAlarmContainer,
            setAlarmTheme,
            setAlarm.getString(R.string.repeat_pattern),
            repeatType == 9,
            false,
            new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 9));
        setAlarmScrollTarget = repeatType == 9 ? repeatPatternRowSetAlarm : setAlarmScrollTarget;
        // Repeat-pattern card for SetAlarm: the pattern state goes through a SetAlarm static call
        // first, then the start-date pickers, the 14-slot grid, the three action buttons and the
        // excluded-days section.
        if (repeatType == 9) {
          LinearLayout repeatPatternCard = setAlarm.addInsetCard(setAlarmContainer, setAlarmTheme);
          SetAlarm.fixRepeatState(setAlarmData);

          setAlarm.addDescriptionText(repeatPatternCard, setAlarmTheme, setAlarm.getString(R.string.repeat_pattern_subtitle));

          int repeatPatternTextColor = setAlarmTheme.titleColor;
          TextView repeatPatternStartTitle = setAlarm.createSubtitleTextView(setAlarmTheme, setAlarm.getString(R.string.everyNdays_start_date_title));
          LinearLayout.LayoutParams repeatPatternStartTitleParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternStartTitleParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, 8), 0, 0);
          repeatPatternCard.addView(repeatPatternStartTitle, repeatPatternStartTitleParams);

          TextView repeatPatternStartDescription = SettingsUtils.createMessageView(setAlarm, setAlarmTheme);
          repeatPatternStartDescription.setText(setAlarm.getString(R.string.repeat_pattern_start_description));
          repeatPatternStartDescription.setGravity(3);
          repeatPatternStartDescription.setPadding(0, 0, 0, 0);
          LayoutHelper.addWithSize(-1, -2, repeatPatternCard, repeatPatternStartDescription);

          TextView repeatPatternStartValue = setAlarm.createHeaderTextView(setAlarmTheme);
          repeatPatternStartValue.setText(setAlarm.getString(R.string.from, SetAlarm.formatDateOrToday(setAlarmData.repeatStartDate)));

          DatePicker repeatPatternStartPicker = SettingsUtils.createWheelDatePicker(setAlarm, setAlarmTheme);
          DatePicker repeatPatternStartPickerAccent = new DatePicker(new ContextThemeWrapper(setAlarm,
              setAlarmTheme.light ? R.style.AppDialogPickerThemeLight : R.style.AppDialogPickerThemeDark));

          // Both bounds come from separate SetAlarm.getToday calls, the second moved one year
          // ahead, so changing one does not move the other.
          Calendar repeatPatternToday = SetAlarm.getToday();
          Calendar repeatPatternMaxDate = SetAlarm.getToday();
          repeatPatternMaxDate.add(Calendar.YEAR, 1);

          Calendar repeatPatternSelectedDate = Calendar.getInstance();
          long repeatPatternStartDate = setAlarmData.repeatStartDate;
          repeatPatternSelectedDate.setTimeInMillis(repeatPatternStartDate == 0L ? repeatPatternToday.getTimeInMillis() : repeatPatternStartDate);
          SetAlarm.clearTimeOfDay(repeatPatternSelectedDate);

          // An out-of-range start snaps to the lower bound and is written back to repeatStartDate
          // before either picker is set.
          if (repeatPatternSelectedDate.before(repeatPatternToday) || repeatPatternSelectedDate.after(repeatPatternMaxDate)) {
            repeatPatternSelectedDate.setTimeInMillis(repeatPatternToday.getTimeInMillis());
            setAlarmData.repeatStartDate = repeatPatternToday.getTimeInMillis();
            repeatPatternStartValue.setText(setAlarm.getString(R.string.from, SetAlarm.formatDateOrToday(setAlarmData.repeatStartDate)));
          }

          repeatPatternStartPicker.setMinDate(repeatPatternToday.getTimeInMillis());
          repeatPatternStartPicker.setMaxDate(repeatPatternMaxDate.getTimeInMillis());
          repeatPatternStartPicker.updateDate(
              repeatPatternSelectedDate.get(Calendar.YEAR),
              repeatPatternSelectedDate.get(Calendar.MONTH),
              repeatPatternSelectedDate.get(Calendar.DAY_OF_MONTH));
          repeatPatternStartPicker.setCalendarViewShown(false);

          repeatPatternStartPickerAccent.setMinDate(repeatPatternToday.getTimeInMillis());
          repeatPatternStartPickerAccent.setMaxDate(repeatPatternMaxDate.getTimeInMillis());
          repeatPatternStartPickerAccent.updateDate(
              repeatPatternSelectedDate.get(Calendar.YEAR),
              repeatPatternSelectedDate.get(Calendar.MONTH),
              repeatPatternSelectedDate.get(Calendar.DAY_OF_MONTH));

          LinearLayout repeatPatternStartRingWrapper = new LinearLayout(setAlarm);
          repeatPatternStartRingWrapper.setGravity(17);
          repeatPatternStartRingWrapper.setPadding(0, -SettingsUtils.dpToPixels(setAlarm, 36), 0, -SettingsUtils.dpToPixels(setAlarm, 36));
          repeatPatternStartRingWrapper.addView(repeatPatternStartPicker, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout repeatPatternStartAccentWrapper = new LinearLayout(setAlarm);
          repeatPatternStartAccentWrapper.setGravity(17);
          repeatPatternStartAccentWrapper.addView(repeatPatternStartPickerAccent, new LinearLayout.LayoutParams(-1, -2));
          repeatPatternStartAccentWrapper.setVisibility(8);

          LinearLayout repeatPatternStartPickerStack = new LinearLayout(setAlarm);
          repeatPatternStartPickerStack.setOrientation(1);
          repeatPatternStartPickerStack.addView(repeatPatternStartRingWrapper, new LinearLayout.LayoutParams(-1, -2));
          repeatPatternStartPickerStack.addView(repeatPatternStartAccentWrapper, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout.LayoutParams repeatPatternStartPickerParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternStartPickerParams.setMargins(
              -SettingsUtils.dpToPixels(setAlarm, 10),
              0,
              -SettingsUtils.dpToPixels(setAlarm, 10),
              0);
          repeatPatternCard.addView(repeatPatternStartPickerStack, repeatPatternStartPickerParams);

          FromDateChangeListener repeatPatternStartChangeListener = new FromDateChangeListener(setAlarm, setAlarmData, repeatPatternStartValue, 1);
          repeatPatternStartPicker.init(
              repeatPatternSelectedDate.get(Calendar.YEAR),
              repeatPatternSelectedDate.get(Calendar.MONTH),
              repeatPatternSelectedDate.get(Calendar.DAY_OF_MONTH),
              repeatPatternStartChangeListener);
          repeatPatternStartPickerAccent.init(
              repeatPatternSelectedDate.get(Calendar.YEAR),
              repeatPatternSelectedDate.get(Calendar.MONTH),
              repeatPatternSelectedDate.get(Calendar.DAY_OF_MONTH),
              repeatPatternStartChangeListener);
          LayoutHelper.addWithSize(-1, -2, repeatPatternCard, repeatPatternStartValue);

          TextView repeatPatternStartCalendarToggle = SettingsUtils.createChipView(setAlarm, setAlarmTheme, setAlarm.getString(R.string.calendar_button), false);
          // Picker flag for this card, passed with DatePickerToggleListener2 code 2.
          boolean[] repeatPatternCalendarPickerVisible = new boolean[] { false };
          repeatPatternStartCalendarToggle.setOnClickListener(new DatePickerToggleListener2(
              setAlarm,
              repeatPatternCalendarPickerVisible,
              repeatPatternStartPickerAccent,
              repeatPatternStartPicker,
              setAlarmData,
              repeatPatternStartValue,
              repeatPatternStartRingWrapper,
              repeatPatternStartAccentWrapper,
              repeatPatternStartCalendarToggle,
              2));

          LinearLayout.LayoutParams repeatPatternStartCalendarToggleParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternStartCalendarToggleParams.setMargins(
              SettingsUtils.dpToPixels(setAlarm, 18),
              SettingsUtils.dpToPixels(setAlarm, 8),
              SettingsUtils.dpToPixels(setAlarm, 18),
              SettingsUtils.dpToPixels(setAlarm, 4));
          repeatPatternCard.addView(repeatPatternStartCalendarToggle, repeatPatternStartCalendarToggleParams);

          TextView repeatPatternDaysTitle = setAlarm.createSubtitleTextView(setAlarmTheme, setAlarm.getString(R.string.repeat_pattern));
          LinearLayout.LayoutParams repeatPatternDaysTitleParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternDaysTitleParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, 12), 0, 0);
          repeatPatternCard.addView(repeatPatternDaysTitle, repeatPatternDaysTitleParams);

          TextView repeatPatternDaysDescription = SettingsUtils.createMessageView(setAlarm, setAlarmTheme);
          repeatPatternDaysDescription.setText(setAlarm.getString(R.string.repeat_pattern_days_description));
          repeatPatternDaysDescription.setGravity(3);
          repeatPatternDaysDescription.setPadding(0, 0, 0, 0);
          repeatPatternCard.addView(repeatPatternDaysDescription, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout repeatPatternDaysGrid = new LinearLayout(setAlarm);
          repeatPatternDaysGrid.setOrientation(1);

          // Same grid rules as the SettingAlarm panel: 14 slots in two rows, bit k of
          // repeatPatternBits for day k + 1, and weighted placeholders beyond repeatPatternLength.
          for (int row = 0; row < 2; row++) {
            ViewGroup repeatPatternDaysRow = ViewHelpers.newAlarmLayout(setAlarm, 0);
            for (int col = 0; col < 7; col++) {
              int dayIndex = row * 7 + col;
              if (dayIndex < setAlarmData.repeatPatternLength) {
                boolean isRingDay = (setAlarmData.repeatPatternBits & 1 << dayIndex) > 0;
                TextView dayButton = new TextView(setAlarm);
                dayButton.setText(setAlarm.getString(isRingDay ? R.string.repeat_pattern_ring_symbol : R.string.repeat_pattern_silent_symbol) + "\n" + (dayIndex + 1));
                dayButton.setTextColor(isRingDay && !setAlarmTheme.light ? -1 : repeatPatternTextColor);
                dayButton.setTextSize(1, 14.0F);
                dayButton.setGravity(17);
                dayButton.setTypeface(null, 1);
                dayButton.setBackground(SettingsUtils.createStrokedRoundedDrawable(
                    isRingDay ? setAlarmTheme.accentMuted : setAlarmTheme.neutralColor,
                    SettingsUtils.dpToPixels(setAlarm, 14),
                    isRingDay ? setAlarmTheme.accentColor : 0,
                    isRingDay ? Math.max(1, SettingsUtils.dpToPixels(setAlarm, 2)) : 0));
                dayButton.setClickable(true);
                // Day 1 gets no listener. Later cells use OptionClickListener code 2, which
                // differs from the 5 used in the SettingAlarm branch.
                if (dayIndex > 0) {
                  dayButton.setOnClickListener(new OptionClickListener(setAlarm, setAlarmData, dayIndex, alarmHelper, 2));
                }

                LinearLayout.LayoutParams patternDayParams = new LinearLayout.LayoutParams(
                    0,
                    SettingsUtils.dpToPixels(setAlarm, 54),
                    1.0F);
                patternDayParams.setMargins(
                    SettingsUtils.dpToPixels(setAlarm, 3),
                    SettingsUtils.dpToPixels(setAlarm, 4),
                    SettingsUtils.dpToPixels(setAlarm, 3),
                    SettingsUtils.dpToPixels(setAlarm, 4));
                repeatPatternDaysRow.addView(dayButton, patternDayParams);
              } else {
                repeatPatternDaysRow.addView(
                    new View(setAlarm),
                    new LinearLayout.LayoutParams(0, SettingsUtils.dpToPixels(setAlarm, 54), 1.0F));
              }
            }
            repeatPatternDaysGrid.addView(repeatPatternDaysRow, new LinearLayout.LayoutParams(-1, -2));
          }

          repeatPatternCard.addView(repeatPatternDaysGrid, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout repeatPatternActionStrip = new LinearLayout(setAlarm);
          repeatPatternActionStrip.setOrientation(0);
          // The add buttons receive true at 14 days and use AlarmResetTask codes 10 and 11. The
          // remove button receives true at one day or fewer and uses AlarmToggleTask code 3.
          repeatPatternActionStrip.addView(
              setAlarm.createWeightedRowButton(
                  setAlarmTheme,
                  setAlarm.getString(R.string.repeat_pattern_add_ring_day),
                  setAlarmData.repeatPatternLength >= 14,
                  new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 10)),
              setAlarm.createWeightedParams());
          repeatPatternActionStrip.addView(
              setAlarm.createWeightedRowButton(
                  setAlarmTheme,
                  setAlarm.getString(R.string.repeat_pattern_add_silent_day),
                  setAlarmData.repeatPatternLength >= 14,
                  new AlarmResetTask(setAlarm, setAlarmData, alarmHelper, 11)),
              setAlarm.createWeightedParams());
          repeatPatternActionStrip.addView(
              setAlarm.createWeightedRowButton(
                  setAlarmTheme,
                  setAlarm.getString(R.string.repeat_pattern_remove_day),
                  setAlarmData.repeatPatternLength <= 1,
                  new AlarmToggleTask(setAlarm, setAlarmData, alarmHelper, 3)),
              setAlarm.createWeightedParams());

          LinearLayout.LayoutParams repeatPatternActionStripParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternActionStripParams.setMargins(
              0,
              SettingsUtils.dpToPixels(setAlarm, 8),
              0,
              SettingsUtils.dpToPixels(setAlarm, 10));
          repeatPatternCard.addView(repeatPatternActionStrip, repeatPatternActionStripParams);

          setAlarm.addExcludedDaysSection(repeatPatternCard, setAlarmTheme, setAlarmData, alarmHelper);
        }

        // One-shot scroll as in the SettingAlarm branch: pendingScroll is reset to -1 and
        // ScrollToViewRunnable is posted with code 1.
        if (setAlarmData.pendingScroll >= 0 && setAlarmScrollTarget != null) {
          setAlarmData.pendingScroll = -1;
          setAlarmScroll.post(new ScrollToViewRunnable(setAlarmScroll, setAlarmContainer, setAlarmScrollTarget, 1));
        }
        break;
      // SetMultiAlarms branch, parallel to the SettingAlarm layout: single wheel pickers with
      // SettingsUtils.addDatePickerRow, rows from addSwitchRow, panels from addFramedLayout, and
      // AlarmSettingStepTask and MultiAlarmToggleTask as tasks.
      case 2:
        SetMultiAlarms setMultiAlarms = (SetMultiAlarms) this.activity;
        LinearLayout multiAlarmContainer = (LinearLayout) this.container;
        ScrollView multiAlarmScroll = (ScrollView) this.scrollView;
        DialogTheme multiAlarmTheme = (DialogTheme) this.settings;
        AlarmSettings multiAlarmData = (AlarmSettings) this.alarmData;
        AlarmSettingsBuilder multiAlarmHelper = ((AlarmSettingsBuilder[]) this.helpers)[0];
        int sharedAlarmSound = SetMultiAlarms.alertSoundMode;

        // The container is cleared before the rows are added, and the repeat kind comes from
        // SetMultiAlarms.getRepeatType.
        multiAlarmContainer.removeAllViews();
        int repeatTypeMulti = SetMultiAlarms.getRepeatType(multiAlarmData);
        LinearLayout neverRepeatRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.never),
            repeatTypeMulti == 0,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 0));
        LinearLayout multiAlarmScrollTarget = repeatTypeMulti == 0 ? neverRepeatRowMulti : null;
        if (repeatTypeMulti == 0) {
          setMultiAlarms.addSwitchRow(
              multiAlarmContainer,
              multiAlarmTheme,
              setMultiAlarms.getString(R.string.delete_after_dismiss_b),
              multiAlarmData.deleteAfterDismiss,
              true,
              new MultiAlarmToggleTask(multiAlarmData, multiAlarmHelper, 0));
        }

        LinearLayout everyDayRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.every_day),
            repeatTypeMulti == 1,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 1));
        multiAlarmScrollTarget = repeatTypeMulti == 1 ? everyDayRowMulti : multiAlarmScrollTarget;
        if (repeatTypeMulti == 1) {
          // Every-day frames just the excluded section, the same as the other two branches.
          setMultiAlarms.addExcludedSection(setMultiAlarms.addFramedLayout(multiAlarmContainer, multiAlarmTheme), multiAlarmTheme, multiAlarmData, multiAlarmHelper);
        }

        LinearLayout weeklyRepeatRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.specification_week),
            repeatTypeMulti == 2,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 2));
        multiAlarmScrollTarget = repeatTypeMulti == 2 ? weeklyRepeatRowMulti : multiAlarmScrollTarget;
        if (repeatTypeMulti == 2) {
          LinearLayout weeklyRepeatLayoutMulti = setMultiAlarms.addFramedLayout(multiAlarmContainer, multiAlarmTheme);
          // The weekly kinds reuse addWeekdayGrid with the false flag, followed by the saved-dates
          // and excluded sections as applicable.
          setMultiAlarms.addWeekdayGrid(weeklyRepeatLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper, false);
          setMultiAlarms.addExcludedSection(weeklyRepeatLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper);
        }

        LinearLayout weeklyDateRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.specification_week_and_specifieddays, setMultiAlarms.getString(R.string.saved_dates)),
            repeatTypeMulti == 3,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 3));
        multiAlarmScrollTarget = repeatTypeMulti == 3 ? weeklyDateRowMulti : multiAlarmScrollTarget;
        if (repeatTypeMulti == 3) {
          LinearLayout weeklyDateLayoutMulti = setMultiAlarms.addFramedLayout(multiAlarmContainer, multiAlarmTheme);
          setMultiAlarms.addWeekdayGrid(weeklyDateLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper, false);
          setMultiAlarms.addSavedDatesSection(weeklyDateLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper);
          setMultiAlarms.addExcludedSection(weeklyDateLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper);
        }

        LinearLayout dateRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.saved_dates),
            repeatTypeMulti == 4,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 4));
        multiAlarmScrollTarget = repeatTypeMulti == 4 ? dateRowMulti : multiAlarmScrollTarget;
        if (repeatTypeMulti == 4) {
          LinearLayout dateLayoutMulti = setMultiAlarms.addFramedLayout(multiAlarmContainer, multiAlarmTheme);
          setMultiAlarms.addSavedDatesSection(dateLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper);
          setMultiAlarms.addExcludedSection(dateLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper);
        }

        LinearLayout specifiedRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.specification_day),
            repeatTypeMulti == 5,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 5));
        multiAlarmScrollTarget = repeatTypeMulti == 5 ? specifiedRowMulti : multiAlarmScrollTarget;
        // Specified-day panel for SetMultiAlarms. The lower bound comes from
        // SetMultiAlarms.tomorrowCalendar, the upper bound is now plus two years and one day, and
        // both are cleared with zeroTime.
        if (repeatTypeMulti == 5) {
          LinearLayout specifiedLayoutMulti = setMultiAlarms.addFramedLayout(multiAlarmContainer, multiAlarmTheme);

          TextView specifiedDescriptionMulti = SettingsUtils.createMessageView(setMultiAlarms, multiAlarmTheme);
          specifiedDescriptionMulti.setText(setMultiAlarms.getString(R.string.specification_day_message));
          specifiedDescriptionMulti.setGravity(3);
          specifiedDescriptionMulti.setPadding(0, 0, 0, 0);
          LinearLayout.LayoutParams specifiedDescriptionMultiParams = new LinearLayout.LayoutParams(-1, -2);
          specifiedDescriptionMultiParams.setMargins(0, 0, 0, 0);
          specifiedLayoutMulti.addView(specifiedDescriptionMulti, specifiedDescriptionMultiParams);

          TextView specifiedValueMulti = setMultiAlarms.buildHeaderView(multiAlarmTheme);
          specifiedValueMulti.setText(SetMultiAlarms.formatTomorrowDate(multiAlarmData.dateMillis));

          DatePicker specifiedPickerMulti = SettingsUtils.createWheelDatePicker(setMultiAlarms, multiAlarmTheme);

          Calendar tomorrowCalendar = SetMultiAlarms.tomorrowCalendar();
          Calendar maxTomorrowCalendar = Calendar.getInstance();
          maxTomorrowCalendar.setTimeInMillis(System.currentTimeMillis());
          maxTomorrowCalendar.add(Calendar.YEAR, 2);
          maxTomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1);
          SetMultiAlarms.zeroTime(maxTomorrowCalendar);

          Calendar selectedTomorrowCalendar = Calendar.getInstance();
          long specifiedTimeMulti = multiAlarmData.dateMillis;
          selectedTomorrowCalendar.setTimeInMillis(specifiedTimeMulti == 0L ? tomorrowCalendar.getTimeInMillis() : specifiedTimeMulti);
          SetMultiAlarms.zeroTime(selectedTomorrowCalendar);

          // Same clamp as the other branches: an out-of-range date becomes the lower bound, is
          // stored in dateMillis, and the label is refreshed.
          if (selectedTomorrowCalendar.before(tomorrowCalendar) || selectedTomorrowCalendar.after(maxTomorrowCalendar)) {
            selectedTomorrowCalendar.setTimeInMillis(tomorrowCalendar.getTimeInMillis());
            multiAlarmData.dateMillis = tomorrowCalendar.getTimeInMillis();
            specifiedValueMulti.setText(SetMultiAlarms.formatTomorrowDate(multiAlarmData.dateMillis));
          }

          specifiedPickerMulti.setMinDate(tomorrowCalendar.getTimeInMillis());
          specifiedPickerMulti.setMaxDate(maxTomorrowCalendar.getTimeInMillis());
          specifiedPickerMulti.updateDate(selectedTomorrowCalendar.get(Calendar.YEAR), selectedTomorrowCalendar.get(Calendar.MONTH), selectedTomorrowCalendar.get(Calendar.DAY_OF_MONTH));
          specifiedPickerMulti.setCalendarViewShown(false);

          LinearLayout specifiedWrapperMulti = new LinearLayout(setMultiAlarms);
          specifiedWrapperMulti.setGravity(17);
          specifiedWrapperMulti.setPadding(0, -SettingsUtils.dpToPixels(setMultiAlarms, 36), 0, -SettingsUtils.dpToPixels(setMultiAlarms, 36));
          specifiedWrapperMulti.addView(specifiedPickerMulti, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout.LayoutParams specifiedWrapperMultiParams = new LinearLayout.LayoutParams(-1, -2);
          specifiedWrapperMultiParams.setMargins(
              -SettingsUtils.dpToPixels(setMultiAlarms, 10),
              0,
              -SettingsUtils.dpToPixels(setMultiAlarms, 10),
              0);
          specifiedLayoutMulti.addView(specifiedWrapperMulti, specifiedWrapperMultiParams);

          // DateChangeListener2 with code 1 is attached through init; the companion row below gets
          // BackupData code 4 with the same bounds and selection.
          specifiedPickerMulti.init(selectedTomorrowCalendar.get(Calendar.YEAR), selectedTomorrowCalendar.get(Calendar.MONTH), selectedTomorrowCalendar.get(Calendar.DAY_OF_MONTH), new DateChangeListener2(setMultiAlarms, multiAlarmData, specifiedValueMulti, 1));

          SettingsUtils.addDatePickerRow(
              setMultiAlarms,
              specifiedLayoutMulti,
              multiAlarmTheme,
              specifiedWrapperMulti,
              specifiedPickerMulti,
              specifiedValueMulti,
              tomorrowCalendar.getTimeInMillis(),
              maxTomorrowCalendar.getTimeInMillis(),
              selectedTomorrowCalendar.getTimeInMillis(),
              setMultiAlarms.getString(R.string.calendar_button),
              setMultiAlarms.getString(R.string.date_dial_button),
              new BackupData(setMultiAlarms, multiAlarmData, specifiedValueMulti, 4));

          setMultiAlarms.addSwitchRow(
              specifiedLayoutMulti,
              multiAlarmTheme,
              setMultiAlarms.getString(R.string.set_every_years),
              multiAlarmData.specifyEveryYearDay,
              false,
              new MultiAlarmToggleTask(multiAlarmData, multiAlarmHelper, 1));
          if (!multiAlarmData.specifyEveryYearDay) {
            setMultiAlarms.addSwitchRow(
                specifiedLayoutMulti,
                multiAlarmTheme,
                setMultiAlarms.getString(R.string.delete_after_dismiss_b),
                multiAlarmData.deleteAfterDismiss,
                true,
                new MultiAlarmToggleTask(multiAlarmData, multiAlarmHelper, 2));
          }
        }

        LinearLayout everyNDaysRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.every_N_days),
            repeatTypeMulti == 6,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 6));
        multiAlarmScrollTarget = repeatTypeMulti == 6 ? everyNDaysRowMulti : multiAlarmScrollTarget;
        if (repeatTypeMulti == 6) {
          LinearLayout everyNDaysLayoutMulti = setMultiAlarms.addFramedLayout(multiAlarmContainer, multiAlarmTheme);
          // The interval is clamped to 2 to 100 and stored back before the spinner reads it, as in
          // the other two branches.
          multiAlarmData.everyNDaysRepeat = Math.max(2, Math.min(100, multiAlarmData.everyNDaysRepeat));

          setMultiAlarms.addDescriptionRow(everyNDaysLayoutMulti, multiAlarmTheme, setMultiAlarms.getString(R.string.everyNdays_subtitle));

          TextView everyNDaysDescriptionMulti = SettingsUtils.createMessageView(setMultiAlarms, multiAlarmTheme);
          everyNDaysDescriptionMulti.setText(setMultiAlarms.getString(R.string.everyNdays_message));
          everyNDaysDescriptionMulti.setGravity(3);
          everyNDaysDescriptionMulti.setPadding(0, 0, 0, 0);
          LayoutHelper.addWithSize(-1, -2, everyNDaysLayoutMulti, everyNDaysDescriptionMulti);

          TextView everyNDaysDateLabelMulti = setMultiAlarms.buildSectionLabel(multiAlarmTheme, setMultiAlarms.getString(R.string.everyNdays_start_date_title));
          LinearLayout.LayoutParams everyNDaysDateLabelMultiParams = new LinearLayout.LayoutParams(-1, -2);
          everyNDaysDateLabelMultiParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, 8), 0, SettingsUtils.dpToPixels(setMultiAlarms, 2));
          everyNDaysLayoutMulti.addView(everyNDaysDateLabelMulti, everyNDaysDateLabelMultiParams);

          TextView everyNDaysDateValueMulti = setMultiAlarms.buildHeaderView(multiAlarmTheme);
          everyNDaysDateValueMulti.setText(setMultiAlarms.getString(R.string.from, SetMultiAlarms.formatDate(multiAlarmData.startDateMillis)));

          DatePicker everyNDaysPickerMulti = SettingsUtils.createWheelDatePicker(setMultiAlarms, multiAlarmTheme);

          Calendar everyNDaysTodayMulti = Calendar.getInstance();
          everyNDaysTodayMulti.setTimeInMillis(System.currentTimeMillis());
          SetMultiAlarms.zeroTime(everyNDaysTodayMulti);

          Calendar everyNDaysMaxMulti = Calendar.getInstance();
          everyNDaysMaxMulti.setTimeInMillis(System.currentTimeMillis());
          everyNDaysMaxMulti.add(Calendar.YEAR, 1);
          SetMultiAlarms.zeroTime(everyNDaysMaxMulti);

          Calendar everyNDaysSelectedMulti = Calendar.getInstance();
          long everyNDaysFromDateMulti = multiAlarmData.startDateMillis;
          everyNDaysSelectedMulti.setTimeInMillis(everyNDaysFromDateMulti == 0L ? everyNDaysTodayMulti.getTimeInMillis() : everyNDaysFromDateMulti);
          SetMultiAlarms.zeroTime(everyNDaysSelectedMulti);

          // An out-of-range start, such as one already in the past, snaps to today and is stored
          // in startDateMillis; an unset 0 stays 0.
          if (everyNDaysSelectedMulti.before(everyNDaysTodayMulti) || everyNDaysSelectedMulti.after(everyNDaysMaxMulti)) {
            everyNDaysSelectedMulti.setTimeInMillis(everyNDaysTodayMulti.getTimeInMillis());
            multiAlarmData.startDateMillis = everyNDaysTodayMulti.getTimeInMillis();
            everyNDaysDateValueMulti.setText(setMultiAlarms.getString(R.string.from, SetMultiAlarms.formatDate(multiAlarmData.startDateMillis)));
          }

          everyNDaysPickerMulti.setMinDate(everyNDaysTodayMulti.getTimeInMillis());
          everyNDaysPickerMulti.setMaxDate(everyNDaysMaxMulti.getTimeInMillis());
          everyNDaysPickerMulti.updateDate(everyNDaysSelectedMulti.get(Calendar.YEAR), everyNDaysSelectedMulti.get(Calendar.MONTH), everyNDaysSelectedMulti.get(Calendar.DAY_OF_MONTH));
          everyNDaysPickerMulti.setCalendarViewShown(false);

          LinearLayout everyNDaysPickerWrapperMulti = new LinearLayout(setMultiAlarms);
          everyNDaysPickerWrapperMulti.setGravity(17);
          everyNDaysPickerWrapperMulti.setPadding(0, -SettingsUtils.dpToPixels(setMultiAlarms, 36), 0, -SettingsUtils.dpToPixels(setMultiAlarms, 36));
          everyNDaysPickerWrapperMulti.addView(everyNDaysPickerMulti, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout.LayoutParams everyNDaysPickerWrapperMultiParams = new LinearLayout.LayoutParams(-1, -2);
          everyNDaysPickerWrapperMultiParams.setMargins(
              -SettingsUtils.dpToPixels(setMultiAlarms, 10),
              0,
              -SettingsUtils.dpToPixels(setMultiAlarms, 10),
              0);
          everyNDaysLayoutMulti.addView(everyNDaysPickerWrapperMulti, everyNDaysPickerWrapperMultiParams);

          // AlarmStartDateListener code 0 for wheel changes; the companion row gets
          // TimeTextUpdater code 0.
          everyNDaysPickerMulti.init(everyNDaysSelectedMulti.get(Calendar.YEAR), everyNDaysSelectedMulti.get(Calendar.MONTH), everyNDaysSelectedMulti.get(Calendar.DAY_OF_MONTH), new AlarmStartDateListener(setMultiAlarms, multiAlarmData, everyNDaysDateValueMulti, 0));

          SettingsUtils.addDatePickerRow(
              setMultiAlarms,
              everyNDaysLayoutMulti,
              multiAlarmTheme,
              everyNDaysPickerWrapperMulti,
              everyNDaysPickerMulti,
              everyNDaysDateValueMulti,
              everyNDaysTodayMulti.getTimeInMillis(),
              everyNDaysMaxMulti.getTimeInMillis(),
              everyNDaysSelectedMulti.getTimeInMillis(),
              setMultiAlarms.getString(R.string.calendar_button),
              setMultiAlarms.getString(R.string.date_dial_button),
              new TimeTextUpdater(setMultiAlarms, multiAlarmData, everyNDaysDateValueMulti, 0));

          TextView everyNDaysIntervalLabelMulti = setMultiAlarms.buildSectionLabel(multiAlarmTheme, setMultiAlarms.getString(R.string.everyNdays_interval_title));
          LinearLayout.LayoutParams everyNDaysIntervalLabelMultiParams = new LinearLayout.LayoutParams(-1, -2);
          everyNDaysIntervalLabelMultiParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, 8), 0, SettingsUtils.dpToPixels(setMultiAlarms, 2));
          everyNDaysLayoutMulti.addView(everyNDaysIntervalLabelMulti, everyNDaysIntervalLabelMultiParams);

          TextView everyNDaysIntervalValueMulti = setMultiAlarms.buildHeaderView(multiAlarmTheme);
          everyNDaysIntervalValueMulti.setText(setMultiAlarms.getString(R.string.everyNdays_end_message, multiAlarmData.everyNDaysRepeat));

          ArrayAdapter everyNDaysIntervalAdapterMulti = new CalendarDayAdapter(setMultiAlarms, multiAlarmTheme);
          for (int day = 2; day < 101; day++) {
            everyNDaysIntervalAdapterMulti.add(setMultiAlarms.getString(R.string.everyNdays_goto, Integer.valueOf(day)));
          }

          Spinner everyNDaysIntervalSpinnerMulti = SettingsUtils.createSpinner(setMultiAlarms, multiAlarmTheme);
          everyNDaysIntervalSpinnerMulti.setAdapter(everyNDaysIntervalAdapterMulti);
          everyNDaysIntervalSpinnerMulti.setSelection(multiAlarmData.everyNDaysRepeat - 2);
          // RepeatSpinnerListener code 0 for the interval; the day-of-month spinner uses code 1.
          everyNDaysIntervalSpinnerMulti.setOnItemSelectedListener(new RepeatSpinnerListener(setMultiAlarms, multiAlarmData, everyNDaysIntervalValueMulti, 0));

          LinearLayout.LayoutParams everyNDaysIntervalSpinnerMultiParams = new LinearLayout.LayoutParams(-1, -2);
          everyNDaysIntervalSpinnerMultiParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, 8), 0, 0);
          everyNDaysLayoutMulti.addView(everyNDaysIntervalSpinnerMulti, everyNDaysIntervalSpinnerMultiParams);
          everyNDaysLayoutMulti.addView(everyNDaysIntervalValueMulti, new LinearLayout.LayoutParams(-1, -2));
          everyNDaysLayoutMulti.addView(new View(setMultiAlarms), new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(setMultiAlarms, 8)));

          setMultiAlarms.addExcludedSection(everyNDaysLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper);
        }

        LinearLayout dayOfMonthRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.nth_day_of_every_month),
            repeatTypeMulti == 7,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 7));
        multiAlarmScrollTarget = repeatTypeMulti == 7 ? dayOfMonthRowMulti : multiAlarmScrollTarget;
        if (repeatTypeMulti == 7) {
          LinearLayout dayOfMonthLayoutMulti = setMultiAlarms.addFramedLayout(multiAlarmContainer, multiAlarmTheme);
          // Clamps nthDay to 1 to 32, with 32 meaning the last day, so setSelection(nthDay - 1)
          // stays within the 32 entries.
          multiAlarmData.nthDay = Math.max(1, Math.min(32, multiAlarmData.nthDay));

          TextView dayOfMonthLabelMulti = setMultiAlarms.buildSectionLabel(multiAlarmTheme, setMultiAlarms.getString(R.string.nth_day_of_every_month));
          LinearLayout.LayoutParams dayOfMonthLabelMultiParams = new LinearLayout.LayoutParams(-1, -2);
          dayOfMonthLabelMultiParams.setMargins(0, 0, 0, SettingsUtils.dpToPixels(setMultiAlarms, 2));
          dayOfMonthLayoutMulti.addView(dayOfMonthLabelMulti, dayOfMonthLabelMultiParams);

          TextView dayOfMonthValueMulti = setMultiAlarms.buildHeaderView(multiAlarmTheme);
          dayOfMonthValueMulti.setText(setMultiAlarms.getString(
              R.string.nth_day_preview,
              multiAlarmData.nthDay == 32
                  ? setMultiAlarms.getString(R.string.last_day_of_the_month)
                  : setMultiAlarms.getString(R.string.nth_day_items, multiAlarmData.nthDay)));

          ArrayAdapter dayOfMonthAdapterMulti = new CalendarDayAdapter(setMultiAlarms, multiAlarmTheme);
          for (int day = 1; day <= 31; day++) {
            dayOfMonthAdapterMulti.add(setMultiAlarms.getString(R.string.nth_day_items, Integer.valueOf(day)));
          }
          dayOfMonthAdapterMulti.add(setMultiAlarms.getString(R.string.last_day_of_the_month));

          Spinner dayOfMonthSpinnerMulti = SettingsUtils.createSpinner(setMultiAlarms, multiAlarmTheme);
          dayOfMonthSpinnerMulti.setAdapter(dayOfMonthAdapterMulti);
          dayOfMonthSpinnerMulti.setSelection(multiAlarmData.nthDay - 1);
          dayOfMonthSpinnerMulti.setOnItemSelectedListener(new RepeatSpinnerListener(setMultiAlarms, multiAlarmData, dayOfMonthValueMulti, 1));

          LinearLayout.LayoutParams dayOfMonthSpinnerMultiParams = new LinearLayout.LayoutParams(-1, -2);
          dayOfMonthSpinnerMultiParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, 8), 0, 0);
          dayOfMonthLayoutMulti.addView(dayOfMonthSpinnerMulti, dayOfMonthSpinnerMultiParams);
          dayOfMonthLayoutMulti.addView(dayOfMonthValueMulti, new LinearLayout.LayoutParams(-1, -2));
          dayOfMonthLayoutMulti.addView(new View(setMultiAlarms), new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(setMultiAlarms, 8)));

          setMultiAlarms.addExcludedSection(dayOfMonthLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper);
        }

        LinearLayout weekdayOfMonthRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.nth_weekday_of_every_month),
            repeatTypeMulti == 8,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 8));
        multiAlarmScrollTarget = repeatTypeMulti == 8 ? weekdayOfMonthRowMulti : multiAlarmScrollTarget;
        if (repeatTypeMulti == 8) {
          LinearLayout weekdayOfMonthLayoutMulti = setMultiAlarms.addFramedLayout(multiAlarmContainer, multiAlarmTheme);
          // The code is normalized through SetMultiAlarms.normalizeNthCode and stored before the
          // spinners are set from its digits.
          multiAlarmData.intervalValue = SetMultiAlarms.normalizeNthCode(multiAlarmData.intervalValue);

          setMultiAlarms.addDescriptionRow(weekdayOfMonthLayoutMulti, multiAlarmTheme, setMultiAlarms.getString(R.string.nth_weekday_subtitle));

          TextView weekdayOfMonthLabelMulti = setMultiAlarms.buildSectionLabel(multiAlarmTheme, setMultiAlarms.getString(R.string.nth_weekday_of_every_month));
          LinearLayout.LayoutParams weekdayOfMonthLabelMultiParams = new LinearLayout.LayoutParams(-1, -2);
          weekdayOfMonthLabelMultiParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, 8), 0, SettingsUtils.dpToPixels(setMultiAlarms, 2));
          weekdayOfMonthLayoutMulti.addView(weekdayOfMonthLabelMulti, weekdayOfMonthLabelMultiParams);

          String[] weekdayOfMonthNames = setMultiAlarms.getResources().getStringArray(R.array.nth_week_days_of_every_month);
          String[] weekdayLabels = setMultiAlarms.getResources().getStringArray(R.array.nth_week_days);

          ArrayAdapter weekdayOfMonthAdapterMulti = new CalendarDayAdapter(setMultiAlarms, multiAlarmTheme);
          for (int i = 0; i < 5; i++) {
            weekdayOfMonthAdapterMulti.add(setMultiAlarms.getString(R.string.nth_weekday_items, weekdayOfMonthNames[i]));
          }
          weekdayOfMonthAdapterMulti.add(setMultiAlarms.getString(R.string.last));

          ArrayAdapter weekdayAdapterMulti = new CalendarDayAdapter(setMultiAlarms, multiAlarmTheme);
          for (String label : weekdayLabels) {
            weekdayAdapterMulti.add(label);
          }

          Spinner weekdayOfMonthSpinnerMulti = SettingsUtils.createSpinner(setMultiAlarms, multiAlarmTheme);
          Spinner weekdaySpinnerMulti = SettingsUtils.createSpinner(setMultiAlarms, multiAlarmTheme);
          weekdayOfMonthSpinnerMulti.setAdapter(weekdayOfMonthAdapterMulti);
          weekdaySpinnerMulti.setAdapter(weekdayAdapterMulti);
          // The tens digit minus one selects the week and the units digit selects the weekday. For
          // example, 60 selects the last-week entry and weekday index 0.
          weekdayOfMonthSpinnerMulti.setSelection(SetMultiAlarms.normalizeNthCode(multiAlarmData.intervalValue) / 10 - 1);
          weekdaySpinnerMulti.setSelection(SetMultiAlarms.normalizeNthCode(multiAlarmData.intervalValue) % 10);

          TextView weekdayOfMonthValueMulti = setMultiAlarms.buildHeaderView(multiAlarmTheme);
          weekdayOfMonthValueMulti.setText(setMultiAlarms.formatNthWeekday(multiAlarmData.intervalValue));

          // Both spinners share one IntervalSpinnerListener with code 1.
          IntervalSpinnerListener weekdayOfMonthSpinnerListenerMulti = new IntervalSpinnerListener(
              setMultiAlarms,
              multiAlarmData,
              weekdayOfMonthSpinnerMulti,
              weekdaySpinnerMulti,
              weekdayOfMonthValueMulti,
              1);
          weekdayOfMonthSpinnerMulti.setOnItemSelectedListener(weekdayOfMonthSpinnerListenerMulti);
          weekdaySpinnerMulti.setOnItemSelectedListener(weekdayOfMonthSpinnerListenerMulti);

          LinearLayout.LayoutParams weekdayOfMonthSpinnerMultiParams = new LinearLayout.LayoutParams(-1, -2);
          weekdayOfMonthSpinnerMultiParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, 8), 0, 0);
          weekdayOfMonthLayoutMulti.addView(weekdayOfMonthSpinnerMulti, weekdayOfMonthSpinnerMultiParams);

          LinearLayout.LayoutParams weekdaySpinnerMultiParams = new LinearLayout.LayoutParams(-1, -2);
          weekdaySpinnerMultiParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, 14), 0, 0);
          weekdayOfMonthLayoutMulti.addView(weekdaySpinnerMulti, weekdaySpinnerMultiParams);
          weekdayOfMonthLayoutMulti.addView(weekdayOfMonthValueMulti, new LinearLayout.LayoutParams(-1, -2));
          weekdayOfMonthLayoutMulti.addView(new View(setMultiAlarms), new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(setMultiAlarms, 8)));

          setMultiAlarms.addExcludedSection(weekdayOfMonthLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper);
        }

        LinearLayout repeatPatternRowMulti = setMultiAlarms.addSwitchRow(
            multiAlarmContainer,
            multiAlarmTheme,
            setMultiAlarms.getString(R.string.repeat_pattern),
            repeatTypeMulti == 9,
            false,
            new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 9));
        multiAlarmScrollTarget = repeatTypeMulti == 9 ? repeatPatternRowMulti : multiAlarmScrollTarget;
        // Repeat-pattern panel for SetMultiAlarms: the state goes through
        // SetMultiAlarms.normalizeAlarmState before the start date and the grid read it.
        if (repeatTypeMulti == 9) {
          LinearLayout repeatPatternLayoutMulti = setMultiAlarms.addFramedLayout(multiAlarmContainer, multiAlarmTheme);
          SetMultiAlarms.normalizeAlarmState(multiAlarmData);

          setMultiAlarms.addDescriptionRow(repeatPatternLayoutMulti, multiAlarmTheme, setMultiAlarms.getString(R.string.repeat_pattern_subtitle));

          int repeatPatternTextColorMulti = multiAlarmTheme.titleColor;

          TextView repeatPatternStartLabelMulti = setMultiAlarms.buildSectionLabel(multiAlarmTheme, setMultiAlarms.getString(R.string.everyNdays_start_date_title));
          LinearLayout.LayoutParams repeatPatternStartLabelMultiParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternStartLabelMultiParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, 8), 0, 0);
          repeatPatternLayoutMulti.addView(repeatPatternStartLabelMulti, repeatPatternStartLabelMultiParams);

          TextView repeatPatternStartDescriptionMulti = SettingsUtils.createMessageView(setMultiAlarms, multiAlarmTheme);
          repeatPatternStartDescriptionMulti.setText(setMultiAlarms.getString(R.string.repeat_pattern_start_description));
          repeatPatternStartDescriptionMulti.setGravity(3);
          repeatPatternStartDescriptionMulti.setPadding(0, 0, 0, 0);
          LayoutHelper.addWithSize(-1, -2, repeatPatternLayoutMulti, repeatPatternStartDescriptionMulti);

          TextView repeatPatternStartValueMulti = setMultiAlarms.buildHeaderView(multiAlarmTheme);
          repeatPatternStartValueMulti.setText(setMultiAlarms.getString(R.string.from, SetMultiAlarms.formatDateOrToday(multiAlarmData.repeatStartDate)));

          DatePicker repeatPatternStartPickerMulti = SettingsUtils.createWheelDatePicker(setMultiAlarms, multiAlarmTheme);

          // Here both bounds come from SetMultiAlarms.nowCalendar, the second moved one year
          // ahead. The selection is cleared with zeroTime and compared with them directly.
          Calendar repeatPatternTodayMulti = SetMultiAlarms.nowCalendar();
          Calendar repeatPatternMaxMulti = SetMultiAlarms.nowCalendar();
          repeatPatternMaxMulti.add(Calendar.YEAR, 1);

          Calendar repeatPatternSelectedMulti = Calendar.getInstance();
          long repeatPatternStartDateMulti = multiAlarmData.repeatStartDate;
          repeatPatternSelectedMulti.setTimeInMillis(repeatPatternStartDateMulti == 0L ? repeatPatternTodayMulti.getTimeInMillis() : repeatPatternStartDateMulti);
          SetMultiAlarms.zeroTime(repeatPatternSelectedMulti);

          if (repeatPatternSelectedMulti.before(repeatPatternTodayMulti) || repeatPatternSelectedMulti.after(repeatPatternMaxMulti)) {
            repeatPatternSelectedMulti.setTimeInMillis(repeatPatternTodayMulti.getTimeInMillis());
            multiAlarmData.repeatStartDate = repeatPatternTodayMulti.getTimeInMillis();
            repeatPatternStartValueMulti.setText(setMultiAlarms.getString(R.string.from, SetMultiAlarms.formatDateOrToday(multiAlarmData.repeatStartDate)));
          }

          repeatPatternStartPickerMulti.setMinDate(repeatPatternTodayMulti.getTimeInMillis());
          repeatPatternStartPickerMulti.setMaxDate(repeatPatternMaxMulti.getTimeInMillis());
          repeatPatternStartPickerMulti.updateDate(repeatPatternSelectedMulti.get(Calendar.YEAR), repeatPatternSelectedMulti.get(Calendar.MONTH), repeatPatternSelectedMulti.get(Calendar.DAY_OF_MONTH));
          repeatPatternStartPickerMulti.setCalendarViewShown(false);

          LinearLayout repeatPatternStartWrapperMulti = new LinearLayout(setMultiAlarms);
          repeatPatternStartWrapperMulti.setGravity(17);
          repeatPatternStartWrapperMulti.setPadding(0, -SettingsUtils.dpToPixels(setMultiAlarms, 36), 0, -SettingsUtils.dpToPixels(setMultiAlarms, 36));
          repeatPatternStartWrapperMulti.addView(repeatPatternStartPickerMulti, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout.LayoutParams repeatPatternStartWrapperMultiParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternStartWrapperMultiParams.setMargins(
              -SettingsUtils.dpToPixels(setMultiAlarms, 10),
              0,
              -SettingsUtils.dpToPixels(setMultiAlarms, 10),
              0);
          repeatPatternLayoutMulti.addView(repeatPatternStartWrapperMulti, repeatPatternStartWrapperMultiParams);

          // AlarmStartDateListener code 1 for wheel changes; the companion row below gets
          // TimeTextUpdater code 1.
          repeatPatternStartPickerMulti.init(repeatPatternSelectedMulti.get(Calendar.YEAR), repeatPatternSelectedMulti.get(Calendar.MONTH), repeatPatternSelectedMulti.get(Calendar.DAY_OF_MONTH), new AlarmStartDateListener(setMultiAlarms, multiAlarmData, repeatPatternStartValueMulti, 1));

          SettingsUtils.addDatePickerRow(
              setMultiAlarms,
              repeatPatternLayoutMulti,
              multiAlarmTheme,
              repeatPatternStartWrapperMulti,
              repeatPatternStartPickerMulti,
              repeatPatternStartValueMulti,
              repeatPatternTodayMulti.getTimeInMillis(),
              repeatPatternMaxMulti.getTimeInMillis(),
              repeatPatternSelectedMulti.getTimeInMillis(),
              setMultiAlarms.getString(R.string.calendar_button),
              setMultiAlarms.getString(R.string.date_dial_button),
              new TimeTextUpdater(setMultiAlarms, multiAlarmData, repeatPatternStartValueMulti, 1));

          TextView repeatPatternDaysLabelMulti = setMultiAlarms.buildSectionLabel(multiAlarmTheme, setMultiAlarms.getString(R.string.repeat_pattern));
          LinearLayout.LayoutParams repeatPatternDaysLabelMultiParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternDaysLabelMultiParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, 12), 0, 0);
          repeatPatternLayoutMulti.addView(repeatPatternDaysLabelMulti, repeatPatternDaysLabelMultiParams);

          TextView repeatPatternDaysDescriptionMulti = SettingsUtils.createMessageView(setMultiAlarms, multiAlarmTheme);
          repeatPatternDaysDescriptionMulti.setText(setMultiAlarms.getString(R.string.repeat_pattern_days_description));
          repeatPatternDaysDescriptionMulti.setGravity(3);
          repeatPatternDaysDescriptionMulti.setPadding(0, 0, 0, 0);
          repeatPatternLayoutMulti.addView(repeatPatternDaysDescriptionMulti, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout repeatPatternDaysLayoutMulti = new LinearLayout(setMultiAlarms);
          repeatPatternDaysLayoutMulti.setOrientation(1);

          // The grid follows the same rules as the other branches. Rows come from
          // ViewHelpers.newMultiAlarmLayout, and later cells use OptionClickListener code 3.
          for (int row = 0; row < 2; row++) {
            ViewGroup repeatPatternDaysRowMulti = ViewHelpers.newMultiAlarmLayout(setMultiAlarms, 0);
            for (int col = 0; col < 7; col++) {
              int dayIndex = row * 7 + col;
              if (dayIndex < multiAlarmData.repeatPatternLength) {
                boolean isRingDayMulti = (multiAlarmData.repeatPatternBits & 1 << dayIndex) > 0;
                TextView dayButtonMulti = new TextView(setMultiAlarms);
                dayButtonMulti.setText(setMultiAlarms.getString(isRingDayMulti ? R.string.repeat_pattern_ring_symbol : R.string.repeat_pattern_silent_symbol) + "\n" + (dayIndex + 1));
                int dayTextColorMulti = isRingDayMulti && !multiAlarmTheme.light ? -1 : repeatPatternTextColorMulti;
                dayButtonMulti.setTextColor(dayTextColorMulti);
                dayButtonMulti.setTextSize(1, 14.0F);
                dayButtonMulti.setGravity(17);
                dayButtonMulti.setTypeface(null, 1);
                dayButtonMulti.setBackground(SettingsUtils.createStrokedRoundedDrawable(
                    isRingDayMulti ? multiAlarmTheme.accentMuted : multiAlarmTheme.neutralColor,
                    SettingsUtils.dpToPixels(setMultiAlarms, 14),
                    isRingDayMulti ? multiAlarmTheme.accentColor : 0,
                    isRingDayMulti ? Math.max(1, SettingsUtils.dpToPixels(setMultiAlarms, 2)) : 0));
                dayButtonMulti.setClickable(true);
                if (dayIndex > 0) {
                  dayButtonMulti.setOnClickListener(new OptionClickListener(setMultiAlarms, multiAlarmData, dayIndex, multiAlarmHelper, 3));
                }

                LinearLayout.LayoutParams dayButtonMultiParams = new LinearLayout.LayoutParams(
                    0,
                    SettingsUtils.dpToPixels(setMultiAlarms, 54),
                    1.0F);
                dayButtonMultiParams.setMargins(
                    SettingsUtils.dpToPixels(setMultiAlarms, 3),
                    SettingsUtils.dpToPixels(setMultiAlarms, 4),
                    SettingsUtils.dpToPixels(setMultiAlarms, 3),
                    SettingsUtils.dpToPixels(setMultiAlarms, 4));
                repeatPatternDaysRowMulti.addView(dayButtonMulti, dayButtonMultiParams);
              } else {
                // Placeholder for slots at or beyond repeatPatternLength, sized like a day cell so
                // the columns line up.
                repeatPatternDaysRowMulti.addView(new View(setMultiAlarms), new LinearLayout.LayoutParams(0, SettingsUtils.dpToPixels(setMultiAlarms, 54), 1.0F));
              }
            }
            repeatPatternDaysLayoutMulti.addView(repeatPatternDaysRowMulti, new LinearLayout.LayoutParams(-1, -2));
          }

          repeatPatternLayoutMulti.addView(repeatPatternDaysLayoutMulti, new LinearLayout.LayoutParams(-1, -2));

          LinearLayout repeatPatternActionStripMulti = new LinearLayout(setMultiAlarms);
          repeatPatternActionStripMulti.setOrientation(0);
          // The add buttons receive true at 14 days and use AlarmSettingStepTask codes 10 and 11;
          // the remove button below receives true at one day or fewer.
          repeatPatternActionStripMulti.addView(
              setMultiAlarms.buildDisabledItem(
                  multiAlarmTheme,
                  setMultiAlarms.getString(R.string.repeat_pattern_add_ring_day),
                  multiAlarmData.repeatPatternLength >= 14,
                  new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 10)),
              setMultiAlarms.buildMarginParams());
          repeatPatternActionStripMulti.addView(
              setMultiAlarms.buildDisabledItem(
                  multiAlarmTheme,
                  setMultiAlarms.getString(R.string.repeat_pattern_add_silent_day),
                  multiAlarmData.repeatPatternLength >= 14,
                  new AlarmSettingStepTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 11)),
              setMultiAlarms.buildMarginParams());
          // Remove-day button with MultiAlarmToggleTask code 3; it receives the activity as its
          // first argument, as the remove task does in the other branches.
          repeatPatternActionStripMulti.addView(
              setMultiAlarms.buildDisabledItem(
                  multiAlarmTheme,
                  setMultiAlarms.getString(R.string.repeat_pattern_remove_day),
                  multiAlarmData.repeatPatternLength <= 1,
                  new MultiAlarmToggleTask(setMultiAlarms, multiAlarmData, multiAlarmHelper, 3)),
              setMultiAlarms.buildMarginParams());

          LinearLayout.LayoutParams repeatPatternActionStripMultiParams = new LinearLayout.LayoutParams(-1, -2);
          repeatPatternActionStripMultiParams.setMargins(
              0,
              SettingsUtils.dpToPixels(setMultiAlarms, 8),
              0,
              SettingsUtils.dpToPixels(setMultiAlarms, 10));
          repeatPatternLayoutMulti.addView(repeatPatternActionStripMulti, repeatPatternActionStripMultiParams);

          setMultiAlarms.addExcludedSection(repeatPatternLayoutMulti, multiAlarmTheme, multiAlarmData, multiAlarmHelper);
        }

        // One-shot scroll: pendingScroll is reset to -1, then a ScrollToViewRunnable with code 3
        // is posted to the multi-alarm scroll view.
        if (multiAlarmData.pendingScroll >= 0 && multiAlarmScrollTarget != null) {
          multiAlarmData.pendingScroll = -1;
          multiAlarmScroll.post(new ScrollToViewRunnable(multiAlarmScroll, multiAlarmContainer, multiAlarmScrollTarget, 3));
        }
        break;
    }
  }

  /**
   * Tints a drawable by setting a PorterDuffColorFilter made from color and mode.
   */
  public static void setTintFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
    // mutate separates this drawable's state from others loaded from the same resource, so the
    // filter does not recolor every drawable that shares that state.
    drawable = drawable.mutate();
    // A null mode falls back to TintMode.DEFAULT_MODE, so callers can pass null for the default
    // blend.
    if (mode == null) {
      mode = TintMode.DEFAULT_MODE;
    }
    PorterDuff.Mode defaultMode = TintMode.DEFAULT_MODE;

    PorterDuffColorFilter colorFilter;
    // The filter is created while holding the TintMode class monitor, so this call is serialized
    // with any other block synchronized on TintMode.class.
    synchronized (TintMode.class) {
      colorFilter = DialogBuilder.createTintFilter(color, mode);
    }
    drawable.setColorFilter(colorFilter);
  }

  /**
   * Maps a drawable id to the ColorStateList that tints it, or returns null for an unrecognized
   * id. Single ids are checked first, then the scrollView, helpers and activity id lists, then the
   * seek-bar thumb, and the first match wins. It must be called on the no-argument instance: on an
   * editor instance, reaching the contains checks throws ClassCastException, because those fields
   * hold views and the activity.
   */
  public ColorStateList getTintList(Context context, int drawableId) {
    if (drawableId == R.drawable.abc_edit_text_material) {
      return PermissionCompat.colorStateList(context, R.color.abc_tint_edittext);
    } else if (drawableId == 2131230826) {
      return PermissionCompat.colorStateList(context, R.color.abc_tint_switch_track);
    } else if (drawableId == R.drawable.abc_switch_thumb_material) {
      // Switch thumb tint, built in code with three states in priority order: disabled, checked,
      // then default.
      int[][] states = new int[3][];
      int[] colors = new int[3];

      ColorStateList thumbColors = AlarmRepository.getThemeColorStateList(context, R.attr.colorSwitchThumbNormal);
      // When the theme's colorSwitchThumbNormal is itself a stateful list, its own disabled and
      // default colors are reused, and 0 is returned for disabled if the list has no matching
      // state. The checked color always comes from colorControlActivated.
      if (thumbColors != null && thumbColors.isStateful()) {
        states[0] = AlarmRepository.stateDisabled;
        colors[0] = thumbColors.getColorForState(states[0], 0);
        states[1] = AlarmRepository.stateChecked;
        colors[1] = AlarmRepository.getThemeColor(context, R.attr.colorControlActivated);
        states[2] = AlarmRepository.stateDefault;
        colors[2] = thumbColors.getDefaultColor();
      } else {
        // With a plain thumb color, the disabled color comes from getDisabledThemeColor and the
        // default from the theme color, with the same checked color as above.
        states[0] = AlarmRepository.stateDisabled;
        colors[0] = AlarmRepository.getDisabledThemeColor(context, R.attr.colorSwitchThumbNormal);
        states[1] = AlarmRepository.stateChecked;
        colors[1] = AlarmRepository.getThemeColor(context, R.attr.colorControlActivated);
        states[2] = AlarmRepository.stateDefault;
        colors[2] = AlarmRepository.getThemeColor(context, R.attr.colorSwitchThumbNormal);
      }

      return new ColorStateList(states, colors);
    } else if (drawableId == R.drawable.abc_btn_default_mtrl_shape) {
      // Three button backgrounds share createButtonTint and differ only in the base color:
      // colorButtonNormal for the default shape, 0 for borderless, and colorAccent for colored.
      // With base 0, a borderless button is fully transparent at rest and shows the bare highlight
      // when pressed.
      return createButtonTint(context, AlarmRepository.getThemeColor(context, R.attr.colorButtonNormal));
    } else if (drawableId == R.drawable.abc_btn_borderless_material) {
      return createButtonTint(context, 0);
    } else if (drawableId == R.drawable.abc_btn_colored_material) {
      return createButtonTint(context, AlarmRepository.getThemeColor(context, R.attr.colorAccent));
    } else if (drawableId == 2131230821 || drawableId == R.drawable.abc_spinner_textfield_background_material) {
      // The spinner tint covers two ids, one written as a number and one as a named constant.
      return PermissionCompat.colorStateList(context, R.color.abc_tint_spinner);
    } else if (contains((int[]) scrollView, drawableId)) {
      return AlarmRepository.getThemeColorStateList(context, R.attr.colorControlNormal);
    } else if (contains((int[]) helpers, drawableId)) {
      return PermissionCompat.colorStateList(context, R.color.abc_tint_default);
    } else if (contains((int[]) activity, drawableId)) {
      return PermissionCompat.colorStateList(context, R.color.abc_tint_btn_checkable);
    } else {
      // The seek-bar thumb is checked last. Every id not matched up to here yields null.
      return drawableId == R.drawable.abc_seekbar_thumb_material ? PermissionCompat.colorStateList(context, R.color.abc_tint_seek_thumb) : null;
    }
  }

  /**
   * Editor constructor: keeps the editor kind, activity, container, scroll view, theme, alarm data
   * and helpers array, with the theme stored in the field named settings. rebuild casts helpers to
   * AlarmSettingsBuilder[], so the array's runtime type must be exactly that, not an Object[]
   * holding a builder. Its first element is what the row tasks receive.
   */
  public AlarmSettingsBuilder(PreferenceActivity activity, LinearLayout container, ScrollView scrollView, DialogTheme theme, Object extra, Object alarmData, AlarmSettingsBuilder editor, Object[] helpers, int mode) {
    this.mode = mode;
    this.container = container;
    this.scrollView = scrollView;
    this.settings = theme;
    this.alarmData = alarmData;
    this.helpers = helpers;
    this.activity = activity;
  }
}
