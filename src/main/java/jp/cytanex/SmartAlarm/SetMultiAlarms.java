package jp.cytanex.SmartAlarm;

import android.preference.PreferenceActivity;

public class SetMultiAlarms extends PreferenceActivity {
}
