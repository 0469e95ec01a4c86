/*
 * Sets up the second specified-day screen on top of SpecifiedDayforGingerbread1. On each start it
 * re-inflates the layout, loads the default shared preferences, reads the font and shadow colors
 * from them, and selects position 1 before building the spinner. The overrides supply this
 * screen's names and numbers.
 */
package jp.cytanex.SmartAlarm.SpecifyDay;

import android.preference.PreferenceManager;

import jp.cytanex.SmartAlarm.GetFontColor;
import jp.cytanex.SmartAlarm.R;

public class SpecifiedDayforGingerbread2 extends SpecifiedDayforGingerbread1 {
    @Override
    public void onStart() {
        super.onStart();
        setContentView(R.layout.specfiedday_layout);
        // 設定の呼び出し
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        createList();
        createbutton();
        createdialog();
        // These calls read the pref loaded just above, so the preference load must stay ahead of
        // them.
        fontColor = GetFontColor.getFonfColor(pref);
        shadowLayerColor = GetFontColor.getShadowLayerColor(pref);
		// Assigned before setSpinner() so that call sees position 1 for this screen.
		position = 1;
        setSpinner();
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
     * Empty, so the createdialog() call in onStart does nothing for this screen.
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
