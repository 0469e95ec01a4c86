/*
 * Immutable record of a slot together with a start id and an end id.
 */
package app.alarm.ui;

public final class TimedId {
	public final long startId;
	public final int slot;
	public final long endId;

	public TimedId(int slot, long start, long end) {
		this.startId = start;
		this.slot = slot;
		this.endId = end;
	}
}
