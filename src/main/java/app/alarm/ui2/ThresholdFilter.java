/*
 * Adapts TextFitter to LineFitCheck, answering fits by calling target.fitsWithin(lines, size,
 * index) with the fixed index.
 */
package app.alarm.ui2;

public final class ThresholdFilter implements LineFitCheck {
	public final TextFitter target;
	public final int index;

	@Override
	public final boolean fits(final float size, final int lines) {
		return  this.target
				.fitsWithin(lines, size, index);
	}

	public ThresholdFilter(final TextFitter target, final int index) {
		this.target = target;
		this.index = index;
	}
}
