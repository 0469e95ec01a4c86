/*
 * Flips one day flag in an alarm's settings when a day button is clicked, then rebuilds the owning
 * view. The kind picks the holder type: 0 an AlarmRequest, 1 a ChoiceConfig, any other an
 * AlarmSettingFactory. The holder's own kind or mode then picks dayFlags when 0 and excludedFlags
 * otherwise. The index is the position in that array; an index outside it throws
 * ArrayIndexOutOfBoundsException.
 */
package app.alarm.ui2;

import android.view.View;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class DayToggleClickListener implements View.OnClickListener {
        public final int kind;
        public final Object holder;
        public final int index;

        public DayToggleClickListener(Object holder, int index, int kind) {
            this.kind = kind;
            this.holder = holder;
            this.index = index;
        }

        @Override
        public final void onClick(View view) {
            switch (kind) {
                case  0: {
                    AlarmRequest request = (AlarmRequest)holder;
                    switch (request.kind) {
                        case  0: {
                            AlarmSettings data = request.settings;
                            boolean[] flags = data.dayFlags;
                            // The flag is flipped in place, so a second click on the same index
                            // restores the earlier value.
                            flags[index] = !flags[index];
                            // The check runs after the flip: for example, unticking the only
                            // ticked day with repeatType 0 leaves no day set and calls
                            // SetAlarm.clearRepeatFlags.
                            if (!SetAlarm.anyDaySet(data) && data.repeatType == 0) {
                                SetAlarm.clearRepeatFlags(data);
                            }
                            // The rebuild comes last so the rebuilt view reflects the flip and any
                            // clearing.
                            request.builder.rebuild();
                        }break;
                        default: {
                            AlarmSettings data = request.settings;
                            // Excluded days get no follow-up check; only the flip and the rebuild
                            // happen.
                            boolean[] flags = data.excludedFlags;
                            flags[index] = !flags[index];
                            request.builder.rebuild();
                        }break;
                    }
                }break;
                case  1: {
                    ChoiceConfig config = (ChoiceConfig)holder;
                    switch (config.mode) {
                        case  0:
                        {
                            AlarmSettings data = config.source;
                            boolean[] flags = data.dayFlags;
                            flags[index] = !flags[index];
                            // Same rule as the AlarmRequest path, but checked and cleared through
                            // the SetMultiAlarms helpers.
                            if (!SetMultiAlarms.anySpecifiedDay(data) && data.repeatType == 0) {
                                SetMultiAlarms.clearExcludedDays(data);
                            }
                            config.listener.rebuild();
                        }break;
                        default: {
                            AlarmSettings data = config.source;
                            boolean[] flags = data.excludedFlags;
                            flags[index] = !flags[index];
                            config.listener.rebuild();
                        }break;
                    }
                }break;
                default:
                {
                    AlarmSettingFactory factory = (AlarmSettingFactory)holder;
                    switch (factory.kind) {
                        case  0:
                        {
                            AlarmSettings data = factory.alarm;
                            boolean[] flags = data.dayFlags;
                            flags[index] = !flags[index];
                            // Same rule again through the SettingAlarm helpers; the flip is not
                            // undone when the clearing runs.
                            if (!SettingAlarm.hasSpecifiedDay(data) && data.repeatType == 0) {
                                SettingAlarm.clearExcludedDays(data);
                            }
                            factory.callback.rebuild();
                        }break;
                        default:
                        {
                            AlarmSettings data = factory.alarm;
                            boolean[] flags = data.excludedFlags;
                            flags[index] = !flags[index];
                            factory.callback.rebuild();
                        }break;
                    }
                }break;
            }
        }
    }
