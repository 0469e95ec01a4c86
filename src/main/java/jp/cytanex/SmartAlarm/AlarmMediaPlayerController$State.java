/*
 * Eight player lifecycle states, from IDLE to RELEASED, in declaration order.
 */
package jp.cytanex.SmartAlarm;

enum AlarmMediaPlayerController$State {
    IDLE,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    COMPLETED,
    ERROR,
    RELEASED;

    private AlarmMediaPlayerController$State() {
    }
}
