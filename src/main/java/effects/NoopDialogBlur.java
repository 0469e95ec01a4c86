/*
 * Library internals (emoji2's FontRequestEmojiCompatConfig font provider helper), reached only
 * from the emoji font loading branch of app.listener.TaskRunnable, which only checks it is set.
 * The least that compiles.
 */
package effects;

public final class NoopDialogBlur {
}
