/*
 * Holds one accepted output observation: an active flag plus volume and fade codes, each read
 * through boundedApiInteger.
 */
package jp.cytanex.SmartAlarm;

final class AlarmHistoryOutputSummary$Fact {
    public final boolean active;
    public final Integer volume;
    public final Integer fade;

    public AlarmHistoryOutputSummary$Fact(Object active, Object volume, Object fadeEnabled) {
        // Active only when the value reads as exactly 1; any other number or an unsupported type
        // is inactive.
        this.active = Integer.valueOf(1).equals(AlarmHistoryOutputSummary.boundedApiInteger(active));
        this.volume = AlarmHistoryOutputSummary.boundedApiInteger(volume);
        this.fade = AlarmHistoryOutputSummary.boundedApiInteger(fadeEnabled);
    }
}
