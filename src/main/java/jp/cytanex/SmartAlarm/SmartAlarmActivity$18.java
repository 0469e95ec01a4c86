/*
 * Sizes a row's title wrapper after each layout pass. It takes the width left after the time and
 * trailing containers, subtracts a 16 dp gap (2 × 8 dp), and caps the result at 40 dp. Example at
 * density 2: a 1000 px row with 300 px and 200 px containers leaves 500 px, minus 32 px gives 468,
 * so the title gets min(80, 468) = 80 px.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ui.UiHelper;

final class SmartAlarmActivity$18 implements View.OnLayoutChangeListener
{

    public final SmartAlarmActivity activity;

    public SmartAlarmActivity$18(SmartAlarmActivity smartalarmactivity,LinearLayout linearlayout1,LinearLayout linearlayout,View view)
    {

        timeContainer=linearlayout1;
        trailingContainer=linearlayout;
        itemTitleWrap=view;
        activity=smartalarmactivity;
    }

    public final void onLayoutChange(View view, int i, int j, int k, int l,
							int i1, int j1, int k1, int l1) {

        int leftEdge = i;
        int rightEdge = k;
        int fixedTimeWidth = timeContainer.getMeasuredWidth();
        int fixedTrailingWidth = trailingContainer.getMeasuredWidth();
        // Nothing is done until the row and both containers have a measured width above zero.
        if(rightEdge - leftEdge > 0 && fixedTimeWidth > 0 && fixedTrailingWidth > 0)
        {
            int totalWidth = rightEdge - leftEdge;
            int availableTitleWidth = Math.max(0, (totalWidth - fixedTimeWidth) - fixedTrailingWidth);
            int gapWidth = 2 * UiHelper.dpToPixels(activity, 8);
            int maxTitleWidth = Math.max(0, availableTitleWidth - gapWidth);
            int preferredTitleWidth = UiHelper.dpToPixels(activity, 40);
            int titleWidth = Math.min(preferredTitleWidth, maxTitleWidth);
            int otherLeftPadding = titleWidth;
            ViewGroup.LayoutParams parama = itemTitleWrap.getLayoutParams();
            // Only a changed width is applied, because setLayoutParams requests another layout,
            // which would call this listener again.
            if(parama.width != otherLeftPadding)
            {
                parama.width = otherLeftPadding;
                itemTitleWrap.setLayoutParams(parama);
            }
        }
    }

	public final View itemTitleWrap;
	public final LinearLayout timeContainer;
	public final LinearLayout trailingContainer;
}
