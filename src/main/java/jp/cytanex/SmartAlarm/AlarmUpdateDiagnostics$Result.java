package jp.cytanex.SmartAlarm;

/** How an update-all run ended. */
public enum AlarmUpdateDiagnostics$Result {
    SUCCESS,
    PARTIAL_FAILURE,
    ABORTED
}
