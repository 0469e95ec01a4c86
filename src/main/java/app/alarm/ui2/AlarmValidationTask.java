package app.alarm.ui2;

import android.preference.PreferenceActivity;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * Run when a stop-method row is tapped: switches the selection to that method (keeping its
 * variant when it is already one of it) and rebuilds the dialog.
 */
public final class AlarmValidationTask implements Runnable {
    public final String[] values;
    public final Runnable[] callbacks;
    public final int mode;
    public AlarmValidationTask(PreferenceActivity activity, String[] values, Runnable[] callbacks, int mode) {
        this.mode = mode;
        this.values = values;
        this.callbacks = callbacks;
    }
    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Number entry: any other method switches to entering once.
                if(!SetAlarm.isNumberInputMethod(values[0])){
                    values[0] = "2";
                }
                callbacks[0].run();
                break;
            case 1:
                // Math problems: any other method switches to one normal question.
                if(!SetAlarm.isMathProblemMethod(values[0])){
                    values[0] = "4";
                }
                callbacks[0].run();
                break;
            case 2:
                // Sequence tap: any other method switches to normal difficulty.
                if(!SetAlarm.isSequenceTapMethod(values[0])){
                    values[0] = "16";
                }
                callbacks[0].run();
                break;
            case 3:
                // Color match: any other method switches to five questions.
                if(!SetAlarm.isColorMatchMethod(values[0])){
                    values[0] = "19";
                }
                callbacks[0].run();
                break;



            case 4:
                if(!SetMultiAlarms.isNumberInputMethod(values[0])){
                    values[0] = "2";
                }
                callbacks[0].run();
                break;
            case 5:
                if(!SetMultiAlarms.isMathProblemMethod(values[0])){
                    values[0] = "4";
                }
                callbacks[0].run();
                break;
            case 6:
                if(!SetMultiAlarms.isSequenceTapMethod(values[0])){
                    values[0] = "16";
                }
                callbacks[0].run();
                break;
            case 7:
                if(!SetMultiAlarms.isColorMatchMethod(values[0])){
                    values[0] = "19";
                }
                callbacks[0].run();
                break;


            case 8:
                if(!SettingAlarm.isNumberInputMethod(values[0])){
                    values[0] = "2";
                }
                callbacks[0].run();
                break;
            case 9:
                if(!SettingAlarm.isMathProblemMethod(values[0])){
                    values[0] = "4";
                }
                callbacks[0].run();
                break;
            case 10:
                if(!SettingAlarm.isSequenceTapMethod(values[0])){
                    values[0] = "16";
                }
                callbacks[0].run();
                break;
            default:
                if(!SettingAlarm.isColorMatchMethod(values[0])){
                    values[0] = "19";
                }
                callbacks[0].run();
                break;
        }
    }
}
