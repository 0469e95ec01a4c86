/*
 * appcompat's TooltipCompatHandler under the shrinker's name, as AppHeaderView uses it below
 * Android 8.0 (API 26), where views have no tooltips of their own. The served one is package
 * private and shows a popup from appcompat's resources, which are not linked here, so this one
 * shows the anchor's tooltip text in a short toast under the anchor on a long click. l is the
 * handler waiting to show, m the one showing; b is the anchor, a hides the tooltip.
 */
package i;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public final class n0_2 implements View.OnLongClickListener {
    public static n0_2 l;
    public static n0_2 m;

    public final View b;
    public final CharSequence c;
    private Toast toast;

    public n0_2(View anchor, CharSequence tooltipText) {
        this.b = anchor;
        this.c = tooltipText;
        anchor.setLongClickable(true);
        anchor.setOnLongClickListener(this);
    }

    public static void b(n0_2 handler) {
        l = handler;
    }

    public final void a() {
        if (m == this) {
            m = null;
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
        if (l == this) {
            b(null);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        if (m != null) {
            m.a();
        }
        m = this;
        int[] location = new int[2];
        b.getLocationOnScreen(location);
        toast = Toast.makeText(b.getContext(), c, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.START, location[0], location[1] + b.getHeight());
        toast.show();
        return true;
    }
}
