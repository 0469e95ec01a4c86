/*
 * Adapts a list of quick timers to rows showing label, remaining time, sound name, volume and
 * vibration state, with reset, pause, edit and delete buttons. Item count and row ids come from
 * items, rows are inflated from quick_timer_row, and binding reads each timer's settings from
 * preferences keyed by its id. Sound names not yet stored are looked up by SoundNameResolver tasks
 * on the single-thread executor. pendingKeys stops duplicate submissions, nameCache carries the
 * results back to later binds, and closed stops new submissions.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.alarm.ui2.AlarmItemClickListener;
import app.alarm.ui2.QuickTimerFragment;
import app.alarm.ui2.QuickTimerViewHolder;
import app.alarm.ui2.AlarmItem;

public final class QuickTimerAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public final QuickTimerFragment host;

    /**
     * Timers in display order; a position indexes this list, and each timer's id also serves as
     * the row id returned by b.
     */
    public final ArrayList<AlarmItem> items = new ArrayList<AlarmItem>();

    /**
     * A single worker thread, so name lookups run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Cache keys whose lookup has been submitted but has not finished. When add returns false, a
     * second submission for the same key is blocked, and SoundNameResolver removes the key when it
     * is done.
     */
    public final Set<String> pendingKeys = ConcurrentHashMap.newKeySet();

    /**
     * Resolved names stored under the key alarmId|soundId|uri; the worker thread writes them and
     * binding reads them.
     */
    public final ConcurrentHashMap<String, String> nameCache = new ConcurrentHashMap<String, String>();

    /**
     * Volatile, so a value set on one thread is seen during binding on another; while true, no
     * lookups are submitted.
     */
    public volatile boolean closed;

    public QuickTimerAdapter(QuickTimerFragment host) {
        this.host = host;
        // The check runs before b is set, so b changes only when a.a() returns false.
        if (hasObservers()) {
            throw new IllegalStateException(
                    "Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Row ids come from the timer id rather than the position, so a timer keeps its id when it
        // moves.
        return items.get(position).alarmId;
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
        QuickTimerViewHolder holder = (QuickTimerViewHolder) viewHolder;
        AlarmItem item = items.get(position);
        holder.labelView.setText(item.label);

        int state = item.state;
        // State 4 counts as finished: the time shows the alerting text, and the reset, pause and
        // edit buttons are disabled below.
        boolean finished = state == 4;
        String timeLabel;
        if (finished) {
            timeLabel = holder.remainingView.getContext().getString(R.string.quick_timer_alerting);
        } else {
            // Remaining time, rounded up to whole seconds.
            long totalSeconds = Math.max(0L, (item.remainingMillis + 999L) / 1000L);
            long hours = totalSeconds / 3600L;
            long minutes = totalSeconds % 3600L / 60L;
            long seconds = totalSeconds % 60L;
            timeLabel = hours > 0L
                    ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                    : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
        holder.remainingView.setText(timeLabel);
        Context context = holder.itemView.getContext();
        String alarmKeyId = String.valueOf(item.alarmId);
        Context appContext = context.getApplicationContext();
        SharedPreferences baseSettings = PreferenceManager.getDefaultSharedPreferences(context);
        // Per-alarm view of the default preferences; each key below is a base name followed by the
        // timer id, such as keyVolume7.
        SharedPreferences preferenceSettings = AlarmIdPreferences.forAlarm(baseSettings, alarmKeyId);

        preferenceSettings.getBoolean("keyenable" + alarmKeyId, false);
        preferenceSettings.getString("keylabel" + alarmKeyId, "");
        preferenceSettings.getString("keygroup" + alarmKeyId, "0");
        String ringtoneValue = preferenceSettings.getString("keyalarm" + alarmKeyId, "default");
        Uri ringtoneUri = Uri.parse(ringtoneValue);
        int soundResId = preferenceSettings.getInt("keyalarmsoundid" + alarmKeyId, 0);
        AlarmSupport.getSavedName(soundResId, preferenceSettings, alarmKeyId, ringtoneUri.toString());
        preferenceSettings.getInt("keyHour" + alarmKeyId, 11);
        preferenceSettings.getInt("keyMinutes" + alarmKeyId, 12);
        preferenceSettings.getInt("keyRepeat" + alarmKeyId, 0);
        preferenceSettings.getInt("keyExcludedWeekdays" + alarmKeyId, 0);
        preferenceSettings.getBoolean("keySpecified" + alarmKeyId, false);
        for (int i = 2; i <= 10; i++) {
            String key = "keySpecified" + i + "-" + alarmKeyId;
            preferenceSettings.getBoolean(key, false);
        }
        preferenceSettings.getLong("keyeveryNdays" + alarmKeyId, 0L);
        preferenceSettings.getInt("keyeveryNdaysrepeat" + alarmKeyId, 0);
        preferenceSettings.getInt("keyNthdaysrepeat" + alarmKeyId, 0);
        preferenceSettings.getInt("keyNthweekdayrepeat" + alarmKeyId, 0);
        preferenceSettings.getBoolean("keyDeleteAfterDismiss" + alarmKeyId, false);
        preferenceSettings.getBoolean("keyRepeatPatternEnabled" + alarmKeyId, false);
        preferenceSettings.getInt("keyRepeatPatternDays" + alarmKeyId, 0);
        preferenceSettings.getInt("keyRepeatPatternLength" + alarmKeyId, 0);
        preferenceSettings.getLong("keyRepeatPatternStart" + alarmKeyId, 0L);
        int volume = preferenceSettings.getInt("keyVolume" + alarmKeyId, 10);
        boolean vibrateBytime = preferenceSettings.getBoolean("keyfadein" + alarmKeyId, false);
        preferenceSettings.getString("keyfadeinspeed" + alarmKeyId, "0");
        String vibrateBool = preferenceSettings.getString("keyvibrate" + alarmKeyId, "1");
        preferenceSettings.getString("keyvibratemode" + alarmKeyId, "0");
        String mannerBool = preferenceSettings.getString("keymanner" + alarmKeyId, "1");
        preferenceSettings.getString("keyscreenlight" + alarmKeyId, "0");
        preferenceSettings.getString("keyduration" + alarmKeyId, "0");
        preferenceSettings.getString("keycustomduration" + alarmKeyId, "0");

        preferenceSettings.getString("keystopbutton" + alarmKeyId, "21");
        preferenceSettings.getString("keysnoozebutton" + alarmKeyId, "0");
        preferenceSettings.getBoolean("keysnooze" + alarmKeyId, true);
        preferenceSettings.getString("keysnoozeinter" + alarmKeyId, "5");
        preferenceSettings.getString("keycustomsnoozeinter" + alarmKeyId, "0");
        preferenceSettings.getString("keysnoozetimes" + alarmKeyId, "0");

        preferenceSettings.getBoolean("keysnoozealarmsound" + alarmKeyId, false);
        preferenceSettings.getString("keysnoozealarmsound1-" + alarmKeyId, "default");
        preferenceSettings.getString("keysnoozealarmsound2-" + alarmKeyId, "default");
        preferenceSettings.getString("keysnoozealarmsound3-" + alarmKeyId, "default");
        preferenceSettings.getInt("keyalarmsoundid1-" + alarmKeyId, 0);
        preferenceSettings.getInt("keyalarmsoundid2-" + alarmKeyId, 0);
        preferenceSettings.getInt("keyalarmsoundid3-" + alarmKeyId, 0);
        preferenceSettings.getLong("keyTime" + alarmKeyId, 0L);
        preferenceSettings.getBoolean("keysnoozeflug" + alarmKeyId, false);
        preferenceSettings.getInt("snoozetimes" + alarmKeyId, 0);
        preferenceSettings.getBoolean("alarmonofflock" + alarmKeyId, false);
        preferenceSettings.getLong("keyspecifyday" + alarmKeyId, 0L);
        preferenceSettings.getBoolean("keyspecifyeveryyearday" + alarmKeyId, false);
        preferenceSettings.getBoolean("skipalarm" + alarmKeyId, false);
        preferenceSettings.getBoolean("keyonlyspecifieddays" + alarmKeyId, false);
        for (int i = 2; i <= 10; i++) {
            String key = "keyonlyspecifieddays" + i + "-" + alarmKeyId;
            preferenceSettings.getBoolean(key, false);
        }

        Integer.parseInt(alarmKeyId);
        SharedPreferences prefs = holder.prefs;
        String uriKey = ringtoneUri.toString();
        String ringtoneName;
        // Sound id 5 always shows the fixed alert-all text; other ids use the saved name in the
        // holder's preferences.
        if (soundResId == 5) {
            ringtoneName = context.getString(R.string.alertall_item);
        } else {
            ringtoneName = AlarmSupport.getSavedName(soundResId, prefs, alarmKeyId, uriKey);
        }

        // With no saved name, the key combines timer id, sound id and uri, for example 7|0|default
        // when no sound was chosen.
        if (ringtoneName == null) {
            String uriText = ringtoneUri.toString();
            String uri = uriText == null ? "" : uriText;
            String key = alarmKeyId + "|" + soundResId + "|" + uri;
            ringtoneName = holder.adapter.nameCache.get(key);
            if (ringtoneName == null) {
                // Resolve the sound name in the background and show a placeholder meanwhile.
                QuickTimerAdapter owner = holder.adapter;
                SharedPreferences ownerPreferences = holder.prefs;
                // add fails while the same key is already in flight, so repeated binds of one row
                // submit only one lookup. The task gets the application context rather than the
                // view's context.
                if (!owner.closed && owner.pendingKeys.add(key)) {
                    Context workerContext = appContext;
                    try {
                        owner.executor.execute(new SoundNameResolver(owner, workerContext, soundResId,
                                uriText, ownerPreferences, alarmKeyId, key));
                    } catch (RuntimeException executorClosed) {
                        owner.pendingKeys.remove(key);
                    }
                }
                // The placeholder stays until a later bind finds the name in nameCache.
                ringtoneName = "...";
            }
        }
        holder.soundView.setText(context.getString(R.string.music_sign) + ringtoneName);
        // Volume defaults to 10 and is multiplied by five, so the default shows as 50 followed by
        // the denominator text.
        holder.volumeView.setText((volume * 5) + context.getString(R.string.alamevolumeDenominator));
        boolean vol_mannerBool = false;
        AudioManager audioManager = holder.audioManager;
        // Without an AudioManager the ringer counts as normal, which keeps the normal volume
        // colors.
        int ringerMode = audioManager != null ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
        // When the ringer is not normal and the keymanner setting is "1", the volume is drawn in
        // the alternate color with a light shadow.
        if ((ringerMode != AudioManager.RINGER_MODE_NORMAL) && "1".equals(mannerBool)) {
            vol_mannerBool = true;
        }
        if (vol_mannerBool) {
            holder.volumeView.setTextColor(-7829368);
            holder.volumeView.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
        } else {
            holder.volumeView.setTextColor(holder.textColor);
            holder.volumeView.setShadowLayer(2, 1, 1, holder.shadowColor);
        }
        holder.fadeView.setText(vibrateBytime
                ? R.string.small_vibrate_on : R.string.small_vibrate_off);
        boolean vibr_mannerBool = false;
        AudioManager audioManager2 = holder.audioManager;
        int ringerMode2 = audioManager2 != null ? audioManager2.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
        // Vibration shows on for "0" always, for "1" when the ringer is not normal, for "2" only
        // when it is normal, for "4" only in vibrate mode, and for "5" unless silent. Any other
        // value, such as "3", shows off.
        switch (vibrateBool) {
            case "0":
                vibr_mannerBool = true;
                break;
            case "1":
                vibr_mannerBool = (ringerMode2 != AudioManager.RINGER_MODE_NORMAL);
                break;
            case "2":
                vibr_mannerBool = (ringerMode2 == AudioManager.RINGER_MODE_NORMAL);
                break;
            case "4":
                vibr_mannerBool = (ringerMode2 == AudioManager.RINGER_MODE_VIBRATE);
                break;
            case "5":
                vibr_mannerBool = (ringerMode2 != AudioManager.RINGER_MODE_SILENT);
                break;
        }
        holder.vibrateView.setText(vibr_mannerBool ? R.string.small_vibrate_on : R.string.small_vibrate_off);
        // State 3 puts the resume label on the pause button.
        holder.pauseView.setText(item.state == 3 ? R.string.quick_timer_resume : R.string.quick_timer_pause);
        holder.fullScreenView.setEnabled(!finished);
        holder.pauseView.setEnabled(!finished);
        holder.stopView.setEnabled(!finished);
        holder.fullScreenView.setAlpha(finished ? 0.42f : 1f);
        holder.pauseView.setAlpha(finished ? 0.42f : 1f);
        holder.stopView.setAlpha(finished ? 0.42f : 1f);
        // A holder that is bound again keeps the listeners from its previous timer unless they are
        // cleared here.
        if (finished) {
            holder.fullScreenView.setOnClickListener(null);
            holder.pauseView.setOnClickListener(null);
            holder.stopView.setOnClickListener(null);
        } else {
            // Each listener gets the holder, the timer and an action number: 0 opens the
            // full-screen countdown, 1 pauses or resumes, 2 asks before stopping and 3 opens the
            // timer's settings.
            holder.fullScreenView.setOnClickListener(new AlarmItemClickListener(holder, item, 0));
            holder.pauseView.setOnClickListener(new AlarmItemClickListener(holder, item, 1));
            holder.stopView.setOnClickListener(new AlarmItemClickListener(holder, item, 2));
        }
        // The settings button stays active even for a finished timer.
        holder.settingsButton.setOnClickListener(new AlarmItemClickListener(holder, item, 3));
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_timer_row, parent, false);
        // Each holder keeps this adapter, which binding uses to reach nameCache, pendingKeys and
        // the executor.
        return new QuickTimerViewHolder(this, view);
    }
}
