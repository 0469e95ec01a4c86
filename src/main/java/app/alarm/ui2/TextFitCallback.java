/*
 * Checks whether the widget's alarm label fits at a given text size and line count by delegating
 * to ClockWidgetUpdater.textFits with the stored paint, line width and a height limit chosen from
 * the line count.
 */
package app.alarm.ui2;

import android.text.TextPaint;

public final class TextFitCallback implements LineFitCheck
{
	public final ClockWidgetUpdater source;
	public final TextPaint paint;
	public final int lineWidth;
	public final int limitA;
	public final int limitB;

	public TextFitCallback( ClockWidgetUpdater source, TextPaint paint, int lineWidth, int limitA, int limitB )
	{
		super();
		this.source = source;
		this.paint = paint;
		this.lineWidth = lineWidth;
		this.limitA = limitA;
		this.limitB = limitB;
	}

	@Override
	public final boolean fits( float baseSize, int maxLines )
	{
		String text = source.alarmLabel;
		int availableHeight;
		// Two lines use limitA as the height limit and any other line count uses limitB, so 1 and
		// 3 lines both get limitB.
		if( maxLines == 2 )
		{
			availableHeight = limitA;
		}
		else
		{
			availableHeight = limitB;
		}

		return ClockWidgetUpdater.textFits( text, paint, baseSize, lineWidth, availableHeight, maxLines );
	}
}
