/*
 * An activity that finishes as soon as it is created and shows nothing.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.os.Bundle;

public class RebootAlarmActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
