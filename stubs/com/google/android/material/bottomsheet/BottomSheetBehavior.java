/*
 * Stand-in for material's BottomSheetBehavior (com.google.android.material:material), because
 * Debian's aapt v1 cannot link material's resources, so the real library cannot be used here.
 * Reached only from a library branch of a merged class (app.log.ImageLoadTask case 8, material's
 * settling tracker): the least that compiles, the sheet's settling state l.
 */
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** Settling state: 2 while a settle is pending, 0 once it has run. */
    public int l;
}
