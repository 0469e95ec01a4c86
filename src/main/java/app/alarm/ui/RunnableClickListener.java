package app.alarm.ui;

import android.view.View;

/**
 * A row or button whose tap runs the given action. The number is the merged listener's case;
 * the specified-day screens use 23.
 */
public final class RunnableClickListener implements View.OnClickListener {
    public final Runnable action;
    public final int kind;

    public RunnableClickListener(Runnable action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        action.run();
    }
}
