package jp.cytanex.SmartAlarm;

/** One recorded failure of an update-all run. */
public final class AlarmUpdateDiagnostics$Detail {
    public final int alarmId;
    public final AlarmUpdateDiagnostics$Stage stage;
    public final String key;
    public final String exception;
    public final String category;

    public AlarmUpdateDiagnostics$Detail(int alarmId, AlarmUpdateDiagnostics$Stage stage,
                                         String key, String exception, String category) {
        this.alarmId = alarmId;
        this.stage = stage;
        this.key = key;
        this.exception = exception;
        this.category = category;
    }
}
