/*
 * Routes a click to one of six actions of AlarmHistoryActivity chosen by kind. Kinds 0, 1, 3, 4
 * and any other value call static handlers with the activity, and kind 2 closes it.
 */
package app.alarm.ui2;

import android.view.View;

import jp.cytanex.SmartAlarm.AlarmHistoryActivity;

public final class HistoryClickListener implements View.OnClickListener {
        public final int kind;
        public final AlarmHistoryActivity activity;

        public HistoryClickListener(AlarmHistoryActivity activity, int kind) {
            this.kind = kind;
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            switch (kind) {
                case 0: AlarmHistoryActivity.onFirstButtonClick(activity);break;
                case 1: AlarmHistoryActivity.onSecondButtonClick(activity);break;
                case 2: {
                    int noFlags = AlarmHistoryActivity.NO_FLAGS;
                    // Kind 2 closes the screen directly, without a static handler.
                    activity.finish();
                }break;
                case 3: AlarmHistoryActivity.onFourthButtonClick(activity);break;
                case 4: AlarmHistoryActivity.onFifthButtonClick(activity);break;
                default: AlarmHistoryActivity.onSixthButtonClick(activity);break;
            }
        }
    }
