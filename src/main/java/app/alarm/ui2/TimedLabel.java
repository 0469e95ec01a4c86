/*
 * Holds a time value with a title and a path as one immutable record.
 */
package app.alarm.ui2;

public final class TimedLabel
{
	public final long time;
	public final String title;
	public final String path;

	public TimedLabel( long time, String title, String path )
	{
		super();
		this.time = time;
		this.title = title;
		this.path = path;
	}
}
