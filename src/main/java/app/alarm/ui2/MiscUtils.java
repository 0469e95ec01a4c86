/*
 * Two static helpers: one converts a scaled-pixel size to pixels for the given display metrics
 * (unit 2 is COMPLEX_UNIT_SP), and the other returns the scheduler scoped to WorkManager's job
 * namespace.
 */
package app.alarm.ui2;

import android.app.job.JobScheduler;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class MiscUtils {
   public static float spToPx(float sp, DisplayMetrics displayMetrics) {
      return TypedValue.applyDimension(2, sp, displayMetrics);
   }

   public static JobScheduler forWorkNamespace(JobScheduler scheduler) {
      return scheduler.forNamespace("androidx.work.systemjobscheduler");
   }
}
