/*
 * Builds one alarm row for a list or grid of alarm items, styled by flags read from the owning
 * SmartAlarmActivity. getView inflates a new row or reuses an old one, loads an Alarm for the
 * item's id and hands it to activity.bindAlarmView. It then fills the row in one of two modes,
 * chosen by activity.alarmListChanged: a detail mode showing next time, sound name, volume,
 * vibrate and fade-in, or a label mode showing repeat days, label and group. Finally it sets the
 * on/off indicator image and attaches click listeners. Sound names that are not saved are looked
 * up on activity.alarmExecutor, with results kept in activity.alarmStateCache, and
 * notifyDataSetChanged also refreshes the group card adapter that wraps this adapter.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import app.layout.LayoutHelper;
import util.PathUtils;
import app.alarm.ui2.ThemeColors;
import ui.UiHelper;
import widget.AutoSizeHelper;

final class SmartAlarmActivity$IntentItemArrayAdapter extends ArrayAdapter<jp.cytanex.SmartAlarm.SmartAlarmActivity$IntentItem> {

    /**
     * Owning activity; every styling decision in getView reads its fields, and the listeners are
     * bound to it.
     */
    public final SmartAlarmActivity activity;

    /**
     * Layout resource inflated for each new row; the same id is handed to ArrayAdapter's
     * constructor.
     */
    public final int layoutId;

    /**
     * The context argument goes to ArrayAdapter, which getContext later returns for the inflater,
     * while mainActivity is the one stored and read for state.
     */
    public SmartAlarmActivity$IntentItemArrayAdapter(SmartAlarmActivity mainActivity, SmartAlarmActivity context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.activity = mainActivity;

        this.layoutId = textViewResourceId;
    }

    @Override
    public void notifyDataSetChanged() {
        // super runs first so this adapter's own observers refresh before the group cards are
        // told.
        super.notifyDataSetChanged();
        // Only when grouped display is on and the group card adapter's rowAdapter is this very
        // instance (checked by identity) is that adapter notified too, so cards built from these
        // rows redraw.
        if (activity.groupDisplay && activity.groupCardAdapter != null
                && activity.groupCardAdapter.rowAdapter == this) {
            activity.groupCardAdapter.notifyDataSetChanged();

        }

    }


    /**
     * Returns a fully bound row for the item at pos, reusing convertView when given; every view
     * lookup and text setting below runs on each call, so a recycled row is overwritten for its
     * new item.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        SmartAlarmActivity$IntentItem item = getItem(pos);

        View view;
        // The background styling in this branch runs only for freshly inflated rows; a recycled
        // row keeps the background it got when it was created.
        if (convertView == null) {

            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            // Compact rows are inflated against parent without attaching, so the root's XML layout
            // params are kept; other rows are inflated with a null root, which drops them.
            if (activity.compactLayout)
                view = inflater.inflate(layoutId, parent, false);
            else
                view = inflater.inflate(layoutId, null);
            // Darkness is judged from the settings text color: a dark text color gives a
            // translucent white fill argb(80,255,255,255), a light one a translucent black fill,
            // each drawn with a gray rounded stroke of width 0.5.
            if (activity.compactLayout) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                int settingsTextColor = UiHelper.getSettingsTextColor(prefs);
                boolean isDarkTheme = ThemeColors.isDarkColor(settingsTextColor);
                int cardNormal = isDarkTheme ? Color.argb(34, 0, 0, 0) : Color.argb(34, 255, 255, 255);
                int cardHovered = isDarkTheme ? Color.argb(48, 0, 0, 0) : Color.argb(48, 255, 255, 255);
                int cardPressed = isDarkTheme ? Color.argb(80, 255, 255, 255) : Color.argb(100, 0, 0, 0);
                int cardSelectedStroke = Color.argb(99, 255, 255, 255);
                int cardSelectedFill = isDarkTheme ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
                int cardFocusedStroke = Color.argb(99, 255, 255, 255);
                view.setBackground(UiHelper.createRoundedDrawable(activity, cardSelectedFill, Color.rgb(142, 142, 147), 0.5f));

            }

            // Same fill choice, but darkness is judged from activity.cardLayoutMode; because this
            // block runs after the compact one, when both flags are set this background replaces
            // the compact background. Clipping to the outline keeps children inside the rounded
            // shape.
            if (activity.groupDisplay) {
                int cardLayoutMode = activity.cardLayoutMode;
                boolean isDarkTheme = ThemeColors.isDarkColor(cardLayoutMode);
                int cardNormal = isDarkTheme ? Color.argb(34, 0, 0, 0) : Color.argb(34, 255, 255, 255);
                int cardHovered = isDarkTheme ? Color.argb(48, 0, 0, 0) : Color.argb(48, 255, 255, 255);
                int cardPressed = isDarkTheme ? Color.argb(80, 255, 255, 255) : Color.argb(100, 0, 0, 0);
                int cardSelectedStroke = Color.argb(99, 255, 255, 255);
                int cardSelectedFill = isDarkTheme ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
                int cardFocusedStroke = Color.argb(99, 255, 255, 255);
                view.setBackground(UiHelper.createRoundedDrawable(activity, cardSelectedFill, Color.rgb(142, 142, 147), 0.5f));
                view.setClipToOutline(true);

            }

        } else {
            view = convertView;

        }

        TextView daysOfWeekView = (TextView) view.findViewById(R.id.daysOfWeek);
        TextView labelView = (TextView) view.findViewById(R.id.label);
        TextView volume = (TextView) view.findViewById(R.id.alarmvol);
        TextView vibrate = (TextView) view.findViewById(R.id.alarmvibe);
        TextView fadein = (TextView) view.findViewById(R.id.alarmfadein);
        
        // Grid mode uses digitalClock2 and list mode uses digitalClock; the chosen id must exist
        // in the layout because DigClock is dereferenced below without a null check.
        DigitalClock DigClock;
        if (activity.gridMode)
            DigClock = (DigitalClock) view.findViewById(R.id.digitalClock2);
        else
            DigClock = (DigitalClock) view.findViewById(R.id.digitalClock);
        // These compact views are read from every layout, but apart from compactMoreButton they
        // are used only inside the compactLayout branch below.
        ImageButton compactMoreButton = (ImageButton) view.findViewById(R.id.compact_more_button);
        View compactDetailRow = view.findViewById(R.id.compact_detail_row);
        View compactMiddleRow = view.findViewById(R.id.compact_middle_row);
        View compactRepeatRows = view.findViewById(R.id.compact_repeat_rows);
        TextView compactExclusionSummary = (TextView) view.findViewById(R.id.compact_exclusion_summary);
        View compactNextSoundRow = view.findViewById(R.id.compact_next_sound_row);
        TextView compactNextTime = (TextView) view.findViewById(R.id.compact_next_time);
        TextView compactSoundName = (TextView) view.findViewById(R.id.compact_sound_name);
        DigClock.setLive(false);
        Calendar cal = item.calendar;
        String alarmid = item.alarmId;
        String LabelValue = item.label;
        // 表示する時刻を時計に設定して表示を更新する。
        DigClock.calendar = cal;
        DigClock.updateTime();


        // activity.cardLayoutMode is used as a color int for text and icon tint throughout this
        // method.
        daysOfWeekView.setTextColor(activity.cardLayoutMode);
        labelView.setTextColor(activity.cardLayoutMode);
        if (compactMoreButton != null)
            compactMoreButton.setColorFilter(activity.cardLayoutMode);
        if (activity.hasAlarmSwitchChanges) {
            int shadowColor = Color.argb(119, 255, 255, 255);
            daysOfWeekView.setShadowLayer(2, 1, 1, shadowColor);
            shadowColor = Color.argb(119, 255, 255, 255);
            labelView.setShadowLayer(2, 1, 1, shadowColor);
        }

        // List mode only. Below a font scale of 1.5 the text is a fixed 13sp; at 1.5 or more it is
        // set in pixels as 13 × density × 1.5, so on density 2.0 every scale from 1.5 upward gives
        // 13 × 2 × 1.5 = 39px.
        if (!activity.gridMode) {
            if (activity.getResources().getConfiguration().fontScale < 1.5f) {
                daysOfWeekView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                volume.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                vibrate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                fadein.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                float scaledDensity = activity.getResources().getDisplayMetrics().density;
                float desiredSizeInPixels = 13 * scaledDensity;
                daysOfWeekView.setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredSizeInPixels * 1.5f);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredSizeInPixels * 1.5f);
                volume.setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredSizeInPixels * 1.5f);
                vibrate.setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredSizeInPixels * 1.5f);
                fadein.setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredSizeInPixels * 1.5f);
            }
        }


        // A fresh Alarm is loaded for the item's id on every bind; bindAlarmView runs before the
        // text and visibility settings below, so those settings win for any view both touch.
        Alarm alarm3 = new Alarm(activity, alarmid);
        activity.bindAlarmView(view, alarm3);

        SwipeRevealLayout swipeLayout = view.findViewById(R.id.swipe_reveal_layout);
        // The swipe drawer exists only in list mode; it starts open when the item's alarm id
        // equals activity.alarmActionMessageText.
        if (!activity.gridMode && swipeLayout != null) {
            boolean drawerOpen = alarmid.equals(activity.alarmActionMessageText);

            // The listener is cleared before the open state is restored, so setOpenImmediately
            // runs with no listener and a recycled row's old listener, bound to another item,
            // cannot react to it.
            swipeLayout.setListener(null);

            swipeLayout.setOpenImmediately(drawerOpen);
            // The open layout is remembered on the activity.
            if (drawerOpen)
                activity.alarmSwipeLayout = swipeLayout;
            swipeLayout.setListener(new SmartAlarmActivity$2(activity, item));
            // The delete action view is cast to TextView, auto-sized and given a click listener
            // bound to the current item.
            TextView rightDrawer = (TextView) swipeLayout.getDeleteActionView();
            if (rightDrawer != null) {
                AutoSizeHelper.setUniformAutoSize(rightDrawer, 10, 15, 1, 2);
                rightDrawer.setOnClickListener(new SmartAlarmActivity$3(activity, item));
            }

        }

        ImageView volimage = (ImageView) view.findViewById(R.id.volumeimage);
        ImageView vibimage = (ImageView) view.findViewById(R.id.vibrateimage);
        ImageView faiimage = (ImageView) view.findViewById(R.id.fadeinimage);

        boolean isAlarmListChanged = activity.alarmListChanged;
        boolean snoozemode = alarm3.snoozeFlag;

        boolean isOn = alarm3.enabled;

        // Detail mode; the else branch is label mode.
        if (isAlarmListChanged) {
            StringBuilder alartbuilder = new StringBuilder();
            long time = alarm3.time;
            StringBuilder timeDaysText = new StringBuilder();
            boolean gridMode = activity.gridMode;

            // A snoozed alarm uses formatSnoozeTime; otherwise grid uses the compact form and list
            // the full form. The result is also stored in item.daysText.
            if (snoozemode) {
                timeDaysText.append(activity.formatSnoozeTime(time, gridMode));
            } else {
                if (gridMode) {
                    timeDaysText.append(activity.formatCompactTime(time));
                } else {
                    timeDaysText.append(activity.formatTime(time));
                }
            }

            daysOfWeekView.setText(item.daysText = (timeDaysText.toString()));

            // The next-time text is hidden while the alarm is off.
            if (isOn) {
                daysOfWeekView.setVisibility(View.VISIBLE);

            } else {
                daysOfWeekView.setVisibility(View.GONE);

            }

            // The label becomes the music_sign text followed by the alarm's sound name.
            StringBuilder alartnamet = PathUtils.newBuilder((String) activity.getText(R.string.music_sign));
            String alartname;
            String alartid = item.alarmId;

            // Sound id and value are read per alarm id, with 0 and "default" when nothing is
            // saved.
            int alarmsoundid = LayoutHelper.readInt(0, activity.preferences, "keyalarmsoundid", alartid);
            String alarmsoundvalue = LayoutHelper.readString("keyalarm", alartid, activity.preferences, "default");
            SharedPreferences prefs2 = activity.preferences;
            // Sound id 5 always shows the fixed alertall_item string; other ids use the saved
            // name.
            if (alarmsoundid == 5) {
                alartname = activity.getString(R.string.alertall_item);
            } else {
                alartname = AlarmSupport.getSavedName(alarmsoundid, prefs2,
                        alartid, alarmsoundvalue);
            }

            if (alartname == null) {
                // For alarm "3", sound id 2 and value "x" the key is "3|2|x"; a null value leaves
                // nothing after the last bar.
                String cacheKey = alartid + "|" + alarmsoundid + "|"
                        + (alarmsoundvalue != null ? alarmsoundvalue : "");

                alartname = activity.alarmStateCache.get(cacheKey);

                if (alartname == null) {

                    // 非同期スレッドにタスクを投入（既に投入済みなら重複実行しない）
                    if (activity.alarmExecutor != null && !activity.alarmExecutor.isShutdown()
                            && activity.activeAlarmIds.add(cacheKey)) {
                        Context appContext = activity.getApplicationContext();
                        try {
                            activity.alarmExecutor.execute(new SmartAlarmActivity$129(activity, appContext,alarmsoundid, alarmsoundvalue, alartid, cacheKey));
                        } catch (RuntimeException e) {
                            activity.activeAlarmIds.remove(cacheKey);
                        }
                    }
                    // The row shows "..." until a later bind finds the name in alarmStateCache.
                    alartname = "...";
                }
            }
            alartnamet.append(alartname);
            labelView.setText(alartnamet.toString());

            labelView.setGravity(Gravity.LEFT);
            labelView.setPadding(8, 0, 8, 0);
            labelView.setVisibility(View.VISIBLE);

            // Volume text is volume.mDays × 5 followed by the denominator string; for example
            // mDays 4 gives "20" and then that string.
            alartbuilder.append(alarm3.volume.mDays * 5);
            alartbuilder.append(activity.getText(R.string.alamevolumeDenominator).toString());

            AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

            String str = alarm3.vibrate;
            // The vibrate setting must be numeric, or parseInt throws; values other than 0 to 5
            // set no text.
            int out =  Integer.parseInt(str);

            // Text mapping by setting and ringer mode: 0 is always on and 3 always off; 1 is on in
            // silent or vibrate ringer mode; 2 is on only in normal; 4 only in vibrate; 5 in
            // vibrate or normal.
            switch (out) {
                case 0:
                    vibrate.setText(activity.getText(R.string.small_vibrate_on));
                    break;

                case 1:
                    int vibratemode0 = audio.getRingerMode();

                    switch (vibratemode0) {
                        case AudioManager.RINGER_MODE_SILENT:
                            vibrate.setText(activity.getText(R.string.small_vibrate_on));
                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            vibrate.setText(activity.getText(R.string.small_vibrate_on));
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            vibrate.setText(activity.getText(R.string.small_vibrate_off));
                            break;
                    }
                    break;

                case 2:
                    int vibratemode1 = audio.getRingerMode();

                    switch (vibratemode1) {
                        case AudioManager.RINGER_MODE_SILENT:
                            vibrate.setText(activity.getText(R.string.small_vibrate_off));
                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            vibrate.setText(activity.getText(R.string.small_vibrate_off));
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            vibrate.setText(activity.getText(R.string.small_vibrate_on));
                            break;
                    }
                    break;

                case 3:
                    vibrate.setText(activity.getText(R.string.small_vibrate_off));
                    break;

                case 4:
                    int vibratemode2 = audio.getRingerMode();

                    switch (vibratemode2) {
                        case AudioManager.RINGER_MODE_SILENT:
                            vibrate.setText(activity.getText(R.string.small_vibrate_off));
                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            vibrate.setText(activity.getText(R.string.small_vibrate_on));
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            vibrate.setText(activity.getText(R.string.small_vibrate_off));
                            break;
                    }
                    break;

                case 5:
                    int vibratemode3 = audio.getRingerMode();

                    switch (vibratemode3) {
                        case AudioManager.RINGER_MODE_SILENT:
                            vibrate.setText(activity.getText(R.string.small_vibrate_off));
                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            vibrate.setText(activity.getText(R.string.small_vibrate_on));
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            vibrate.setText(activity.getText(R.string.small_vibrate_on));
                            break;
                    }
                    break;
            }

            vibrate.setTextColor(activity.cardLayoutMode);
            // The light shadow is used when hasAlarmSwitchChanges is set, otherwise a dark one.
            if (activity.hasAlarmSwitchChanges) {
                vibrate.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
            } else {
                vibrate.setShadowLayer(2, 1, 1, Color.argb(119, 0, 0, 0));
            }

            // Volume text turns gray only when the ringer is silent or vibrate and alarm3.manner
            // is "1"; in every other case it takes the card color.
            int vibratemode4 = audio.getRingerMode();

            switch (vibratemode4) {
                case AudioManager.RINGER_MODE_SILENT:
                    if ("1".equals(alarm3.manner)) {
                        volume.setTextColor(Color.GRAY);
                        volume.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
                    } else {
                        volume.setTextColor(activity.cardLayoutMode);
                        if (activity.hasAlarmSwitchChanges) {
                            volume.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
                        } else {
                            volume.setShadowLayer(2, 1, 1, Color.argb(119, 0, 0, 0));
                        }
                    }

                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    if ("1".equals(alarm3.manner)) {
                        volume.setTextColor(Color.GRAY);
                        volume.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
                    } else {
                        volume.setTextColor(activity.cardLayoutMode);
                        if (activity.hasAlarmSwitchChanges) {
                            volume.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
                        } else {
                            volume.setShadowLayer(2, 1, 1, Color.argb(119, 0, 0, 0));
                        }
                    }

                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    volume.setTextColor(activity.cardLayoutMode);
                    if (activity.hasAlarmSwitchChanges) {
                        volume.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
                    } else {
                        volume.setShadowLayer(2, 1, 1, Color.argb(119, 0, 0, 0));
                    }

                    break;
            }

            fadein.setTextColor(activity.cardLayoutMode);
            // Only the light shadow is set here; there is no dark alternative as for the other
            // texts.
            if (activity.hasAlarmSwitchChanges) {
                fadein.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
            }

            if (alarm3.fadeIn) {
                fadein.setText(activity.getText(R.string.small_vibrate_on));
            } else {
                fadein.setText(activity.getText(R.string.small_vibrate_off));
            }

            volume.setText(alartbuilder.toString());

            volume.setVisibility(View.VISIBLE);
            vibrate.setVisibility(View.VISIBLE);

            volume.setPadding(8, 0, 8, 0);
            fadein.setPadding(8, 0, 8, 0);
            vibrate.setPadding(8, 0, 8, 0);
            vibrate.setGravity(Gravity.LEFT);


            volimage.setVisibility(View.VISIBLE);
            vibimage.setVisibility(View.VISIBLE);

            // Fade-in is shown when activity.is24HourFormat is at least 720; in grid mode the
            // check below replaces this one, so 720 shows it in a list but hides it in a grid
            // unless wideScreen is set.
            if (activity.is24HourFormat >= 720) {
                fadein.setVisibility(View.VISIBLE);
                faiimage.setVisibility(View.VISIBLE);
            } else {
                fadein.setVisibility(View.GONE);
                faiimage.setVisibility(View.GONE);
            }

            // Grid cells get a right-aligned label and tighter padding.
            if (activity.gridMode) {

                labelView.setGravity(Gravity.RIGHT);
                labelView.setPadding(2, 0, 4, 0);
                vibrate.setPadding(2, 0, 4, 0);
                fadein.setPadding(2, 0, 4, 0);
                volume.setPadding(2, 0, 4, 0);

                if (activity.wideScreen || activity.is24HourFormat > 1080) {
                    fadein.setVisibility(View.VISIBLE);
                    faiimage.setVisibility(View.VISIBLE);
                } else {
                    fadein.setVisibility(View.GONE);
                    faiimage.setVisibility(View.GONE);
                }
            }

        } else {
            int id = alarm3.alarmId;
            // Label mode: a snoozed alarm shows the fixed snoozed text and leaves item.daysText
            // unchanged.
            if (snoozemode) {
                daysOfWeekView.setText(activity.getString(R.string.snoozed));
                daysOfWeekView.setVisibility(View.VISIBLE);
            } else {
                String daysOfWeekStr = alarm3.repeat.toString(activity, alarm3);
                // item.daysText keeps the plain repeat text, before the delete-after-dismiss
                // wrapping below.
                item.daysText = daysOfWeekStr;

                // Alarms that delete after dismiss, quick timers excepted, have their repeat text
                // wrapped in a format string, with the never text used when the repeat text is
                // empty.
                if (alarm3.deleteAfterDismiss
                        && !Alarms.isQuickTimerId(id))
                    daysOfWeekStr = activity.getString(R.string.alarm_list_repeat_delete_after_dismiss,
                            TextUtils.isEmpty(daysOfWeekStr)
                                    ? activity.getString(R.string.never)
                                    : daysOfWeekStr);

                if (daysOfWeekStr != null && daysOfWeekStr.length() != 0) {
                    daysOfWeekView.setText(daysOfWeekStr);
                    daysOfWeekView.setVisibility(View.VISIBLE);
                } else {
                    daysOfWeekView.setVisibility(View.GONE);
                }
            }

            String labelText;
            if (LabelValue == null) {
                labelText = "";
            } else {
                // "\r\n" is replaced first so a CRLF pair becomes one space rather than two.
                labelText = LabelValue.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
            }
            labelView.setText(labelText);

            boolean isjLabelLeftSlide = activity.preferences.getBoolean("keylabelgravityleft", false);


            if (isjLabelLeftSlide) {
                labelView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            }else{
                labelView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }
            int finalLabelValue;
            // The 10dp left padding applies only with left gravity, list mode and a 12-hour system
            // clock; otherwise the left padding is 8 raw pixels.
            if (isjLabelLeftSlide && !activity.gridMode && !DateFormat.is24HourFormat(activity))
                finalLabelValue = UiHelper.dpToPixels(activity, 10);
            else
                finalLabelValue = 8;

            labelView.setPadding(finalLabelValue, 0, 8, 0);

            vibrate.setPadding(8, 0, 8, 0);

            volume.setVisibility(View.GONE);
            fadein.setVisibility(View.GONE);

            volimage.setVisibility(View.GONE);
            vibimage.setVisibility(View.GONE);
            faiimage.setVisibility(View.GONE);


            vibrate.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            vibrate.setTextColor(activity.cardLayoutMode);
            vibrate.setShadowLayer(1, 1, 1, Color.BLACK);
            // グループテキスト（vibrate）の準備
            CharSequence[] SpinnerString = Alarm.getGrourCharSeq(activity.getApplicationContext());
            boolean isgroupDisplay = activity.groupDisplay;
            int display2;
            // In grouped display quick timers are forced to group 0; otherwise alarm3.group must
            // parse to a valid index into SpinnerString, or parseInt or the array access throws.
            if (isgroupDisplay && Alarms.isQuickTimerId(id)) {
                display2 = 0;
            } else {
                display2 = Integer.parseInt(alarm3.group);
            }
            vibrate.setText(SpinnerString[display2]);
            // Group 0 hides the group text and gives the label 15px of bottom padding; other
            // groups get the holiday text style.
            if (display2 == 0) {
                vibrate.setVisibility(View.GONE);
                labelView.setPadding(finalLabelValue, 0, 8, 15);
            } else {
                vibrate.setVisibility(View.VISIBLE);
                UiHelper.applyHolidayTextStyle(vibrate, display2, activity.cardLayoutMode);
            }

            // Only an empty string hides the label here; a null label stays visible with the empty
            // text set above.
            if ("".equals(LabelValue)) {
                labelView.setVisibility(View.GONE);
                vibrate.setPadding(8, 0, 8, 10);
            } else {
                labelView.setVisibility(View.VISIBLE);
            }

            // In a grid the label is always visible, overriding the checks above.
            if (activity.gridMode) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setPadding(2, 0, 4, 0);
                vibrate.setPadding(2, 0, 4, 0);
            }

        }

        // Compact layout rearranges the row on top of whichever mode filled it.
        if (activity.compactLayout) {
            int compactTextColor = activity.cardLayoutMode;
            compactExclusionSummary.setTextColor(compactTextColor);
            compactNextTime.setTextColor(compactTextColor);
            compactSoundName.setTextColor(compactTextColor);
            if (activity.hasAlarmSwitchChanges) {
                int shadowColor = Color.argb(119, 255, 255, 255);
                compactExclusionSummary.setShadowLayer(2, 1, 1, shadowColor);
                compactNextTime.setShadowLayer(2, 1, 1, shadowColor);
                compactSoundName.setShadowLayer(2, 1, 1, shadowColor);
            }
            volume.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            fadein.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            vibrate.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            if (activity.alarmListChanged) {
                ViewGroup.LayoutParams middleParams = compactMiddleRow.getLayoutParams();
                middleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                compactMiddleRow.setLayoutParams(middleParams);

                // This reads daysOfWeekView's visibility and text before it is hidden further
                // down, so the order of these lines matters.
                boolean hasNextTime = isOn
                        && daysOfWeekView.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(daysOfWeekView.getText());
                compactNextTime.setText(daysOfWeekView.getText());
                compactNextTime.setVisibility(hasNextTime ? View.VISIBLE : View.GONE);
                // The sound name is copied from the label, which is then hidden, so the compact
                // row shows it only in its own view.
                compactSoundName.setText(labelView.getText());
                compactSoundName.setVisibility(View.VISIBLE);
                compactMiddleRow.setVisibility(View.VISIBLE);
                compactRepeatRows.setVisibility(View.GONE);
                compactNextSoundRow.setVisibility(View.VISIBLE);
                daysOfWeekView.setVisibility(View.GONE);
                compactExclusionSummary.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                volume.setVisibility(View.VISIBLE);
                fadein.setVisibility(View.VISIBLE);
                vibrate.setVisibility(View.VISIBLE);
                volimage.setVisibility(View.VISIBLE);
                faiimage.setVisibility(View.VISIBLE);
                vibimage.setVisibility(View.VISIBLE);
                compactDetailRow.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams middleParams = compactMiddleRow.getLayoutParams();
                middleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                compactMiddleRow.setLayoutParams(middleParams);

                boolean hasRepeatDetail = daysOfWeekView.getVisibility() == View.VISIBLE;
                if (hasRepeatDetail) {
                    // Only the first line break splits: "A\nB\nC" leaves "A" in daysOfWeekView and
                    // "B\nC" in the exclusion summary.
                    String[] repeatLines = daysOfWeekView.getText().toString().split("\\r?\\n", 2);
                    daysOfWeekView.setText(repeatLines[0]);
                    if (repeatLines.length > 1 && !TextUtils.isEmpty(repeatLines[1])) {
                        compactExclusionSummary.setText(repeatLines[1]);
                        compactExclusionSummary.setVisibility(View.VISIBLE);
                    } else {
                        compactExclusionSummary.setText("");
                        compactExclusionSummary.setVisibility(View.GONE);
                    }
                } else {
                    compactExclusionSummary.setText("");
                    compactExclusionSummary.setVisibility(View.GONE);
                }

                compactNextSoundRow.setVisibility(View.GONE);
                compactRepeatRows.setVisibility(hasRepeatDetail ? View.VISIBLE : View.GONE);
                compactMiddleRow.setVisibility(hasRepeatDetail ? View.VISIBLE : View.GONE);
                labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                vibrate.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                // Unlike label mode, both null and empty labels hide the label here.
                labelView.setVisibility(TextUtils.isEmpty(LabelValue) ? View.GONE : View.VISIBLE);
                // The detail row stays visible when either the label or the group text is visible.
                compactDetailRow.setVisibility(labelView.getVisibility() == View.VISIBLE
                        || vibrate.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }

            // Each text gets a minimum and maximum size through the activity's setTextSizeRange.
            activity.setTextSizeRange(daysOfWeekView, 8, 11);
            activity.setTextSizeRange(compactExclusionSummary, 8, 11);
            activity.setTextSizeRange(compactNextTime, 9, 10);
            activity.setTextSizeRange(compactSoundName, 9, 10);
            activity.setTextSizeRange(labelView, 8, 11);
            activity.setTextSizeRange(volume, 7, 9);
            activity.setTextSizeRange(fadein, 7, 9);
            activity.setTextSizeRange(vibrate, 7, 9);
        }

        View DigIndicator = view.findViewById(R.id.indicator);

        boolean isgridmode = activity.gridMode;
        boolean skipAlarm = alarm3.snoozeOnOffLock;

        // In grid mode the compact layout shows the indicator; the other grid layout hides it and
        // shows the lock image only when snoozeOnOffLock is set.
        if (isgridmode) {
            if (activity.compactLayout) {
                DigIndicator.setVisibility(View.VISIBLE);
            } else {
                DigIndicator.setVisibility(View.GONE);

                ImageView dismisslock = (ImageView) view.findViewById(R.id.lockimage);
                if (skipAlarm) {

                    dismisslock.setVisibility(View.VISIBLE);
                } else {
                    dismisslock.setVisibility(View.GONE);

                }
            }

        }

        // The on/off image is set below even when its indicator is hidden.
        ImageView ia = (ImageView) DigIndicator.findViewById(R.id.bar_onoff);

        // item.enabled is refreshed from the stored alarm on every bind.
        if (isOn) {
            item.enabled = Boolean.TRUE;
        } else {
            item.enabled = Boolean.FALSE;
        }
        Object obj = item.enabled;

        // Six images: the lock flag picks the set, then on with skip, on, or off; off images are
        // drawn at alpha 150, the rest at full 255.
        if (skipAlarm) {
            if (((Boolean) obj).booleanValue()) {
                if (alarm3.skipAlarm) {

                    ia.setImageResource(R.drawable.alarm_btn_timer_check_disable_onoff_skip_on_holo_dark2);
                    ia.setAlpha(255);

                } else {

                    ia.setImageResource(R.drawable.alarm_btn_timer_check_disable_onoff_on_holo_dark2);
                    ia.setAlpha(255);

                }

            } else {


                ia.setImageResource(R.drawable.alarm_btn_timer_check_disable_onoff_off_holo_dark3);
                ia.setAlpha(150);

            }

        } else {

            if (((Boolean) obj).booleanValue()) {
                if (alarm3.skipAlarm) {

                    ia.setImageResource(R.drawable.alarm_btn_timer_check2_disable_skip_on_holo_dark2);
                    ia.setAlpha(255);

                } else {

                    ia.setImageResource(R.drawable.alarm_btn_timer_check2_disable_on_holo_dark2);
                    ia.setAlpha(255);
                }

            } else {
                ia.setImageResource(R.drawable.alarm_btn_timer_check_disable_onoff_off_holo_dark2);
                ia.setAlpha(150);

            }

        }

        DigIndicator.setOnClickListener(new SmartAlarmActivity$IntentItemArrayAdapter$1(this, alarm3, item, ia));
        TextView timeDisplay = (TextView) view.findViewById(R.id.timeDisplay);
        TextView timeDisplayampm = (TextView) view.findViewById(R.id.am_pm);
        TextView dateDisplay = (TextView) view.findViewById(R.id.dateDisplay);
        TextView specialDisplay = (TextView) view.findViewById(R.id.speciDisplay);

        dateDisplay.setVisibility(View.GONE);
        specialDisplay.setVisibility(View.GONE);

        // Non-compact grid cells color the time by state: magenta rgb(255,50,255) when on with
        // skip, cyan when on, black with a light shadow when off on a dark card color, white with
        // a dark shadow otherwise.
        if (activity.gridMode) {
            if (activity.compactLayout) {
                timeDisplay.setTextColor(activity.cardLayoutMode);
                timeDisplayampm.setTextColor(activity.cardLayoutMode);
            } else {
                int value;
                int shadowColor = Color.argb(119, 0, 0, 0);
                if (isOn) {
                    if (alarm3.skipAlarm) {
                        value = Color.rgb(255, 50, 255);
                    } else {
                        value = Color.rgb(0, 255, 255);
                    }
                } else if (ThemeColors.isDarkColor(activity.cardLayoutMode)) {
                    value = Color.BLACK;
                    shadowColor = Color.argb(119, 255, 255, 255);
                } else {
                    value = Color.WHITE;
                }

                timeDisplay.setTextColor(value);
                timeDisplayampm.setTextColor(value);

                timeDisplay.setShadowLayer(1, 1, 1, shadowColor);
                timeDisplayampm.setShadowLayer(0.5f, 1, 1, shadowColor);
            }
        } else {
            timeDisplay.setTextColor(activity.cardLayoutMode);
            timeDisplayampm.setTextColor(activity.cardLayoutMode);
            if (activity.hasAlarmSwitchChanges) {
                int shadowColor = Color.argb(119, 255, 255, 255);
                timeDisplay.setShadowLayer(2, 1, 1, shadowColor);
                timeDisplayampm.setShadowLayer(2, 1, 1, shadowColor);
            }
        }

        DigIndicator.setOnLongClickListener(new SmartAlarmActivity$IntentItemArrayAdapter$2(this, item, ia));

        DigClock.setOnLongClickListener(new SmartAlarmActivity$IntentItemArrayAdapter$3(this, item, alarm3));

        if (compactMoreButton != null) {
            // The more button's listener is given the clock view rather than the item.
            compactMoreButton.setOnClickListener(new SmartAlarmActivity$IntentItemArrayAdapter$4(this, DigClock));
        }

        DigClock.setOnClickListener(new SmartAlarmActivity$IntentItemArrayAdapter$5(this, item));

        return view;
    }

}
