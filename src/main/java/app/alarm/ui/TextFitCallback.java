/*
 * Adapts ClockWidgetUpdater.textFits to the FloatIntPredicate interface for a fixed text, paint and
 * character range.
 */
package app.alarm.ui;
import app.alarm.ui2.ClockWidgetUpdater;

import android.text.TextPaint;

public final class TextFitCallback implements FloatIntPredicate {
	public final int mode;
	public final String text;
	public final TextPaint paint;
	public final int start;
	public final int end;
	public TextFitCallback(ClockWidgetUpdater utils, String text, TextPaint paint, int start, int end, int mode) {
		this.mode = mode;
		this.text = text;
		this.paint = paint;
		this.start = start;
		this.end = end;
	}
	@Override
	public final boolean accept(float size, int width) {
		// Mode 0 passes the caller's width through; every other mode ignores that width and passes
		// 1 in its place.
		switch (mode) {
		case 0:
			return ClockWidgetUpdater.textFits(text, paint, size, start, end, width);
		default:
			return ClockWidgetUpdater.textFits(text, paint, size, start, end, 1);
		}
	}
}
