/*
 * Spinner adapter for the day lists of the alarm settings (every N days, the Nth day of the
 * month): plain text rows drawn in the dialog theme's label colour, in the spinner and in its
 * drop-down, so the choices stay readable in the light and the dark dialog theme.
 */
package app.alarm.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class CalendarDayAdapter extends ArrayAdapter<String> {
    public final DialogTheme theme;

    public CalendarDayAdapter(Context context, DialogTheme theme) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.theme = theme;
    }

    private View applyLabelColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(theme.labelColor);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return applyLabelColor(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return applyLabelColor(super.getDropDownView(position, convertView, parent));
    }
}
