/*
 * Library internals (material's side sheet), reached only from the side-sheet branch of
 * app.listener.TaskRunnable: holds the SideSheetBehavior whose settling state it clears.
 */
package sheet;

public final class SheetCallbackHolder {
    public Object behavior;
}
