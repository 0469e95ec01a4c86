/*
 * The program's no-op dialog actions (lambdas merged by the shrinker into androidx.emoji2.text).
 * Cases 2 and 7 are the OK buttons of the "no next date" warnings: the button only closes its
 * dialog, which the dialog does itself, so the action has nothing more to do.
 */
package androidx.emoji2.text;

public final class p_2 implements Runnable {
    public final int kind;

    public p_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                return;
        }
    }
}
