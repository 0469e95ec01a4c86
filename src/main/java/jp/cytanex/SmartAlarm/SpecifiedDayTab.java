/*
 * Builds a two-tab screen for one specified-day slot. It reads font colour and shadow settings
 * from the default preferences and takes the window background from CreateBackGround. It then
 * reads the slot id from the launching intent and passes that same id to both tabs: SpecifiedDay
 * in the first tab and SpecifiedDay2 in the second. The id also picks the tab labels: id 1 uses
 * name entries 0 and 1, and any other id uses entries 3 and 4.
 */
package jp.cytanex.SmartAlarm;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class SpecifiedDayTab extends TabActivity {
	private SharedPreferences pref;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		int	fontColor = GetFontColor.getFonfColor(pref);
		boolean layerColor = GetFontColor.getShadowLayerColor(pref);

		CreateBackGround cbg = new CreateBackGround(this);
		
		int alpha = cbg.alphaColor;
		int red = cbg.redColor;
		int gr = cbg.greenColor;
		int bl = cbg.brueColor;
		
		// Applies the background colour assembled from the components read above to the whole
		// window.
		PaintDrawable pdr = new PaintDrawable(Color.argb(alpha, red, gr, bl));
		getWindow().setBackgroundDrawable(pdr);
		
		setContentView(R.layout.tablayout);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry this extra, since an absent extra or bundle makes the
		// cast or its unboxing throw.
		int id = (Integer) bundle.get("specifiedday_intent_extra");

		View view = null;

		TabHost host = getTabHost();
		// When id is not 1, this array must hold at least five entries, because indexes 3 and 4
		// are read.
		CharSequence[] string = Alarm.getSPNameCharSeq(getApplicationContext());

		Intent intent2 = new Intent().setClass(getApplicationContext(), SpecifiedDay.class);
		intent2.putExtra("specifiedday_intent_extra", id);
		TabHost.TabSpec spec = host.newTabSpec("tab1").setContent(intent2);

		view = View.inflate(getApplication(), R.layout.tabview, null);
		TextView text = (TextView) view.findViewById(R.id.TextView01);
		if (id == 1){
			text.setText(string[0]);
		}else {
			text.setText(string[3]);
		}
		text.setTextSize(20.0f);
		text.setTextColor(fontColor);
		if (layerColor){
			// The white shadow is added only when the preference asks for it, so that text stays
			// readable on the background.
			text.setShadowLayer(2.0f, 1.0f, 1.0f, Color.WHITE);
		}
		
		spec.setIndicator(view);
		host.addTab(spec);

		view = View.inflate(getApplication(), R.layout.tabview, null);
		text = (TextView) view.findViewById(R.id.TextView01);
		if (id == 1){
			text.setText(string[1]);
		}else {
			text.setText(string[4]);
		}
		text.setTextSize(20.0f);
		text.setTextColor(fontColor);
		if (layerColor){
			text.setShadowLayer(2.0f, 1.0f, 1.0f, Color.WHITE);
		}
		
		intent2 = new Intent().setClass(getApplicationContext(), SpecifiedDay2.class);
		intent2.putExtra("specifiedday_intent_extra", id);
		// Same label styling as the first tab, with the indicator set in the builder chain.
		spec = host.newTabSpec("tab2").setIndicator(view).setContent(intent2);
		host.addTab(spec);
		
		// Opens on the SpecifiedDay tab.
		host.setCurrentTab(0);
	}
}
