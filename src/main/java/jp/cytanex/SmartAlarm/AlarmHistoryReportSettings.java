package jp.cytanex.SmartAlarm;

import java.util.LinkedHashMap;
import java.util.Map;

/** The settings of one ringing as the history report writes them. */
public final class AlarmHistoryReportSettings {

    private AlarmHistoryReportSettings() {
    }

    /**
     * The vibration and silent-mode policies of one settings snapshot and its control settings
     * (auto stop, snooze); unknown when the snapshot is missing or of another version.
     */
    public static final class Values {
        public String vibrateMode = "unknown";
        public String mannerMode = "unknown";
        public final Map<String, String> settings = new LinkedHashMap<>();
    }
}
