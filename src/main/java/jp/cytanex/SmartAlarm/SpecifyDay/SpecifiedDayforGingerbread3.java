/*
 * Sets up the third specified-day screen on top of SpecifiedDayforGingerbread1. On each start it
 * re-inflates the layout, loads the default shared preferences, reads the font and shadow colors
 * from them, and selects position 2 before building the spinner. The overrides supply this
 * screen's names and numbers.
 */
package jp.cytanex.SmartAlarm.SpecifyDay;

import android.preference.PreferenceManager;

import jp.cytanex.SmartAlarm.GetFontColor;
import jp.cytanex.SmartAlarm.R;

public class SpecifiedDayforGingerbread3 extends SpecifiedDayforGingerbread1 {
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
		// Assigned before setSpinner() so that call sees position 2 for this screen.
		position = 2;
        setSpinner();
    }

    @Override
    protected String getspecifidayname() {
        return "SpecifiedDayName3";
    }

    @Override
    protected String getspecifiday() {
        return "SpecifiedDay3";
    }

    @Override
    protected String getspecifidayEv() {
        return "SpecifiedDayEveryYears3";
    }

    @Override
    protected String getActStr() {
        // Appending an empty string turns the int 3 into the string "3".
        return 3 + "";
    }

    /**
     * Empty, so the createdialog() call in onStart does nothing for this screen.
     */
    @Override
    protected void createdialog() {

    }

    @Override
    protected int getActID() {
        return 3;
    }

    @Override
    protected int getID() {
        return 4;
    }
}
