/*
 * Stand-in for material's MaterialButton (com.google.android.material:material), because Debian's
 * aapt v1 cannot link material's resources, so the real library cannot be used here. A plain
 * platform Button with the members the app calls: the checked state p (shown through the
 * state_checked drawable state and reported to an enclosing MaterialButtonToggleGroup), the
 * background insets, and the displayed width increase that material's width spring animates
 * (b/c, read and written by app.timer.MaterialButtonAdapter; a/TaskRunnable case 6 is reached
 * only from material's own branches).
 */
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    /** Whether the button is checked (material's checked). */
    public boolean p;
    /** Whether a click toggles p; set for the buttons of a MaterialButtonToggleGroup. */
    public boolean checkable;
    public int insetTop;
    public int insetBottom;
    /** Extra width added to the measured width (material's displayedWidthIncrease). */
    public float displayedWidthIncrease;
    private Drawable plainBackground;
    private boolean broadcasting;

    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("checkable".equals(name)) {
                checkable = attrs.getAttributeBooleanValue(i, false);
            } else if ("android:checked".equals(name) || "checked".equals(name)) {
                p = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    /** Material's width spring: refreshes the button after a change of its width increase. */
    public static void a(MaterialButton button) {
        button.requestLayout();
        button.invalidate();
    }

    /** Reads the displayed width increase. */
    public static float b(MaterialButton button) {
        return button.displayedWidthIncrease;
    }

    /** Sets the displayed width increase and measures the button again. */
    public static void c(MaterialButton button, float widthIncrease) {
        if (button.displayedWidthIncrease != widthIncrease) {
            button.displayedWidthIncrease = widthIncrease;
            button.requestLayout();
            button.invalidate();
        }
    }

    public boolean isChecked() {
        return p;
    }

    public void setChecked(boolean checked) {
        if (p == checked) {
            return;
        }
        p = checked;
        refreshDrawableState();
        // The enclosing toggle group hears of each change once, as material's button does.
        if (broadcasting) {
            return;
        }
        broadcasting = true;
        if (getParent() instanceof MaterialButtonToggleGroup) {
            ((MaterialButtonToggleGroup) getParent()).onButtonCheckedChanged(this, checked);
        }
        broadcasting = false;
    }

    public void toggle() {
        setChecked(!p);
    }

    @Override
    public boolean performClick() {
        if (checkable && isEnabled()) {
            if (!(getParent() instanceof MaterialButtonToggleGroup)
                    || ((MaterialButtonToggleGroup) getParent()).canToggle(this)) {
                toggle();
            }
        }
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (p) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    public void setInsetTop(int inset) {
        insetTop = inset;
        applyInsets();
    }

    public void setInsetBottom(int inset) {
        insetBottom = inset;
        applyInsets();
    }

    /** Draws the background inset by insetTop and insetBottom, as material does. */
    private void applyInsets() {
        Drawable current = getBackground();
        if (plainBackground == null || current != null && !(current instanceof InsetDrawable)) {
            plainBackground = current;
        }
        if (plainBackground == null) {
            return;
        }
        if (insetTop == 0 && insetBottom == 0) {
            if (current != plainBackground) {
                super.setBackground(plainBackground);
            }
            return;
        }
        super.setBackground(new InsetDrawable(plainBackground, 0, insetTop, 0, insetBottom));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (displayedWidthIncrease > 0) {
            setMeasuredDimension(getMeasuredWidth() + (int) displayedWidthIncrease, getMeasuredHeight());
        }
    }
}
