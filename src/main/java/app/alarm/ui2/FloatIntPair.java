/*
 * Immutable pair of a float weight and an int count; the two constructors differ only in argument
 * order.
 */
package app.alarm.ui2;

public final class FloatIntPair
{
	public final float weight;
	public final int count;

	public FloatIntPair( float weight, int count )
	{
		this.weight = weight;
		this.count = count;
	}

	public FloatIntPair( int count, float weight )
	{
		this.count = count;
		this.weight = weight;
	}
}
