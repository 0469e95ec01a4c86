package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Reads background colour and transparency preferences once, in the constructor; the public fields
 * hold the result.
 */
public class CreateBackGround {
	private SharedPreferences pref;
	public int redColor, greenColor, brueColor, alphaColor, salphaColor;
	
	public CreateBackGround(Context context){
	
		pref = PreferenceManager.getDefaultSharedPreferences(context);

		String bgpref = pref.getString("keybackground", "0");
		String trpref = pref.getString("keytransmittance", "3");
		
		// Choice "5" uses the stored custom ARGB colour; only its RGB parts are kept, alpha comes
		// from the transmittance setting.
		if("5".equals(bgpref)){
		    int bgcustomcolor = pref.getInt("keycustombackground", 0);
		    redColor = Color.red(bgcustomcolor);
		    greenColor = Color.green(bgcustomcolor);
		    brueColor = Color.blue(bgcustomcolor);
		}else{
			// A value outside 0 to 4 leaves the colour fields at 0, giving black; a non-numeric
			// value throws NumberFormatException.
			switch (Integer.parseInt(bgpref)) {

			case 0:

				redColor = 0;
				greenColor = 0;
				brueColor = 0;
				break;

			case 1:

				redColor = 200;
				greenColor = 0;
				brueColor = 200;
				break;

			case 2:

				redColor = 180;
				greenColor = 0;
				brueColor = 0;
				break;

			case 3:

				redColor = 0;
				greenColor = 80;
				brueColor = 0;
				break;

			case 4:

				redColor = 0;
				greenColor = 0;
				brueColor = 100;
				break;
			}

		}

		// Alpha falls by 51 per step: 0 gives 255 (opaque), 3 gives 102, 5 gives 0 (fully
		// transparent).
		switch (Integer.parseInt(trpref)) {

		case 0:
			alphaColor = 255;
			break;

		case 1:
			alphaColor = 204;
			break;

		case 2:
			alphaColor = 153;
			break;

		case 3:
			alphaColor = 102;
			break;

		case 4:
			alphaColor = 51;
			break;

		case 5:
			alphaColor = 0;
			break;
		}
		
		// salphaColor follows the same scale but never drops below 153, so steps 2 to 5 all give
		// 153.
		switch (Integer.parseInt(trpref)) {

		case 0:
			salphaColor = 255;
			break;

		case 1:
			salphaColor = 204;
			break;

		case 2:
			salphaColor = 153;
			break;

		case 3:
			salphaColor = 153;
			break;

		case 4:
			salphaColor = 153;
			break;

		case 5:
			salphaColor = 153;
			break;
		}
	}
}
