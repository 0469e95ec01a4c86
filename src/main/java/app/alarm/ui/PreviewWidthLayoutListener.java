/*
 * Keeps a spacer view sized to the free width between a left and a right layout whenever the
 * observed row is laid out again. The spacer gets whatever is left after both layouts and 8 dp of
 * margin on each side, capped at 40 dp and never negative. Mode 0 takes the SetAlarm screen and
 * any other mode SetMultiAlarms; either activity serves only as the context for unit conversion.
 */
package app.alarm.ui;

import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class PreviewWidthLayoutListener implements View.OnLayoutChangeListener {
    public final LinearLayout rightLayout;
    public final LinearLayout leftLayout;
    public final View target;
    public final PreferenceActivity activity;
    public final int mode;

    public PreviewWidthLayoutListener(PreferenceActivity preferenceActivity, LinearLayout linearLayout, LinearLayout linearLayout2, View view, int mode) {
        this.mode = mode;
        this.leftLayout = linearLayout;
        this.rightLayout = linearLayout2;
        this.target = view;
        this.activity = preferenceActivity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0:
                SetAlarm t = (SetAlarm) this.activity;
                int width = right - left;
                int leftWidth = this.leftLayout.getMeasuredWidth();
                int rightWidth = this.rightLayout.getMeasuredWidth();
                // Before the first measure any of these widths can be 0; the listener then waits
                // for a later layout instead of shrinking the spacer.
                if (width > 0 && leftWidth > 0 && rightWidth > 0) {
                    // 左右の幅と余白を除いた残りを、最大40dpまで割り当てる
                    int spacerWidth = Math.min(ui.UiHelper.dpToPx(t, 40), Math.max(0, Math.max(0, (width - leftWidth) - rightWidth) - (ui.UiHelper.dpToPx(t, 8) * 2)));
                    ViewGroup.LayoutParams layoutParams = this.target.getLayoutParams();
                    // setLayoutParams asks for a new layout, which fires this listener again, so
                    // writing only on a change keeps that from looping.
                    if (layoutParams.width != spacerWidth) {
                        layoutParams.width = spacerWidth;
                        this.target.setLayoutParams(layoutParams);
                        return;
                    }
                    return;
                }
                return;
            default:
                SetMultiAlarms m = (SetMultiAlarms) this.activity;
                int width2 = right - left;
                int leftWidth2 = this.leftLayout.getMeasuredWidth();
                int rightWidth2 = this.rightLayout.getMeasuredWidth();
                if (width2 > 0 && leftWidth2 > 0 && rightWidth2 > 0) {
                    // Example: with a 400 px row, sides of 150 px each, and dpToPx giving 16 for 8
                    // and 80 for 40, the free width is 400 - 150 - 150 = 100. Minus 32 that leaves
                    // 68, below the cap of 80, so the spacer becomes 68 px.
                    int spacerWidth2 = Math.min(ui.UiHelper.dpToPx(m, 40), Math.max(0, Math.max(0, (width2 - leftWidth2) - rightWidth2) - (ui.UiHelper.dpToPx(m, 8) * 2)));
                    ViewGroup.LayoutParams layoutParams2 = this.target.getLayoutParams();
                    if (layoutParams2.width != spacerWidth2) {
                        layoutParams2.width = spacerWidth2;
                        this.target.setLayoutParams(layoutParams2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
