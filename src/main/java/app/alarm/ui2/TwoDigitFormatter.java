/*
 * Formats NumberPicker values as at least two digits.
 */
package app.alarm.ui2;

import android.widget.NumberPicker;

import java.util.Locale;

public final class TwoDigitFormatter implements NumberPicker.Formatter {
    @Override // android.widget.NumberPicker.Formatter
    public final String format(int value) {
        // For example, 5 gives 05 and 123 stays 123; the digits follow the default locale.
        return String.format(Locale.getDefault(), "%02d", value);
    }
}
