package jp.cytanex.SmartAlarm;

import java.util.ArrayList;

/**
 * One finished alarm as the stop paths hand it to the history writer: where it was stopped
 * from and when, with the operation that was running at the time.
 */
public final class AlarmHistoryContent {

    /** The contents waiting to be written. */
    public static final ArrayList<AlarmHistoryContent> allcontentList = new ArrayList<>();

    public final String source;
    public final String method;
    public final long time;

    public AlarmHistoryContent(String source, String method, long time) {
        this.source = source;
        this.method = method;
        this.time = time;
    }

    /** An alarm stopped normally (not by a failure) from source, now. */
    public static AlarmHistoryContent getGoodContent(String source) {
        AlarmHistoryOperation operation = AlarmHistoryOperation.current();
        return new AlarmHistoryContent(source,
                operation == null ? "UNKNOWN" : operation.operationMethod,
                System.currentTimeMillis());
    }
}
