/*
 * Stand-in for material's MaterialButtonToggleGroup (com.google.android.material:material),
 * because Debian's aapt v1 cannot link material's resources, so the real library cannot be used
 * here. A platform LinearLayout of MaterialButtons that keeps their checked ids (single selection
 * and selection required as the layout asks, by the attribute names app:singleSelection and
 * app:selectionRequired) and calls its listeners l on every change; f checks or unchecks a
 * button by id, as material's checkInternal does.
 */
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class MaterialButtonToggleGroup extends LinearLayout {
    /** Material's default style for the group; no such style is linked here, so none (0). */
    public static final int r = 0;

    /** Told of every checked change of a button: its id and its new state. */
    public interface OnButtonCheckedListener {
        void onButtonChecked(int checkedId, boolean isChecked);
    }

    /** The listeners (material's onButtonCheckedListeners). */
    public final LinkedHashSet<OnButtonCheckedListener> l = new LinkedHashSet<>();
    /** The ids of the checked buttons, in the order they were checked. */
    public final List<Integer> checkedIds = new ArrayList<>();
    public boolean singleSelection;
    public boolean selectionRequired;

    public MaterialButtonToggleGroup(Context context) {
        super(context);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("singleSelection".equals(name)) {
                singleSelection = attrs.getAttributeBooleanValue(i, false);
            } else if ("selectionRequired".equals(name)) {
                selectionRequired = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof MaterialButton) {
            MaterialButton button = (MaterialButton) child;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.checkable = true;
            if (button.p) {
                onButtonCheckedChanged(button, true);
            }
        }
    }

    /** Checks (or unchecks) the button with this id. */
    public final void f(int id, boolean checked) {
        View child = findViewById(id);
        if (child instanceof MaterialButton) {
            ((MaterialButton) child).setChecked(checked);
        }
    }

    public void check(int id) {
        f(id, true);
    }

    public void uncheck(int id) {
        f(id, false);
    }

    /** A click may uncheck a button unless it is the last checked one of a group that needs one. */
    final boolean canToggle(MaterialButton button) {
        return !(button.p && selectionRequired && checkedIds.size() == 1
                && checkedIds.get(0) == button.getId());
    }

    /** Keeps checkedIds and tells the listeners; one checked button at most in single selection. */
    final void onButtonCheckedChanged(MaterialButton button, boolean checked) {
        Integer id = button.getId();
        if (checked) {
            if (checkedIds.contains(id)) {
                return;
            }
            if (singleSelection) {
                for (Integer other : new ArrayList<>(checkedIds)) {
                    View otherView = findViewById(other);
                    checkedIds.remove(other);
                    if (otherView instanceof MaterialButton) {
                        ((MaterialButton) otherView).setChecked(false);
                    }
                    dispatch(other, false);
                }
            }
            checkedIds.add(id);
            dispatch(id, true);
        } else if (checkedIds.remove(id)) {
            dispatch(id, false);
        }
    }

    private void dispatch(int id, boolean checked) {
        for (OnButtonCheckedListener listener : new ArrayList<>(l)) {
            listener.onButtonChecked(id, checked);
        }
    }
}
