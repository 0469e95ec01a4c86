/*
 * Click listener shared by a pair of step buttons; its kind, fixed at construction, picks the
 * direction, and each click hands the captured buttons, value view, calendar and step and limit
 * arrays to GetCalendar.advanceYear. It keeps no state of its own, so all effects of a click
 * happen inside advanceYear.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.GetCalendar;

public final class CalendarStepListener implements View.OnClickListener {
    public final int kind;
    public final GetCalendar calendar;
    public final TextView valueView;
    public final Button[] numberButtons;
    public final int[] stepValues;
    public final ImageButton upButton;
    public final ImageButton downButton;
    public final int[] limitValues;

    /**
     * The int n becomes kind; the arrays are held by reference, so advanceYear sees the caller's
     * current contents.
     */
    public CalendarStepListener(final int n, final ImageButton upButton, final ImageButton downButton, final TextView valueView, final GetCalendar calendar, final int[] stepValues, final int[] limitValues, final Button[] numberButtons) {
        this.kind = n;
        this.stepValues = stepValues;
        this.limitValues = limitValues;
        this.valueView = valueView;
        this.upButton = upButton;
        this.downButton = downButton;
        this.numberButtons = numberButtons;
        this.calendar = calendar;
    }

    @Override
    public void onClick(final View view) {
        // Kind 0 steps by -1; any other kind, not just 1, steps by +1.
        switch (this.kind) {
            case 0: {
                GetCalendar.advanceYear(-1, this.upButton, this.downButton, this.valueView, this.calendar, this.stepValues, this.limitValues, this.numberButtons);
                return;
            }
            default: {
                GetCalendar.advanceYear(1, this.upButton, this.downButton, this.valueView, this.calendar, this.stepValues, this.limitValues, this.numberButtons);
                return;
            }
        }
    }
}
