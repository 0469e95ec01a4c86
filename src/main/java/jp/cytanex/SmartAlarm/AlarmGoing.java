package jp.cytanex.SmartAlarm;

/**
 * Holds three process-wide flags as strings; they start null and only change through the setters
 * below, so callers must handle null.
 */
public class AlarmGoing {
	
	static String isAlarmGoing;
	static String isAlarmScreenGoing;
	static String isTestAlarmScreenGoing;
	
	public static void setAlarmGoing(String value){
		isAlarmGoing = value;
	}
	
	public static String getAlarmGoing(){
		return isAlarmGoing;
	}

	public static void setAlarmScreenGoing(String value){
		isAlarmScreenGoing = value;
	}
	
	public static String getAlarmScreenGoing(){
		return isAlarmScreenGoing;
	}
	
	public static void setTestAlarmScreenGoing(String value){
		isTestAlarmScreenGoing = value;
	}
	
	public static String getTestAlarmScreenGoing(){
		return isTestAlarmScreenGoing;
	}
	
}
