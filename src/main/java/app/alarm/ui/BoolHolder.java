/*
 * A mutable boolean box; the no-argument constructor leaves it false.
 */
package app.alarm.ui;

public final class BoolHolder {
	public boolean value;

	public BoolHolder(boolean value) {
		this.value = value;
	}

	public BoolHolder() {
	}
}
