/*
 * Implements the crop callback interface, keeping a reference to the photo crop activity it was
 * built for.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.AppearancePhotoCropActivity;

public final class AppearanceCropListener implements crop.AppearanceCropCallback {
   public final AppearancePhotoCropActivity activity;

   public AppearanceCropListener(AppearancePhotoCropActivity activity) {
      this.activity = activity;
   }
}
