package jp.cytanex.SmartAlarm;

/** The step of an update-all run that was in progress when a failure happened. */
public enum AlarmUpdateDiagnostics$Stage {
    PREPARATION,
    READ_ID_SETTING,
    OFF_SNOOZE_CLEANUP,
    UPDATE_ALARM,
    ID_POST_PROCESS,
    POST_PROCESS
}
