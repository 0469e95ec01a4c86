/*
 * Click listener that first closes the fragment's dialogs and then runs the given runnable.
 */
package app.alarm.settings;

import android.view.View;

public final class RunAfterClickListener implements View.OnClickListener {

    public final Runnable afterClick;

    public final SpecifiedDayFragment fragment;

    public RunAfterClickListener(SpecifiedDayFragment fragment, Runnable runnable) {

        this.afterClick = runnable;

        this.fragment = fragment;

    }

    @Override
    public final void onClick(View view) {

        int unused = SpecifiedDayFragment.DEFAULT_INDEX;

        // Because of this order, anything the runnable opens is created after dismissDialogs has
        // already run.
        this.fragment.dismissDialogs();

        this.afterClick.run();

    }

}
