/*
 * Watches the direct-time input and trims it to four characters. It renders a preview through
 * R.string.direct_time with an hour part and a minute part. The dialog's primary button is turned
 * on only when three or four characters are accepted by parseDirectTime. Shorter input fills the
 * missing places in the preview with dashes and keeps the button off.
 */
package jp.cytanex.SmartAlarm;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$16 implements TextWatcher
{

    public final SmartAlarmActivity activity;

    public SmartAlarmActivity$16(SmartAlarmActivity smartalarmactivity,TextView textview,DialogBuilder dialogbuilders)
    {

        txtPreview=textview;
        dialog=dialogbuilders;
        activity=smartalarmactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
        // keep only the last four digits
        if(editable.length() > 4)
        {
            // Deleting from the front keeps the last four characters, so 12345 becomes 2345.
            // Changing the Editable here makes afterTextChanged run again for the shortened text,
            // so this pass returns without formatting.
            editable.delete(0, -4 + editable.length());
            return;
        }
        String s = ((SpannableStringBuilder)editable).toString();
        int i = s.length();
        boolean denable = false;
        // Empty input fills both parts with dashes, giving - and --.
        if(i == 0)
        {
            TextView textview7 = txtPreview;
            Object aobj1[] = new Object[2];
            aobj1[0] = "-";
            aobj1[1] = "--";
            String s5 = activity.getString(R.string.direct_time, aobj1);
            textview7.setText(s5);
            dialog.setPrimaryEnabled(false);
            return;
        }
        // A single character c previews as - and -c; for example, 5 gives - and -5.
        if(s.length() == 1)
        {
            TextView textview6 = txtPreview;
            final SmartAlarmActivity context = activity;
            Object aobj[] = new Object[2];
            aobj[0] = "-";
            aobj[1] = (new StringBuilder()).append("-").append(s).toString();
            String s4 = context.getString(R.string.direct_time, aobj);
            textview6.setText(s4);
            dialog.setPrimaryEnabled(false);
            return;
        }
        // Two characters fill the minute part, so 45 gives - and 45; the hour is still missing, so
        // the button stays off.
        if(s.length() == 2)
        {
            TextView textview5 = txtPreview;
            final SmartAlarmActivity context1 = activity;
            Object aobj2[] = new Object[2];
            aobj2[0] = "-";
            aobj2[1] = s;
            String s3 = context1.getString(R.string.direct_time, aobj2);
            textview5.setText(s3);
            dialog.setPrimaryEnabled(false);
            return;
        }
        // Three characters split into one hour digit and two minute digits, so 730 gives 7 and 30;
        // the button is enabled only if parseDirectTime accepts the text.
        if(s.length() == 3)
        {
            TextView textview1 = txtPreview;
            final SmartAlarmActivity context2 = activity;
            Object aobj3[] = new Object[2];
            aobj3[0] = Character.valueOf(s.charAt(0));
            aobj3[1] = s.substring(1, 3);
            String s2 = context2.getString(R.string.direct_time, aobj3);
            textview1.setText(s2);
            DialogBuilder dialogbuilder1 = dialog;
            int times1[] = SmartAlarmActivity.parseDirectTime(s);
            if(times1 != null)
            {
                denable = true;
            }
            dialogbuilder1.setPrimaryEnabled(denable);
            return;
        }
        // Four characters split two and two, so 0730 gives 07 and 30, with the same parse check
        // for the button.
        if(s.length() == 4)
        {
            TextView textview = txtPreview;
            final SmartAlarmActivity context3 = activity;
            Object aobj4[] = new Object[2];
            aobj4[0] = s.substring(0, 2);
            aobj4[1] = s.substring(2, 4);
            String s1 = context3.getString(R.string.direct_time, aobj4);
            textview.setText(s1);
            DialogBuilder dialogbuilder = dialog;
            int times[] = SmartAlarmActivity.parseDirectTime(s);
            if(times != null)
            {
                denable = true;
            }
            dialogbuilder.setPrimaryEnabled(denable);
            return;
        } else
        {
            dialog.setPrimaryEnabled(false);
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

	public final TextView txtPreview;
	public final DialogBuilder dialog;
}
