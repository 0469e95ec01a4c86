/*
 * Holder pairing a view with its TextView; callers fill both fields.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.TextView;

public final class SectionHeaderHolder 
{
	public View view;
	public TextView textView;
}
