package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;
import android.graphics.Color;

public class GetFontColor {
	
/**
 * Maps the stored text colour choice 0 to 8 to a colour; unknown numbers stay white, non-numeric
 * input throws.
 */
public static int getFonfColor(SharedPreferences pref){

	int fontColor = Color.WHITE;
	
	switch (Integer.parseInt(pref.getString("keysettingstextcolor", "0"))) {

		case 0:
			fontColor = Color.WHITE;
			break;
			
		case 1:
			fontColor = Color.BLACK;
			break;
			
		case 2:
			fontColor = Color.MAGENTA;
			break;
		
		case 3:
			fontColor = Color.RED;
			break;
			
		case 4:
			fontColor = Color.GREEN;
			break;
			
		case 5:
			fontColor = Color.BLUE;
			break;
			
		case 6:
			fontColor = Color.CYAN;
			break;
			
		case 7:
			fontColor = Color.rgb(255, 182, 229);
			break;
			
		case 8:
			fontColor = Color.YELLOW;
			break;
			
	}
	
	return fontColor;
	
	}

/**
 * Uses the same preference key as the font colour; true for black, magenta, red and blue (choices
 * 1, 2, 3, 5), false otherwise.
 */
public static boolean getShadowLayerColor(SharedPreferences pref){
	
	boolean shadowlayerflag = false;
	
	switch (Integer.parseInt(pref.getString("keysettingstextcolor", "0"))) {

		case 0:

			shadowlayerflag = false;
			break;
			
		case 1:
			
			shadowlayerflag = true;
			break;
			
			
		case 2:
			
			shadowlayerflag = true;
			break;
			
		
		case 3:
			
			shadowlayerflag = true;
			break;
			
			
		case 4:
			
			shadowlayerflag = false;
			break;
			
			
		case 5:
			
			shadowlayerflag = true;
			break;
			
			
		case 6:
			
			shadowlayerflag = false;
			break;
			
			
		case 7:
			
			shadowlayerflag = false;
			break;
			
		case 8:
			
			shadowlayerflag = false;
			break;
			
	}

	return shadowlayerflag;

	}
	
}
