package jp.cytanex.SmartAlarm;

/** How a cancel or pause event relates to what the reservation already recorded. */
public final class AlarmHistoryReservationOrder {

    private AlarmHistoryReservationOrder() {
    }

    public enum Decision {
        /** Apply the event. */
        ACCEPT,
        /** Observed before the registration it would cancel: ignore it. */
        STALE,
        /** Observed before the cancellation already recorded: it takes its place. */
        EARLIER_CANCELLATION,
        /** The reservation is already cancelled. */
        DUPLICATE
    }
}
