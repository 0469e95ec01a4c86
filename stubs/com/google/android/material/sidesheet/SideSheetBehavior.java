/*
 * Stand-in for material's SideSheetBehavior (com.google.android.material:material), because
 * Debian's aapt v1 cannot link material's resources, so the real library cannot be used here.
 * Reached only from a library branch of a merged class (app.listener.TaskRunnable's last case,
 * material's settling tracker): the least that compiles, the sheet's settling state d.
 */
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    /** Settling state: 2 while a settle is pending, 0 once it has run. */
    public int d;
}
