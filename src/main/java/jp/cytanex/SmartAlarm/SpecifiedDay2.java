/*
 * Second-tab variant of the specified-day screen that reuses the parent's setup but swaps the
 * preference keys, action string and ids it works with, choosing the "2" set when extraID is 1 and
 * the "4" set for any other value.
 */
package jp.cytanex.SmartAlarm;

import android.os.Bundle;
import android.preference.PreferenceManager;

public class SpecifiedDay2 extends SpecifiedDay{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.specfiedday_layout);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		createList();
		createbutton();
		createdialog();
	}
	/**
	 * Left empty so this screen builds no dialog of its own.
	 */
	@Override
	protected void createdialog() {
		//nothing
	}

	@Override
	protected String getspecifidayname() {
		// For example, extraID 1 gives SpecifiedDayName2, while any other value, such as 3, gives
		// SpecifiedDayName4.
		if (extraID == 1)
			return "SpecifiedDayName2";
		else
			return "SpecifiedDayName4";
	}

	@Override
	protected String getspecifiday() {
		if (extraID == 1)
			return "SpecifiedDay2";
		else
			return "SpecifiedDay4";
	}

	@Override
	protected String getspecifidayEv() {
		if (extraID == 1)
			return "SpecifiedDayEveryYears2";
		else
			return "SpecifiedDayEveryYears4";
	}

	@Override
	protected String getActStr() {
		if (extraID == 1)
			return "2";
		else 
			return "4";
	}

	@Override
	protected int getID() {
		if (extraID == 1)
			return 3;
		else 
			return 5;
	}

	@Override
	protected int getActID() {
		if (extraID == 1)
			return 1;
		else
			return 4;
	}

}
