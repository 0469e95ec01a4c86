/*
 * Fragment code that sets up the second specified-day screen on top of SpecifiedDayforHoneycomb1.
 * Once the host activity exists, it replaces that activity's layout, loads the default shared
 * preferences through the activity, and reads the font and shadow colors from them. It then sets
 * the spinner to GONE, so the spinner neither shows nor takes space. The overrides supply this
 * screen's names and numbers.
 */
package jp.cytanex.SmartAlarm.SpecifyDay;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import jp.cytanex.SmartAlarm.GetFontColor;
import jp.cytanex.SmartAlarm.R;

public class SpecifiedDayforHoneycomb2 extends SpecifiedDayforHoneycomb1 {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before the spinner lookup at the end, because findViewById searches the
        // activity's current content view.
        getActivity().setContentView(R.layout.specfiedday_layout);
        // 設定の呼び出し
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        createList();
        createbutton();
        createdialog();
        // These calls read the pref loaded just above from the host activity's context, so that
        // load must stay ahead of them.
        fontColor = GetFontColor.getFonfColor(pref);
        shadowLayerColor = GetFontColor.getShadowLayerColor(pref);
        ((Spinner) getActivity().findViewById(R.id.spinner)).setVisibility(View.GONE);
    }

    @Override
    protected String getspecifidayname() {
        return "SpecifiedDayName2";
    }

    @Override
    protected String getspecifiday() {
        return "SpecifiedDay2";
    }

    @Override
    protected String getspecifidayEv() {
        return "SpecifiedDayEveryYears2";
    }

    @Override
    protected String getActStr() {
        // Appending an empty string turns the int 2 into the string "2".
        return 2 + "";
    }

    /**
     * Empty override, so the createdialog() call in onActivityCreated does nothing here.
     */
    @Override
    protected void createdialog() {

    }

    @Override
    protected int getActID() {
        return 1;
    }

    @Override
    protected int getID() {
        return 3;
    }
}
