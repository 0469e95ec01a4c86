package app.alarm.ui2;

import android.preference.PreferenceActivity;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * 데이터 검증용 Task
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
                // 스누즈
                if(!SetAlarm.isSnoozeOption(values[0])){
                    values[0] = "2";
                }
                callbacks[0].run();
                break;
            case 1:
                // 아침
                if(!SetAlarm.isMorningHour(values[0])){
                    values[0] = "4";
                }
                callbacks[0].run();
                break;
            case 2:
                // 낮
                if(!SetAlarm.isAfternoonHour(values[0])){
                    values[0] = "16";
                }
                callbacks[0].run();
                break;
            case 3:
                // 저녁
                if(!SetAlarm.isEveningHour(values[0])){
                    values[0] = "19";
                }
                callbacks[0].run();
                break;



            case 4:
                if(!SetMultiAlarms.isSpecialValue(values[0])){
                    values[0] = "2";
                }
                callbacks[0].run();
                break;
            case 5:
                // 아침
                if(!SetMultiAlarms.isMorningHour(values[0])){
                    values[0] = "4";
                }
                callbacks[0].run();
                break;
            case 6:
                // 낮
                if(!SetMultiAlarms.isAfternoonHour(values[0])){
                    values[0] = "16";
                }
                callbacks[0].run();
                break;
            case 7:
                // 저녁
                if(!SetMultiAlarms.isEveningHour(values[0])){
                    values[0] = "19";
                }
                callbacks[0].run();
                break;


            case 8:
                if(!SettingAlarm.isNoRepeatValue(values[0])){
                    values[0] = "2";
                }
                callbacks[0].run();
                break;
            case 9:
                // 아침
                if(!SettingAlarm.isMorningPreset(values[0])){
                    values[0] = "4";
                }
                callbacks[0].run();
                break;
            case 10:
                // 낮
                if(!SettingAlarm.isAfternoonPreset(values[0])){
                    values[0] = "16";
                }
                callbacks[0].run();
                break;
            default:
                // 저녁
                if(!SettingAlarm.isEveningPreset(values[0])){
                    values[0] = "19";
                }
                callbacks[0].run();
                break;
        }
    }
}
