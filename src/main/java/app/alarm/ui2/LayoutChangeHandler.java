/*
 * Reacts to layout changes in one of three ways chosen by mKind, casting the stored target to the
 * type that kind expects. Kind 0 redraws an appearance background overlay. Kind 1 records the
 * padded content size of the preview area on AppearanceSettingsActivity and sets its preview's
 * aspect. Any other kind sizes the widget preview frame on WidgetDisplaySettingsActivity. If the
 * target does not match the kind, the cast throws ClassCastException.
 */
package app.alarm.ui2;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import jp.cytanex.SmartAlarm.AppearanceBackgroundOverlayView;
import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;
import jp.cytanex.SmartAlarm.WidgetDisplaySettingsActivity;

// 레이아웃이 바뀌었을 때 처리하기 위한 리스너
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {

    public final int mKind;

    public final KeyEvent.Callback mTarget;

    public LayoutChangeHandler(KeyEvent.Callback target, int kind) {
        mKind = kind;
        mTarget = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (mKind) {
            case 0:
                ((AppearanceBackgroundOverlayView) this.mTarget).invalidate();
                break;
            case 1:
                int contentWidth = (v.getWidth() - v.getPaddingLeft()) - v.getPaddingRight();
                int contentHeight = (v.getHeight() - v.getPaddingTop()) - v.getPaddingBottom();
                // Zero or negative sizes are ignored, which also avoids dividing by a zero width.
                if (contentWidth > 0 && contentHeight > 0) {
                    AppearanceSettingsActivity activity = (AppearanceSettingsActivity) this.mTarget;
                    activity.previewAreaWidth = contentWidth;
                    activity.previewAreaHeight = contentHeight;
                    // The ratio is height over width: content 600 px wide and 300 px tall gives
                    // 0.5.
                    activity.previewView.setHeightToWidthRatio(((float) contentHeight) / ((float) contentWidth));
                }
                break;
            default:
                WidgetDisplaySettingsActivity activity2 = (WidgetDisplaySettingsActivity) this.mTarget;
                int padding = v.getWidth() - v.getPaddingLeft();
                int contentWidth2 = padding - v.getPaddingRight();
                if (contentWidth2 > 0) {
                    String[] entries = WidgetDisplaySettingsActivity.ENTRIES;
                    // The preview is capped at 180 dp wide and keeps a 180:100 shape. With 300 px
                    // of content at density 2 (a 360 px cap), this gives 300 by round(166.67) =
                    // 167 px.
                    int previewWidth = Math.min(contentWidth2, activity2.dpToPx(180.0f));
                    int previewHeight = Math.round(previewWidth * 100.0f / 180.0f);
                    ViewGroup.LayoutParams params = activity2.previewFrame.getLayoutParams();
                    // Layout params are reset only when the size differs, avoiding a new layout
                    // request on every pass.
                    if (params.width != previewWidth || params.height != previewHeight) {
                        params.width = previewWidth;
                        params.height = previewHeight;
                        activity2.previewFrame.setLayoutParams(params);
                    }
                }
                break;
        }
    }
}
