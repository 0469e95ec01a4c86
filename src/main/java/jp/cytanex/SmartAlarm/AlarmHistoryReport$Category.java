package jp.cytanex.SmartAlarm;

/** How a series of the history report is grouped, in report order. */
enum AlarmHistoryReport$Category {
    START_RECORDED,
    NO_START_DIAGNOSTIC,
    FUTURE_RESERVED
}
