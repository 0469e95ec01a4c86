/*
 * Stand-in for material's carousel CarouselLayoutManager (com.google.android.material:material),
 * because Debian's aapt v1 cannot link material's resources, so the real library cannot be used
 * here. Reached only from a library branch of a merged class (app.listener.TaskRunnable case 8):
 * a horizontal LinearLayoutManager of the served recyclerview whose o0 lays the items out again,
 * as material's keyline refresh does.
 */
package com.google.android.material.carousel;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CarouselLayoutManager extends LinearLayoutManager {
    public CarouselLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    /** Refreshes the keylines: the items are laid out again. */
    public final void o0() {
        requestLayout();
    }
}
