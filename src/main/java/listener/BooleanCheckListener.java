/*
 * Check box listeners: case 1 shows its view only while the box is checked (the history delete
 * dialog's description); case 2 (the alarm list sort dialog) passes the new checked state on to a
 * Consumer.
 */
package listener;

import android.view.View;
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
            case 1:
                ((View) this.target).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                return;
            case 2:
                ((Consumer<Boolean>) this.target).accept(isChecked);
                return;
        }
    }
}
