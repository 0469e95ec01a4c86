/*
 * Runnable that kills the app's own process; both switch branches do the same, so the stored kind
 * never changes the outcome.
 */
package jp.cytanex.SmartAlarm;

import android.os.Process;

final class SettingsActivity$33 implements Runnable {
  public SettingsActivity$33(int kind) {
    this.kind = kind;
  }

  public final void run() {
    switch (this.kind) {
      case 0:
        Process.killProcess(Process.myPid());
        return;
      default:
        Process.killProcess(Process.myPid());
        return;
    }
  }

  public final int kind;
}
