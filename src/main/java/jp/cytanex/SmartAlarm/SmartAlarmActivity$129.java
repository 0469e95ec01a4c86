/*
 * Resolves the display name of an alarm's sound, stores it, and then releases the request key. The
 * name is saved to preferences and to the activity's alarmStateCache only when the alarm's stored
 * sound id and sound value still equal the ones this task was built with. A null name puts the
 * localized unknown text in the cache instead, without saving it. The finally block removes
 * cacheKey from activeAlarmIds even if resolving throws, and afterwards a SettingsActivity$30$2
 * task is posted to the UI thread.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;

final class SmartAlarmActivity$129 implements Runnable
{

    public final SmartAlarmActivity activity;
    public final String alarmIdText;
    public final Context appContext;
    public final String cacheKey;
    public final int defaultSoundId;
    public final String localizedDefaultName;

    public SmartAlarmActivity$129(SmartAlarmActivity smartalarmactivity,Context context,int i,String s,String s1,String s2)
    {

        appContext=context;
        defaultSoundId=i;
        localizedDefaultName=s;
        alarmIdText=s1;
        cacheKey=s2;
        activity=smartalarmactivity;

    }

    public final void run()
    {

        final String alarmIdText = this.alarmIdText;
        final String localizedDefaultName = this.localizedDefaultName;
        final int defaultSoundId = this.defaultSoundId;
        final Context appContext = this.appContext;
        final String cacheKey = this.cacheKey;
        try
        {
            String s1 = AlarmSupport.resolveDisplayName(defaultSoundId, appContext, localizedDefaultName);
            // The defaults 0 and "default" apply when the alarm has no saved sound id or sound
            // value.
            int j1 = activity.preferences.getInt("keyalarmsoundid" + alarmIdText, 0);
            String s2 = activity.preferences.getString((new StringBuilder()).append("keyalarm").append(alarmIdText).toString(), "default");
            // only cache the name if the alarm's sound setting is still the one that was resolved
            if(j1 == defaultSoundId && (localizedDefaultName == null ? s2 == null : localizedDefaultName.equals(s2)))
            {
                if(s1 != null)
                {
                    SharedPreferences.Editor editor1 = activity.preferences.edit();
                    AlarmSupport.putSavedName(appContext, editor1, alarmIdText, defaultSoundId, localizedDefaultName, s1);
                    editor1.apply();
                    activity.alarmStateCache.put(cacheKey, s1);
                } else
                {
                    activity.alarmStateCache.put(cacheKey, appContext.getString(R.string.unknown));
                }
            }
        }
        finally
        {
            // If the try block throws, the key is still removed, but the exception propagates and
            // the UI-thread post below is skipped.
            activity.activeAlarmIds.remove(cacheKey);
        }
        activity.runOnUiThread(new SettingsActivity$30$2(5, this));
    }

}
