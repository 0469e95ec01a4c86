/*
 * Tells the consumer, on every checked change in the group, whether the held button is now the
 * checked one; clearing the group passes id -1 and so false.
 */
package app.alarm.ui2;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.function.Consumer;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
   public final Consumer listener;
   public final RadioButton button;

   public RadioCheckListener(Consumer listener, RadioButton button) {
      this.listener = listener;
      this.button = button;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      this.listener.accept(checkedId == this.button.getId());
   }
}
