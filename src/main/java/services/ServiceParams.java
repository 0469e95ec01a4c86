package services;

import android.content.Context;

import app.alarm.ui2.LabelFormatter;

/**
 * A context handed to background work: holiday import reads its label strings through it, and
 * the alarm sound stop guard stops the alarm service with it.
 */
public final class ServiceParams implements LabelFormatter {
    public final Context context;

    public ServiceParams(Context context) {
        this.context = context;
    }

    @Override
    public String formatLabel(int index) {
        return context.getString(index);
    }
}
