package jp.cytanex.SmartAlarm;

/**
 * Process-wide media state; setClear resets only the two flags, and clearTitle leaves the artist
 * name alone.
 */
public class MediaFinish {

static boolean isFinish = false;
static boolean isUsing = false;
static String mediaTitle = "";
static String artistName = "";

public static void setMediaFinish(){
	
	isFinish = true;
	
}

public static boolean getMediaFinish(){
	
	return isFinish;
	
}

public static void setUsing(){
	
	isUsing = true;
	
}

public static boolean getUsing(){
	
	return isUsing;
	
}

public static void setClear(){
	
	isFinish = false;
	isUsing = false;
	
}

public static void setMediaTitle(String s){
	
	mediaTitle = s;
	
}

public static String getMediaTitle(){
	
	return mediaTitle;
	
}

public static void setArtistName(String s){
	
	artistName = s;
	
}

public static String getArtistName(){
	
	return artistName;
	
}

public static void clearTitle(){
	
	mediaTitle = "";
	
}

}
