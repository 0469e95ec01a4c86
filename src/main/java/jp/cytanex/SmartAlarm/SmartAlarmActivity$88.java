/*
 * Runnable that passes selections to the activity. On run, it reads slot 0 of the start and end
 * selection arrays and slot 0 of the single-flag array, then calls applyPickedTime with them and
 * the whole flags array.
 */
package jp.cytanex.SmartAlarm;

final class SmartAlarmActivity$88
  implements Runnable
{
  public final int[] val$startSelection;
  public final int[] val$endSelection;
  public final boolean[] val$flags;
  public final boolean[] val$flag;
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$88(SmartAlarmActivity paramSmartAlarmActivity, int[] paramArrayOfInt1, int[] paramArrayOfInt2, boolean[] paramArrayOfBoolean1, boolean[] paramArrayOfBoolean2)
  {
    this.val$startSelection = paramArrayOfInt1;
    this.val$endSelection = paramArrayOfInt2;
    this.val$flags = paramArrayOfBoolean1;
    this.val$flag = paramArrayOfBoolean2;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void run()
  {
    // Values are read when run, not at construction, so changes made to the arrays after this
    // object was built are the ones applied.
    int i = this.val$startSelection[0];
    int j = this.val$endSelection[0];
    boolean[] arrayOfBoolean = this.val$flags;
    boolean[] arrayOfBoolean1 = this.val$flag;
    SmartAlarmActivity.applyPickedTime(this.this$0, i, j, arrayOfBoolean, arrayOfBoolean1[0]);
  }
}
