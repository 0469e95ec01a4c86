/*
 * Adapts a ScaleFunction to FloatIntPredicate by calling test with the position, the value and the
 * fixed index; the first two arguments are swapped into test's order.
 */
package app.alarm.ui;

public final class ScaledFilter implements FloatIntPredicate {
    public final ScaleFunction scale;
    public final int index;
    public ScaledFilter(ScaleFunction scale, int index) {
        this.scale = scale;
        this.index = index;
    }
    @Override
    public final boolean accept(float value, int position) {
        return scale.test(position, value, index);
    }
}
