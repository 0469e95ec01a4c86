/*
 * One click handler with two modes chosen by kind. With 0 it appends keyValue, a String, to the
 * EditText in target and moves the cursor to the end. With any other value it dismisses the
 * DialogBuilder in target and runs keyValue as a Runnable. A target or keyValue of the wrong type
 * for the kind makes the cast throw ClassCastException.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.EditText;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$19 implements View.OnClickListener
{

    public final Object target;
    public final int kind;
    public final Object keyValue;

    public SmartAlarmActivity$19(Object target,int kind,Object keyValue)
    {
        this.kind=kind;
        this.target=target;
        this.keyValue=keyValue;
    }

    public final void onClick(View view)
    {
        switch (kind) {
            case 0:
            {
                // append the pressed key to the direct time input
                EditText editdirectTime=(EditText)target;
                String val=editdirectTime.getText() + (String)keyValue;
                editdirectTime.setText(val);
                editdirectTime.setSelection(editdirectTime.getText().length());
                return;
            }
            default:
            {
                DialogBuilder dialogbuilder5=(DialogBuilder)target;
                dialogbuilder5.dismiss();
                ((Runnable)keyValue).run();
                return;
            }
        }
    }

}
