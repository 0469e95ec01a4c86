/*
 * Layout-change listener that sizes widthView to fit the space left between leftView and rightView
 * inside the view being laid out. Mode 0 casts the host to SetAlarm and any other mode to
 * SetMultiAlarms. Both branches compute the width the same way and use the host only as the
 * Context for dp conversion. The width is the leftover space minus 8dp on each side, capped at
 * 40dp and never negative.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class WidthSyncLayoutListener implements View.OnLayoutChangeListener {
    public final PreferenceActivity host;
    public final LinearLayout leftView;
    public final LinearLayout rightView;
    public final View widthView;
    public final int mode;

    public WidthSyncLayoutListener(PreferenceActivity host, LinearLayout leftView, LinearLayout rightView, View widthView, int mode) {
        this.mode = mode;
        this.leftView = leftView;
        this.rightView = rightView;
        this.widthView = widthView;
        this.host = host;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (mode) {
            case 0: {
                SetAlarm alarm = (SetAlarm) host;
                int selW = right - left;
                int leftW = leftView.getMeasuredWidth();
                int rightW = rightView.getMeasuredWidth();
                // Nothing changes until all three widths are positive, so a pass that runs before
                // the children are measured leaves widthView as it is.
                if (selW > 0 && leftW > 0 && rightW > 0) {
                    int rem = Math.max(0, selW - leftW - rightW);
                    int text = Math.max(0, rem - UiHelper.dpToPixels(alarm, 8) * 2);
                    // Example at density 2: selW 300, leftW 120 and rightW 100 give rem 80 and
                    // text 80 - 32 = 48, so tw = min(80, 48) = 48 px.
                    int tw = Math.min(UiHelper.dpToPixels(alarm, 40), text);
                    ViewGroup.LayoutParams lp = widthView.getLayoutParams();
                    // Setting layout params requests a new layout, which fires this listener
                    // again; writing only when the width differs keeps that from looping.
                    if (lp.width != tw) {
                        lp.width = tw;
                        widthView.setLayoutParams(lp);
                    }
                }
                return;
            }
            default: {
                // A host that is not a SetMultiAlarms throws ClassCastException here.
                SetMultiAlarms multi = (SetMultiAlarms) host;
                int selW = right - left;
                int leftW = leftView.getMeasuredWidth();
                int rightW = rightView.getMeasuredWidth();
                if (selW > 0 && leftW > 0 && rightW > 0) {
                    int rem = Math.max(0, selW - leftW - rightW);
                    int text = Math.max(0, rem - UiHelper.dpToPixels(multi, 8) * 2);
                    int tw = Math.min(UiHelper.dpToPixels(multi, 40), text);
                    ViewGroup.LayoutParams lp = widthView.getLayoutParams();
                    if (lp.width != tw) {
                        lp.width = tw;
                        widthView.setLayoutParams(lp);
                    }
                }
            }
        }
    }
}
