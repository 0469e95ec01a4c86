/*
 * NumberPicker formatter that zero-pads values to at least two digits using the default locale, so
 * 5 shows as "05" and 123 stays "123".
 */
package app.alarm.ui2;

import android.widget.NumberPicker;

import java.util.Locale;

public final class TwoDigitFormatter2 implements NumberPicker.Formatter 
{
	@Override
	public final String format(final int value) {
		 String pattern=("%02d");
		 Locale locale=	(Locale) Locale.getDefault();
		 // argCount is always 1, which gives a one-element args array.
		 int argCount=(new Object[1]).length;
		 Object[] args=	(Object[]) new Object[argCount];
		 Integer boxed=	 Integer.valueOf(value);
		args[0] =  boxed;
		 return (String) String.format(locale, pattern, args);
	}
}
