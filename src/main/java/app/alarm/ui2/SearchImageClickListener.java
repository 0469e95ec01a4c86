/*
 * Captures the values for a search image click when it is constructed and passes them on to
 * SmartAlarmActivity.onSearchImageClicked when the click happens.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class SearchImageClickListener implements View.OnClickListener {
    public final int position;
    public final int limit;
    public final EditText editText;
    public final ImageView imageView;
    public final String text;
    public final SmartAlarmActivity activity;
    public final DialogBuilder handler;

    public SearchImageClickListener(int position, int limit, EditText editText, ImageView imageView, String text, SmartAlarmActivity activity, DialogBuilder handler) {
        this.activity = activity;
        this.editText = editText;
        this.position = position;
        this.limit = limit;
        this.handler = handler;
        this.text = text;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        String text = this.text;
        ImageView imageView = this.imageView;
        // The clicked view is ignored. The other seven captured values reach the static handler
        // unchanged, so it sees what was fixed when the listener was built.
        SmartAlarmActivity.onSearchImageClicked(this.position, this.limit, this.editText, imageView, text, this.activity, this.handler);
    }
}
