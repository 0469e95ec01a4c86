/*
 * Check box listener of the alarm list sort dialog: case 2 passes the new checked state on to a
 * Consumer.
 */
package listener;

import android.widget.CompoundButton;

import java.util.function.Consumer;

public final class BooleanCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final Object target;

    public BooleanCheckListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.action) {
            case 2:
                ((Consumer<Boolean>) this.target).accept(isChecked);
                return;
        }
    }
}
