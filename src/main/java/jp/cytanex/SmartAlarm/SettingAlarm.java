package jp.cytanex.SmartAlarm;

import android.preference.PreferenceActivity;

public class SettingAlarm extends PreferenceActivity {
}
