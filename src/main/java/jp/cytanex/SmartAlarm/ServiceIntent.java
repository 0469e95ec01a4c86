/*
 * Keeps one Intent in a static field shared across the process; getKlaxonIntent returns null until
 * setKlaxonIntent runs.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;

public class ServiceIntent {
	
	static Intent klaxonIntent; 
	
	public static Intent getKlaxonIntent()
	{
		return klaxonIntent;
	}
	
	public static void setKlaxonIntent(Intent intent)
	{
		klaxonIntent = intent;
	}
	 
}
