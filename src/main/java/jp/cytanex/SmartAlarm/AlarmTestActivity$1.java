package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows, on the main thread, the toast text that a snooze or stop receiver sends as a Message
 * whose obj is the text. Action 1 belongs to an AlarmDirectSnoozeReceiver and action 2 to an
 * AlarmDirectStopReceiver; the toast uses that receiver's context.
 */
final class AlarmTestActivity$1 extends Handler {
    public final int action;
    public final Object receiver;

    public AlarmTestActivity$1(int action, Object receiver) {
        super(Looper.getMainLooper());
        this.action = action;
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        Context context;
        switch (action) {
            case 1:
                context = ((AlarmDirectSnoozeReceiver) receiver).context;
                break;
            default:
                context = ((AlarmDirectStopReceiver) receiver).context;
                break;
        }
        if (context != null && msg.obj != null) {
            Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
        }
    }
}
