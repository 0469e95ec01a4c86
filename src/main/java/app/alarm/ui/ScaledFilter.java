/*
 * Adapts a TextFitter to FloatIntPredicate by calling fitsWithin with the position, the value and the
 * fixed index; the first two arguments are swapped into fitsWithin's order.
 */
package app.alarm.ui;
import app.alarm.ui2.TextFitter;

public final class ScaledFilter implements FloatIntPredicate {
    public final TextFitter scale;
    public final int index;
    public ScaledFilter(TextFitter scale, int index) {
        this.scale = scale;
        this.index = index;
    }
    @Override
    public final boolean accept(float value, int position) {
        return scale.fitsWithin(position, value, index);
    }
}
