/*
 * A settings row whose widget area shows the app icon chosen by the saved icon-style index. Each
 * constructor sets the widget layout. The image is read again on every bind, so notifyIconChanged,
 * through notifyChanged, makes the row show a new choice.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.alarm.ui.SmartAlarmHelper;

public class AppIconPreference extends Preference {
    public AppIconPreference(Context context) {
        super(context);
        initialize();
    }

    public AppIconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AppIconPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setWidgetLayoutResource(R.layout.app_icon_preference_widget);
    }

    public final void notifyIconChanged() {
        notifyChanged();
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        // If the widget layout has no image view, the row is bound without an icon.
        ImageView imageView = view.findViewById(R.id.app_icon_preference_image);
        if (imageView == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        int iconStyleIndex = SmartAlarmHelper.getAppIconStyleIndex(prefs);
        // The index from the preferences is used directly as an array position.
        imageView.setImageResource(SmartAlarmHelper.iconStyleIcons[iconStyleIndex]);
    }
}
