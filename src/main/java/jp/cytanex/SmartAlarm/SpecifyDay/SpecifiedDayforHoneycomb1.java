/*
 * Lists, adds, edits and deletes "specified days", which are dates stored in the default
 * SharedPreferences as three entries per day. Each entry's key is a prefix from getspecifidayname,
 * getspecifiday or getspecifidayEv plus the date as "yyyy/M/d". createList scans the next 366 days
 * for set flags and feeds IntentItem rows to IntentItemArrayAdapter. Each row's click handler
 * opens changeSpecifiedDay or deleteSpecifiedDay. The buttons built in createbutton lead to addday
 * (and, for ranges, finishDay), to bulk deletion, to holiday import through SetHolidays, to the
 * GetCalendar activity, and to renaming the name list. Every path that writes preferences commits,
 * rebuilds or refreshes the list, and usually calls Alarms.updateAllalarms so alarms see the new
 * data. The protected getters for key prefixes, getActStr, getActID and getID are the points a
 * subclass can override to work on another set of keys and another default name.
 */
package jp.cytanex.SmartAlarm.SpecifyDay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.GetCalendar;
import jp.cytanex.SmartAlarm.GetFontColor;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetHolidays;

/**
 * ListFragment that owns its activity's content view: it replaces the layout in onActivityCreated
 * and finds every widget through getActivity().findViewById.
 */
public class SpecifiedDayforHoneycomb1 extends ListFragment {
	
	/**
	 * Static, so one adapter is shared by every instance of this class and its subclasses; each
	 * createList call replaces it, and later notifyDataSetChanged calls reach whichever adapter
	 * was built last.
	 */
	protected static ArrayAdapter<IntentItem> adapter;
	/**
	 * Assigned in onActivityCreated before any other method runs, so createList and the click
	 * handlers can read it.
	 */
	protected SharedPreferences pref;
	/**
	 * Reassigned from pref.edit() at the start of every write, then committed at the end of that
	 * same write; it carries no state between writes.
	 */
	protected SharedPreferences.Editor editor;
	/**
	 * Read by getView whenever a row is drawn, so it must be set before the list is rendered.
	 */
	protected int fontColor;
	/**
	 * When true, getView adds a light shadow behind both text lines of every row.
	 */
	protected boolean shadowLayerColor;
	/**
	 * Set again on every createList call and given the newly built adapter.
	 */
	protected ListView listView;
	
	/**
	 * Builds the screen in a fixed order: layout, then preferences, then list and buttons (both
	 * need pref), then the one-time help dialog, then the font settings and the hidden spinner.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Replaces the whole activity layout; every findViewById below looks for ids inside this
		// layout.
		getActivity().setContentView(R.layout.specfiedday_layout);
		
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		createList();
		createbutton();
		// "OpenedSP" defaults to true, so the explanatory dialog shows on the first visit only;
		// writing false right afterwards keeps it from showing again.
		if(pref.getBoolean("OpenedSP", true)){
			createdialog();
			
			editor = pref.edit();
			editor.putBoolean("OpenedSP", false);
		    editor.commit();
		}
		
		// Read after createList has set the adapter; rows pick these values up only when getView
		// runs.
		fontColor = GetFontColor.getFonfColor(pref);
		shadowLayerColor = GetFontColor.getShadowLayerColor(pref);
		
		// The layout contains a spinner that this screen does not use, so it is removed from the
		// layout.
		Spinner sp = (Spinner) getActivity().findViewById(R.id.spinner);
		sp.setVisibility(View.GONE);
		
	}
	
	/**
	 * Shows the help dialog for this screen; its OK button only closes it.
	 */
	protected void createdialog(){
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.specified_day_settings);
        builder.setMessage(R.string.specified_day_settings_message);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
        	@Override public void onClick(DialogInterface dialog, int which) {
        	}
        });
        builder.show();
	}
	
	/**
	 * Looks up each button in the activity layout, gives it its padding and click behaviour, sets
	 * the text size for all of them, and sets up the auto-holiday checkbox.
	 */
	protected void createbutton(){
		Button specifiedDayAdd = (Button) getActivity().findViewById(R.id.specified_day_add);
		specifiedDayAdd.setPadding(10, 2, 10, 2);
		specifiedDayAdd.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	
		    	 // Index 0 adds a single day and index 1 a range; addday receives this index as
		    	 // whichday.
		    	 final String[] items = {getText(R.string.add_oneday).toString(), getText(R.string.add_manydays).toString()};
		    	 new AlertDialog.Builder(getActivity())
		    	   .setTitle(R.string.specified_day_add)
		    	   .setItems(items, new DialogInterface.OnClickListener() {
		    	       @Override
		    	       public void onClick(DialogInterface dialog, int which) {
		    	    	   if (which  == 0) {
		    	    		   addday(0);
		    	    	   } else {		    	    		   
		    	    		   addday(1);
		    	    	   }
		    	       }
		    	   })
		    	   .show();
		    	    		    	  
		    }//onClick
		});//setOnClickListener
		
		Button setHolidays = (Button) getActivity().findViewById(R.id.set_holiday);
		setHolidays.setPadding(10, 2, 10, 2);
		// The holiday button is shown only when the default locale's string contains ja_JP, en_US
		// or ko_KR, the three locales for which SetHolidays is called below.
		if(!Locale.getDefault().toString().contains(Locale.JAPAN.toString()) && !Locale.getDefault().toString().contains(Locale.US.toString()) && !Locale.getDefault().toString().contains(Locale.KOREA.toString())) setHolidays.setVisibility(View.GONE);
		setHolidays.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {

		        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		        builder.setTitle(R.string.set_holiday);
		        builder.setMessage(R.string.set_holiday_message);
		        builder.setIcon(android.R.drawable.ic_dialog_info);
		        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
		        	@Override public void onClick(DialogInterface dialog, int which) {
		        		// Same locale test as above; each branch calls three SetHolidays methods
		        		// with the activity and getActStr().
		        		if(Locale.getDefault().toString().contains(Locale.JAPAN.toString())){
		        			SetHolidays.setTwentyfiveHolidaysJP(getActivity(), getActStr());
							SetHolidays.setTwentysixHolidaysJP(getActivity(), getActStr());
							SetHolidays.setTwentysevenHolidaysJP(getActivity(), getActStr());
		        		}else if(Locale.getDefault().toString().contains(Locale.US.toString())){
		        			SetHolidays.setTwentyfiveHolidaysUS(getActivity(), getActStr());
							SetHolidays.setTwentysixHolidaysUS(getActivity(), getActStr());
							SetHolidays.setTwentysevenHolidaysUS(getActivity(), getActStr());	
		        		}else if(Locale.getDefault().toString().contains(Locale.KOREA.toString())){
		        			SetHolidays.setTwentyfiveHolidaysKO(getActivity(), getActStr());
							SetHolidays.setTwentysixHolidaysKO(getActivity(), getActStr());
							SetHolidays.setTwentysevenHolidaysKO(getActivity(), getActStr());	
		        		}
						
						// Rebuilds the list so imported holidays inside the next 366 days appear,
						// then has the alarms recomputed.
						createList();
						Alarms.updateAllalarms(getActivity(), 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
		        	}
		        });
		        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
		        	@Override public void onClick(DialogInterface dialog, int which) {
		        		
		        	}
		        });
		        builder.show();
		    
		    }
		});//setOnClickListener
		
		Button deleteAll = (Button) getActivity().findViewById(R.id.all_delete_specified_day);
		deleteAll.setPadding(10, 2, 10, 2);
		deleteAll.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	
		    	// The confirmation message names the entry at getActID() in this array, the same
		    	// default name that addday uses as a hint.
		    	final CharSequence[] items = Alarm.getSPNameCharSeq(getActivity());
		        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		        builder.setTitle(R.string.all_delete);
		        // items must have at least getActID()+1 entries, or this lookup throws.
		        builder.setMessage(getString(R.string.all_delete_specified_message, items[getActID()]));
		        builder.setIcon(android.R.drawable.ic_dialog_info);
		        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
		        	@Override public void onClick(DialogInterface dialog, int which) {
		        		editor = pref.edit();
		                
		                Calendar currentCalendar;
		                currentCalendar = Calendar.getInstance();
		                currentCalendar.setTimeInMillis(System.currentTimeMillis());
		                // Starts one year back; the loop adds a day before formatting, so the
		                // first day cleared is one year ago plus one day.
		                currentCalendar.add(Calendar.YEAR, -1);
		                
		                Integer l = 0;
		                // l runs from 0 to 1200, so 1201 consecutive days are cleared, reaching a
		                // little over two years past today.
		                while (l <= 1200) {
		                	
		                	currentCalendar.add(Calendar.DAY_OF_YEAR, 1 );
		                	Date date = currentCalendar.getTime(); 
		                	SimpleDateFormat sf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()); 
		                	String daytext = sf.format(date); 

		                	// All three keys of a day are removed together, so no name or
		                	// every-years flag is left behind without its day flag.
		                	editor.remove(getspecifidayname() + daytext);
		                	editor.remove(getspecifiday() + daytext);
		                	editor.remove(getspecifidayEv() + daytext);
		                    
		                    l++;
		                }
		                
		                // A single commit after the loop writes all 3603 removals (1201 days × 3
		                // keys) at once.
		                editor.commit();
					
						// Rebuilds the now empty list and has the alarms recomputed without the
						// deleted days.
						createList();
						
						Alarms.updateAllalarms(getActivity(), 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
		        	}
		        });
		        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
		        	@Override public void onClick(DialogInterface dialog, int which) {
		        		
		        	}
		        });
		        builder.show();
		    	    		    	    		    	  
		    }//onClick
		});//setOnClickListener
		
		Button getcalen = (Button) getActivity().findViewById(R.id.calendar_button);
		getcalen.setPadding(10, 2, 10, 2);
		getcalen.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	
		    	// Opens GetCalendar with a window from today at midnight to the same time one year
		    	// later, the same window that addday accepts.
		    	Intent intent = new Intent(getActivity(), GetCalendar.class);
				
				Calendar currentCalendar = Calendar.getInstance();
				currentCalendar.setTimeInMillis(System.currentTimeMillis());
				// Clearing the time fields puts both extras on day boundaries.
				currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
				currentCalendar.set(Calendar.MINUTE, 0);
				currentCalendar.set(Calendar.SECOND, 0);
				currentCalendar.set(Calendar.MILLISECOND, 0);
				
				Calendar endCalendar = Calendar.getInstance();
				endCalendar.setTimeInMillis(System.currentTimeMillis());
				endCalendar.add(Calendar.YEAR, 1);
				endCalendar.set(Calendar.HOUR_OF_DAY, 0);
				endCalendar.set(Calendar.MINUTE, 0);
				endCalendar.set(Calendar.SECOND, 0);
				endCalendar.set(Calendar.MILLISECOND, 0);
				
				intent.putExtra("CALENDAR_CURRENT_DAY", currentCalendar.getTimeInMillis());//初期表示日
				intent.putExtra("CALENDAR_START_DAY", currentCalendar.getTimeInMillis());//GetCalenderの開始日時
				intent.putExtra("CALENDAR_END_DAY", endCalendar.getTimeInMillis());//GetCalenderの終了日時
				// getID() tells GetCalendar which screen started it; it is 2 here unless a
				// subclass overrides it.
				intent.putExtra("GET_CALENDAR_ID", getID());//カレンダーを取得しに来た起源のID取得
				
				startActivity(intent);
		    	    		    	    		    	  
		    }//onClick
		});//setOnClickListener
		
		Button changeSpecifiedDayName = (Button) getActivity().findViewById(R.id.change_specifiedday_name);
		changeSpecifiedDayName.setPadding(10, 2, 10, 2);
		changeSpecifiedDayName.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	
		    	CharSequence[] cs = Alarm.getSPNameCharSeq(getActivity());
		    	// Entry 2 of the name list is left out, so a chosen position maps back to the full
		    	// list as 0→0, 1→1, 2→3, and so on up to 7→8.
		    	final CharSequence[] str_items = {cs[0],cs[1],cs[3],cs[4],cs[5],cs[6],cs[7],cs[8]};
		    	 
		    	 new AlertDialog.Builder(getActivity())
		    	   .setTitle(R.string.change_specifiedday_name)
		    	   .setItems(str_items, new DialogInterface.OnClickListener() {
		    	       @Override
		    	       public void onClick(DialogInterface dialog, final int which) {
		    	    	   
		    	    	   // which is the position in the shortened str_items; for example,
		    	    	   // choosing the third row (cs[3]) passes which = 2.
		    	    	   dialogSPName(which, str_items);
		    	    	   
		    	       }
		    	   })
		    	   .show();
		    	    		    	    		    	  
		    }//onClick
		});//setOnClickListener
		
		Button otherSpecifiableDayName = (Button) getActivity().findViewById(R.id.other_specifiedday_name);
		// This screen never shows the other-name button.
		otherSpecifiableDayName.setVisibility(View.GONE);
		
			
			// Below a font scale of 1.3 the buttons use 15sp and follow the system scale. From 1.3
			// up they are held at 15sp × 1.3: at density 2.0 that is 2.0 × 15 × 1.3 = 39 px, no
			// matter how much larger the system scale is.
			if (getResources().getConfiguration().fontScale < (float) 1.3) {
				specifiedDayAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				setHolidays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				deleteAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				getcalen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				changeSpecifiedDayName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			}else {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Pixel value equal to 15sp at a font scale of exactly 1.3.
				float textSize = metrics.density * 15 * (float) 1.3;
				specifiedDayAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				setHolidays.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				deleteAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				getcalen.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				changeSpecifiedDayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		
		final CheckBox checkbox = (CheckBox) getActivity().findViewById(R.id.checkbox);
		LinearLayout for_checkbox = (LinearLayout) getActivity().findViewById(R.id.for_checkbox);
		
		// The checkbox and its container are shown only when getID() is 2 and the locale is one of
		// the three holiday locales; a subclass that returns another ID always hides them.
		if (getID() != 2 || (!Locale.getDefault().toString().contains(Locale.JAPAN.toString()) && !Locale.getDefault().toString().contains(Locale.US.toString()) && !Locale.getDefault().toString().contains(Locale.KOREA.toString()))) {
			checkbox.setVisibility(View.GONE);
			for_checkbox.setVisibility(View.GONE);
		}
		// Defaults to checked when "get_holidays_auto" has never been saved.
		checkbox.setChecked(pref.getBoolean("get_holidays_auto", true));
		checkbox.setText(R.string.get_holiadys_auto);
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is saved before either dialog appears, so choosing cancel in the
				// dialog below does not undo it.
				editor = pref.edit();
				editor.putBoolean("get_holidays_auto", checkbox.isChecked());
				editor.commit();
				
				// Unchecking removes stored days from a year ahead onward; checking offers to
				// import holidays now.
				if (checkbox.isChecked() == false) {
                	
                	editor = pref.edit();
                	
                	Calendar currentCalendar;
		            currentCalendar = Calendar.getInstance();
		            currentCalendar.setTimeInMillis(System.currentTimeMillis());
		            // The loop adds one day before its first format, so clearing starts 366 days
		            // from today, just past the range createList shows, and covers 1201 days.
		            currentCalendar.add(Calendar.DAY_OF_YEAR, 365 );
		            
		            Integer l = 0;
		            // Removes the same three keys per day as the delete-all handler, committing
		            // once after the loop.
		            while (l <= 1200) {
		            	
		            	currentCalendar.add(Calendar.DAY_OF_YEAR, 1 );
		            	Date date = currentCalendar.getTime(); 
		            	SimpleDateFormat sf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()); 
		            	String daytext = sf.format(date); 
		            	
		            	editor.remove(getspecifidayname() + daytext);
		            	editor.remove(getspecifiday() + daytext);
		            	editor.remove(getspecifidayEv() + daytext);
		                
		                l++;
		            }
		            
		            editor.commit();
                	  
                	  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                      builder.setTitle(R.string.get_holiadys_auto_title);
                      builder.setMessage(R.string.get_holiadys_auto_message);
                      builder.setIcon(android.R.drawable.ic_dialog_info);
                      builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
                      	@Override public void onClick(DialogInterface dialog, int which) {
                        		
                      	}
                      });
                      builder.show();                  
                  
                } else {
                	
                	// Same import as the holiday button: three SetHolidays calls for the matching
                	// locale, then the list is rebuilt and the alarms updated.
                	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			        builder.setTitle(R.string.set_holiday);
			        builder.setMessage(R.string.set_holiday_now_message);
			        builder.setIcon(android.R.drawable.ic_dialog_info);
			        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
			        	@Override public void onClick(DialogInterface dialog, int which) {
			        		if(Locale.getDefault().toString().contains(Locale.JAPAN.toString())){
			        			SetHolidays.setTwentyfiveHolidaysJP(getActivity(), getActStr());
								SetHolidays.setTwentysixHolidaysJP(getActivity(), getActStr());
								SetHolidays.setTwentysevenHolidaysJP(getActivity(), getActStr());
			        		}else if(Locale.getDefault().toString().contains(Locale.US.toString())){
			        			SetHolidays.setTwentyfiveHolidaysUS(getActivity(), getActStr());
								SetHolidays.setTwentysixHolidaysUS(getActivity(), getActStr());
								SetHolidays.setTwentysevenHolidaysUS(getActivity(), getActStr());	
			        		}else if(Locale.getDefault().toString().contains(Locale.KOREA.toString())){
			        			SetHolidays.setTwentyfiveHolidaysKO(getActivity(), getActStr());
								SetHolidays.setTwentysixHolidaysKO(getActivity(), getActStr());
								SetHolidays.setTwentysevenHolidaysKO(getActivity(), getActStr());	
			        		}
							
							createList();
							Alarms.updateAllalarms(getActivity(), 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
			        	}
			        });
			        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
			        	@Override public void onClick(DialogInterface dialog, int which) {
			        		
			        	}
			        });
			        builder.show();
                	
                }
			}
		});
		
		
	}//createButton
	
	/**
	 * Rebuilds the adapter from preferences and attaches it to the list. Called after each write
	 * that adds or removes days, and from onResume.
	 */
	protected void createList(){
		
		//ListViewを取得
		listView = (ListView) getActivity().findViewById(R.id.specfiedday_list);
		
		//IntentItemArrayAdapterを生成
		adapter = new IntentItemArrayAdapter(getActivity(), R.layout.specfiedday_list);
		
		Calendar listDay;
		Integer i = 0;
		// i runs from 0 to 365, so 366 days are checked, from today through the same calendar day
		// next year.
		while (i <= 365) {
			
			// A new Calendar for each day, keeping the current time of day; it becomes that row's
			// IntentItem, so rows must not share one instance.
			listDay = Calendar.getInstance();
			listDay.setTimeInMillis(System.currentTimeMillis());
			listDay.add(Calendar.DAY_OF_YEAR, i );
			Date date = listDay.getTime(); 
		    SimpleDateFormat sf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()); 
		    String daytext = sf.format(date); 
		    
		    // Only the boolean day flag decides whether a day is listed; a name saved without its
		    // flag does not show up.
		    if (pref.getBoolean(getspecifiday() + daytext, false)) {
		    	IntentItem intentItem = new IntentItem(listDay);
		    	adapter.add(intentItem);
		    }
		    
		    i++;
		}//while
		
		// Attaching a new adapter replaces all rows, in date order, because days were added in
		// ascending order.
		listView.setAdapter(adapter);
		
	}
	
	
	/**
	 * whichday 0 stores one day when OK is pressed; whichday 1 uses the chosen day as the start of
	 * a range and hands over to finishDay for the end date.
	 */
	protected void addday(final int whichday){
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (whichday == 0) {
			builder.setTitle(R.string.specified_day_add);
		}else {
			builder.setTitle(R.string.specified_day_add_start);
		}
        
        // An empty name field falls back to the default name at getActID(), which is also the hint
        // shown here.
        final EditText editText = new EditText(getActivity());
        editText.setMaxLines(1);
        editText.setTextSize(22);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        CharSequence[] cs = Alarm.getSPNameCharSeq(getActivity());
        editText.setHint(cs[getActID()]);
        
        final DatePicker datepicker = new DatePicker(getActivity());
		// Today at midnight: the earliest day that may be stored, and the picker's first value.
		final Calendar cCurrent = Calendar.getInstance();//現在日時
		cCurrent.setTimeInMillis(System.currentTimeMillis());
		cCurrent.set(Calendar.HOUR_OF_DAY, 0);
		cCurrent.set(Calendar.MINUTE, 0);
		cCurrent.set(Calendar.SECOND, 0);
		cCurrent.set(Calendar.MILLISECOND, 0);
		// Held in final locals so datepicker.init below can give the picker the same starting
		// date.
		final int startYear = cCurrent.get(Calendar.YEAR);// FirstYear 値をセットする
        final int startMonth = cCurrent.get(Calendar.MONTH);// FirstMonth 値をセットする
        final int startDay = cCurrent.get(Calendar.DAY_OF_MONTH);// FirstDay 値をセットする
        datepicker.updateDate(startYear, startMonth, startDay);
        
        final LinearLayout picker = new LinearLayout(getActivity());
        picker.addView(datepicker);
        picker.setGravity(Gravity.CENTER);
        // Only the spinner-style picker is shown, without the month calendar.
        datepicker.setCalendarViewShown(false);
        picker.setPadding(0, -60, 0, -50);
        
        // Line above the picker showing the chosen date in medium format plus the short weekday
        // name; the listener installed by datepicker.init keeps it current.
        final TextView textView = new TextView(getActivity());//DatePickerの上に年月日を表示させる
    	Date date = cCurrent.getTime();
    	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());//日付を取得
    	SimpleDateFormat sf = new SimpleDateFormat("EEE", Locale.getDefault());//曜日を取得
    	String daytext = df.format(date) + " " + sf.format(date);//日付に曜日を追加
    	textView.setText(daytext);
    	textView.setTextSize(24);
        textView.setGravity(Gravity.CENTER);//表示位置は中心
        textView.setPadding(0, 20, 0, 20);
        
        // Stored per day under the getspecifidayEv key; unchecked by default.
        final CheckBox cbox = new CheckBox(getActivity());
    	cbox.setText(R.string.set_every_years);
    	
    	LinearLayout cboxl = new LinearLayout(getActivity());
    	cboxl.addView(cbox);
    	cboxl.setPadding(0, 20, 0, 20);
    	
    	LinearLayout for_change_font = new LinearLayout(getActivity());
        for_change_font.setOrientation(LinearLayout.VERTICAL);
        for_change_font.addView(textView);
        for_change_font.addView(picker);
        for_change_font.addView(editText);
        for_change_font.addView(cboxl);
    	
    	for_change_font.setPadding(20, 10, 20, 10);
        
        // The ScrollView lets the whole form be reached when the dialog is taller than the screen.
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(for_change_font);
        builder.setView(scrollView);
        
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
        	@SuppressLint("SimpleDateFormat")
			@Override public void onClick(DialogInterface dialog, int which) {
        		
        		// Clearing focus ends any typing in the picker's fields, so getYear, getMonth and
        		// getDayOfMonth return the value shown.
        		datepicker.clearFocus();//入力中の値を確定させる
        		int year = datepicker.getYear();
        		int month = datepicker.getMonth();
        		int day = datepicker.getDayOfMonth();
        		
        		// Date takes the year minus 1900 and a 0-based month, the same base DatePicker
        		// returns, so the result is local midnight of the picked day.
        		Date date = new Date(year - 1900, month, day);

        		// The same "yyyy/M/d" pattern as createList and getView, so the keys match when
        		// read back; months and days have no zero padding.
        		SimpleDateFormat sf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
		        String daytext = sf.format(date);
        		
		        SpannableStringBuilder sp = (SpannableStringBuilder) editText.getText();	
		    	
				
				//追加する日付と現在日時を比べて過去ならdialogを出して阻止
				Calendar ListDay = Calendar.getInstance();
				ListDay.setTime(date);
				
				Calendar startCalendar = Calendar.getInstance();
				startCalendar.setTimeInMillis(System.currentTimeMillis());
				startCalendar.add(Calendar.YEAR, 1);
				startCalendar.set(Calendar.HOUR_OF_DAY, 0);
				startCalendar.set(Calendar.MINUTE, 0);
				startCalendar.set(Calendar.SECOND, 0);
				startCalendar.set(Calendar.MILLISECOND, 0);
			    
		         // Accepts only days from today at midnight through the same day next year, both
		         // ends included; anything else gets the over_year message.
		         if (cCurrent.getTimeInMillis() <= ListDay.getTimeInMillis() && startCalendar.getTimeInMillis() >= ListDay.getTimeInMillis()) {
		        	 
		        	 String String = sp.toString();
		             // For a single day an empty name becomes the default name. For a range it
		             // stays empty, so finishDay shows the hint again and fills in the default
		             // only at the end.
		             if ("".equals(String)) {
		            	 if (whichday == 0) {
		            		 CharSequence[] cs = Alarm.getSPNameCharSeq(getActivity());
		            		 String = (String) cs[getActID()];
		            	 }else {
		            		 String = "";
		            	 }
		             }else {
		            	 String = sp.toString();
		             }
		             
		             // A single day writes all three keys in one commit and then rebuilds the
		             // list.
		             if (whichday == 0) {
		            	 editor = pref.edit();

						editor.putString(getspecifidayname() + daytext, String);
						editor.putBoolean(getspecifiday() + daytext, true);
						editor.putBoolean(getspecifidayEv() + daytext, cbox.isChecked());

						editor.commit();
					
						createList();
		            }else {
		            	// Nothing is stored for a range at this point; finishDay saves every day
		            	// once the end date is confirmed.
		            	finishDay(String, date, (boolean) cbox.isChecked());
		            }//if
		             
		         } else {
		        	 // Out-of-window dates are rejected with a message, and nothing is written.
		        	 new AlertDialog.Builder(getActivity())
				        .setMessage(R.string.over_year)
				        .setTitle(R.string.cannot_regist)
				        .setIcon(android.R.drawable.ic_dialog_alert)
				        .setPositiveButton("OK", null)
				        .show();
		         }//if
		         // Runs on every path, including a rejected date, so the alarm update is also
		         // called when nothing changed.
		         adapter.notifyDataSetChanged();
		         Alarms.updateAllalarms(getActivity(), 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
		            
        	}
        });//setPositiveButton
        
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
        	@Override public void onClick(DialogInterface dialog, int which) {
        		
        	}
        });//setNegativeButton
        
        // Created and shown before datepicker.init runs, so the listener below can refer to
        // alertDialog.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // init resets the picker to today and adds a listener that rewrites the date line on every
        // change.
        datepicker.init(startYear, startMonth, startDay, new DatePicker.OnDateChangedListener() {
     		
     		// DatePickerのどれかの項目を変化させた時に呼ばれるメソッド
     		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
     			String daytext = null, shiftdaytext = null;
     			
     			Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
     			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());//常に日付を取得
     			SimpleDateFormat sf = new SimpleDateFormat("EEE", Locale.getDefault());//曜日を取得
     			daytext = df.format(date);
     			shiftdaytext = sf.format(date);//曜日を付け加える
     			textView.setText(daytext + " " + shiftdaytext);//Dialog上の表示を変える
     			
     			// Called each time the date changes, while the dialog is already on screen.
     			alertDialog.show();
     		}
        });
	}//addday()
	
	
	/**
	 * Second step of adding a range. sptext is the name from addday, which may be empty. date is
	 * the start day, already checked to be inside the one-year window. everyyears is the start
	 * dialog's checkbox state.
	 */
	protected void finishDay(final String sptext, final Date date, boolean everyyears){
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.specified_day_add_last);
		
		final EditText editText = new EditText(getActivity());
		editText.setMaxLines(1);
		editText.setTextSize(22);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		// The cursor goes to the end of the name passed in so typing adds to it.
		editText.setText(sptext);
		if (!"".equals(sptext)) editText.setSelection(sptext.length());
        CharSequence[] cs = Alarm.getSPNameCharSeq(getActivity());
        editText.setHint(cs[getActID()]);

		final DatePicker datepicker = new DatePicker(getActivity());
		final Calendar cCurrent = Calendar.getInstance();//現在日時
		cCurrent.setTimeInMillis(System.currentTimeMillis());
		cCurrent.set(Calendar.HOUR_OF_DAY, 0);
		cCurrent.set(Calendar.MINUTE, 0);
		cCurrent.set(Calendar.SECOND, 0);
		cCurrent.set(Calendar.MILLISECOND, 0);
		
		// Start day at local midnight. The picker begins here, and the save loop advances this
		// same Calendar day by day.
		final Calendar cStart = Calendar.getInstance();//開始日時
		cStart.setTime(date);
		final int startYear = cStart.get(Calendar.YEAR);// FirstYear 値をセットする
        final int startMonth = cStart.get(Calendar.MONTH);// FirstMonth 値をセットする
        final int startDay = cStart.get(Calendar.DAY_OF_MONTH);// FirstDay 値をセットする
        datepicker.updateDate(startYear, startMonth, startDay);
        
        LinearLayout picker = new LinearLayout(getActivity());
        picker.addView(datepicker);
        picker.setGravity(Gravity.CENTER);
        datepicker.setCalendarViewShown(false);
        picker.setPadding(0, -60, 0, -50);
        
        final TextView textView = new TextView(getActivity());//DatePickerの上に年月日を表示させる
    	Date date1 = cStart.getTime();
    	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());//日付を取得
    	SimpleDateFormat sf = new SimpleDateFormat("EEE", Locale.getDefault());//曜日を取得
    	String daytext = df.format(date1) + " " + sf.format(date1);//日付に曜日を追加
    	textView.setText(daytext);
    	textView.setTextSize(24);
        textView.setGravity(Gravity.CENTER);//表示位置は中心
        textView.setPadding(0, 20, 0, 20);
        
        final CheckBox cbox = new CheckBox(getActivity());
    	cbox.setText(R.string.set_every_years);
    	// Carries the every-years choice over from the first dialog; it can still be changed here.
    	if (everyyears) {
    		cbox.setChecked(true);
    	}
    	
    	LinearLayout cboxl = new LinearLayout(getActivity());
    	cboxl.addView(cbox);
    	cboxl.setPadding(0, 20, 0, 20);
    	
    	LinearLayout for_change_font = new LinearLayout(getActivity());
        for_change_font.setOrientation(LinearLayout.VERTICAL);
        for_change_font.addView(textView);
        for_change_font.addView(picker);
        for_change_font.addView(editText);
        for_change_font.addView(cboxl);
    	
    	for_change_font.setPadding(20, 10, 20, 10);
        
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(for_change_font);
        builder.setView(scrollView);
        
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
        	@SuppressLint("SimpleDateFormat")
			@Override public void onClick(DialogInterface dialog, int which) {
        		
        		datepicker.clearFocus();//入力中の値を確定させる
        		int year = datepicker.getYear();
        		int month = datepicker.getMonth();
        		int day = datepicker.getDayOfMonth();
        		
        		// The end day, built the same way as in addday so it is also local midnight.
        		Date date = new Date(year - 1900, month, day);
		        SpannableStringBuilder sp = (SpannableStringBuilder) editText.getText();	
		    	
				
				//追加する日付と現在日時を比べて過去ならdialogを出して阻止
				Calendar ListDay = Calendar.getInstance();
				ListDay.setTime(date);
				
				Calendar startCalendar = Calendar.getInstance();
				startCalendar.setTimeInMillis(System.currentTimeMillis());
				startCalendar.add(Calendar.YEAR, 1);
				startCalendar.set(Calendar.HOUR_OF_DAY, 0);
				startCalendar.set(Calendar.MINUTE, 0);
				startCalendar.set(Calendar.SECOND, 0);
				startCalendar.set(Calendar.MILLISECOND, 0);
				
				// endCalendar and ListDay both hold the picked end day: ListDay for the window
				// check, endCalendar for the start/end comparison and the loop bound.
				Calendar endCalendar = Calendar.getInstance();
				endCalendar.setTime(date);
			    
				// The end day must be inside the same today-to-one-year window as the start day.
				if (cCurrent.getTimeInMillis() <= ListDay.getTimeInMillis() && startCalendar.getTimeInMillis() >= ListDay.getTimeInMillis()) {
		        	 
					// An end day before the start day is rejected. An end day equal to the start
					// day passes and stores just that day.
					if (cStart.getTimeInMillis() > endCalendar.getTimeInMillis()) {
						new AlertDialog.Builder(getActivity())
				        .setMessage(R.string.less_than_start)
				        .setTitle(R.string.cannot_regist)
				        .setIcon(android.R.drawable.ic_dialog_alert)
				        .setPositiveButton("OK", null)
				        .show();
					}else {
						
						// An empty name here becomes the default name at getActID(); every day in
						// the range gets the same name.
						String String = sp.toString();
			            if ("".equals(String)) {
			            		CharSequence[] cs = Alarm.getSPNameCharSeq(getActivity());
			            		String = (String) cs[getActID()];
			            }else {
			            		String = sp.toString();
			            }
			             
			            editor = pref.edit();
						
						// 開始日から終了日まで1日ずつ登録する
						do {
							// do-while stores the start day before the first check. For a start on
							// day 1 and an end on day 3 it writes days 1, 2 and 3, then stops when
							// cStart reaches day 4.
							Date dayDate = cStart.getTime(); 
						    SimpleDateFormat sf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()); 
						    String daytext = sf.format(dayDate); 
						    
							editor.putString(getspecifidayname() + daytext, String);
							editor.putBoolean(getspecifiday() + daytext, true);
							editor.putBoolean(getspecifidayEv() + daytext, cbox.isChecked());
								
							// Advances cStart itself, so after the loop it holds the day after the
							// end.
							cStart.add(Calendar.DAY_OF_YEAR,1);
						}while(cStart.getTimeInMillis() <= endCalendar.getTimeInMillis());
							
						// One commit stores every day of the range at once.
						editor.commit();
						
						createList();
					}
					
		         } else {
		        	 new AlertDialog.Builder(getActivity())
				        .setMessage(R.string.over_year)
				        .setTitle(R.string.cannot_regist)
				        .setIcon(android.R.drawable.ic_dialog_alert)
				        .setPositiveButton("OK", null)
				        .show();
		         }//if
		         // Runs on every path, as in addday, so the alarm update also happens after a
		         // rejected end day.
		         adapter.notifyDataSetChanged();
		         Alarms.updateAllalarms(getActivity(), 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
		            
        	}
        });//setPositiveButton
        
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
        	@Override public void onClick(DialogInterface dialog, int which) {
        		
        	}
        });//setNegativeButton
        
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        datepicker.init(startYear, startMonth, startDay, new DatePicker.OnDateChangedListener() {
 		
     		// DatePickerのどれかの項目を変化させた時に呼ばれるメソッド
     		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
     			String daytext = null, shiftdaytext = null;
     			
     			Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
     			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());//常に日付を取得
     			SimpleDateFormat sf = new SimpleDateFormat("EEE", Locale.getDefault());//曜日を取得
     			daytext = df.format(date);
     			shiftdaytext = sf.format(date);//曜日を付け加える
     			textView.setText(daytext + " " + shiftdaytext);//Dialog上の表示を変える
     			
     			alertDialog.show();
     		}
        });
	}//finishDay()
	
	/**
	 * Edits one listed day. The row click passes its Calendar, its Date, the stored name (as
	 * daytext), the date key text (as shiftdaytext) and the stored every-years flag.
	 */
	protected void changeSpecifiedDay(final Calendar time, final Date sdate, final String daytext, final String shiftdaytext, final boolean checked){
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.specified_day_change);
		
		final EditText editText = new EditText(getActivity());
		editText.setMaxLines(1);
		editText.setTextSize(22);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		// daytext is the stored name, not a date; it fills the field and the cursor goes to its
		// end.
		editText.setText(daytext);
		if (!"".equals(daytext)) editText.setSelection(daytext.length());
        CharSequence[] cs = Alarm.getSPNameCharSeq(getActivity());
        editText.setHint(cs[getActID()]);

		// Starts at the listed day; the OK handler reads it through picker2.
		DatePicker datepicker = new DatePicker(getActivity());
        int startYear = time.get(Calendar.YEAR);// FirstYear 値をセットする
        int startMonth = time.get(Calendar.MONTH);// FirstMonth 値をセットする
        int startDay = time.get(Calendar.DAY_OF_MONTH);// FirstDay 値をセットする
        datepicker.updateDate(startYear, startMonth, startDay);
        
        LinearLayout picker = new LinearLayout(getActivity());
        picker.addView(datepicker);
        picker.setGravity(Gravity.CENTER);
        datepicker.setCalendarViewShown(false);
        picker.setPadding(0, -60, 0, -50);
        
        final TextView textView = new TextView(getActivity());//DatePickerの上に年月日を表示させる
    	Date date = time.getTime();
    	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());//日付を取得
    	SimpleDateFormat sf = new SimpleDateFormat("EEE", Locale.getDefault());//曜日を取得
    	String daytext2 = df.format(date) + " " + sf.format(date);//日付に曜日を追加
    	textView.setText(daytext2);
    	textView.setTextSize(24);
        textView.setGravity(Gravity.CENTER);//表示位置は中心
        textView.setPadding(0, 20, 0, 20);
        
        final CheckBox cbox = new CheckBox(getActivity());
    	cbox.setText(R.string.set_every_years);
    	if (checked) {
    		cbox.setChecked(true);
    	}
    	
    	LinearLayout cboxl = new LinearLayout(getActivity());
    	cboxl.addView(cbox);
    	cboxl.setPadding(0, 20, 0, 20);
    	
    	LinearLayout for_change_font = new LinearLayout(getActivity());
        for_change_font.setOrientation(LinearLayout.VERTICAL);
        for_change_font.addView(textView);
        for_change_font.addView(picker);
        for_change_font.addView(editText);
        for_change_font.addView(cboxl);
    	
    	for_change_font.setPadding(20, 10, 20, 10);
        
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(for_change_font);
        builder.setView(scrollView);
        
        // A final copy so the OK handler can read the picker's value.
        final DatePicker picker2 = datepicker;
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
        	@SuppressLint("SimpleDateFormat")
			@Override public void onClick(DialogInterface dialog, int which) {
        		
        		picker2.clearFocus();//入力中の値を確定させる
        		int year = picker2.getYear();
        		int month = picker2.getMonth();
        		int day = picker2.getDayOfMonth();
        		
        		// Inside this handler daytext is the newly picked date as "yyyy/M/d", not the name
        		// parameter, which it hides here.
        		Date date = new Date(year - 1900, month, day);
		        SimpleDateFormat sf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()); 
		        String daytext = sf.format(date);
        		
		        SpannableStringBuilder sp = (SpannableStringBuilder) editText.getText();	
		    	
				
				//追加する日付と現在日時を比べて過去ならdialogを出して阻止
				Calendar ListDay = Calendar.getInstance();
				ListDay.setTime(date);
				
				Calendar currentCalendar = Calendar.getInstance();
				currentCalendar.setTimeInMillis(System.currentTimeMillis());
				currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
				currentCalendar.set(Calendar.MINUTE, 0);
				currentCalendar.set(Calendar.SECOND, 0);
				currentCalendar.set(Calendar.MILLISECOND, 0);
				
				Calendar startCalendar = Calendar.getInstance();
				startCalendar.setTimeInMillis(System.currentTimeMillis());
				startCalendar.add(Calendar.YEAR, 1);
				startCalendar.set(Calendar.HOUR_OF_DAY, 0);
				startCalendar.set(Calendar.MINUTE, 0);
				startCalendar.set(Calendar.SECOND, 0);
				startCalendar.set(Calendar.MILLISECOND, 0);
			    
		         // If the date is unchanged, only the name and every-years flag are rewritten.
		         // There is no window check, so a listed day can always be renamed.
		         if (shiftdaytext.equals(daytext)) {
		        	 
		        	 String String = sp.toString();
		             if ("".equals(String)) {
		            	 CharSequence[] cs = Alarm.getSPNameCharSeq(getActivity());
		            	 String = (String) cs[getActID()];
		             }else {
		            	 String = sp.toString();
		             }
		             
		             editor = pref.edit();

					// The day flag is left as it is, and the list is not rebuilt;
					// notifyDataSetChanged below is enough because getView reads the name from
					// preferences.
					editor.putString(getspecifidayname() + daytext, String);
					editor.putBoolean(getspecifidayEv() + daytext, cbox.isChecked());

					editor.commit();
		            
		         } else if (currentCalendar.getTimeInMillis() <= ListDay.getTimeInMillis() && startCalendar.getTimeInMillis() >= ListDay.getTimeInMillis()) {
		        	 
		        	 // The date moved inside the window: the old key text's three entries are
		        	 // removed and all three are written under the new date, in one commit.
		        	 String String = sp.toString();
		             if ("".equals(String)) {
		            	 CharSequence[] cs = Alarm.getSPNameCharSeq(getActivity());
		            	 String = (String) cs[getActID()];
		             }else {
		            	 String = sp.toString();
		             }
		             
		             editor = pref.edit();
					
		             // Removals come before puts in this one edit.
		             editor.remove(getspecifidayname() + shiftdaytext);
		             editor.remove(getspecifiday() + shiftdaytext);
		             editor.remove(getspecifidayEv() + shiftdaytext);
		                
		             editor.putString(getspecifidayname() + daytext, String);
		             editor.putBoolean(getspecifiday() + daytext, true);
		             editor.putBoolean(getspecifidayEv() + daytext, cbox.isChecked());

					editor.commit();
						
						
					// The list is rebuilt because the row has moved to another day.
					createList();
		         } else {
		        	 new AlertDialog.Builder(getActivity())
				        .setMessage(R.string.over_year)
				        .setTitle(R.string.cannot_regist)
				        .setIcon(android.R.drawable.ic_dialog_alert)
				        .setPositiveButton("OK", null)
				        .show();
		         }//if
		         // Runs on all three paths, including the rejected one.
		         adapter.notifyDataSetChanged();
		         Alarms.updateAllalarms(getActivity(), 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
		            
        	}
        });//setPositiveButton
        
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
        	@Override public void onClick(DialogInterface dialog, int which) {
        		
        	}
        });//setNegativeButton
        
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        datepicker.init(startYear, startMonth, startDay, new DatePicker.OnDateChangedListener() {
        		
        		// DatePickerのどれかの項目を変化させた時に呼ばれるメソッド
        		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        			String daytext = null, shiftdaytext = null;
        			
        			Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
        			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());//常に日付を取得
        			SimpleDateFormat sf = new SimpleDateFormat("EEE", Locale.getDefault());//曜日を取得
        			daytext = df.format(date);
        			shiftdaytext = sf.format(date);//曜日を付け加える
        			textView.setText(daytext + " " + shiftdaytext);//Dialog上の表示を変える
        			
        			alertDialog.show();
        		}
        });
		
	}//changeSpecifiedDay()
	
	/**
	 * daytext is the date key text; shiftdaytext is the stored name, which only appears in the
	 * confirmation message.
	 */
	protected void deleteSpecifiedDay(final String daytext, String shiftdaytext){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.specified_day_delete));
        builder.setMessage(getString(R.string.specified_day_delete_message, shiftdaytext));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
        	@Override public void onClick(DialogInterface dialog, int which) {
        		
        		// Removes all three keys of the day in one commit, then rebuilds the list and
        		// updates the alarms.
        		editor = pref.edit();
				
				editor.remove(getspecifidayname() + daytext);
				editor.remove(getspecifiday() + daytext);
				editor.remove(getspecifidayEv() + daytext);
				
				editor.commit();
			
				createList();
				Alarms.updateAllalarms(getActivity(), 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
        		
        	}
        });
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
        	@Override public void onClick(DialogInterface dialog, int which) {
        		
        	}
        });
        builder.show();
		
	}//deleteSpecifiedDay()
	
	/**
	 * Rebuilding on every resume means changes made on other screens, such as GetCalendar, show up
	 * when this one returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		createList();
	
	}
	
	/**
	 * One list row: the Calendar of a day whose flag was set when createList ran.
	 */
	protected class IntentItem {
    	private Calendar listDay;
    	
    	private IntentItem(Calendar time){
    		listDay = time;
    	}   	
    }
	
	/**
	 * Renames entry which of the shortened name list under the key "keyspname" + which. An empty
	 * name removes that key instead of storing an empty string.
	 */
	private void dialogSPName(final int which, final CharSequence[] str_items2) {
		
		final EditText editText = new EditText(getActivity());
	    editText.setMaxLines(1);
	    // The current name is preselected so typing replaces it.
	    editText.setText(str_items2[which]);
	    editText.selectAll();
	    editText.requestFocus();
	    editText.setGravity(Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL);
	    
	    // The Timer waits 200 ms before asking for the soft keyboard, so the request comes after
	    // builder.show(). The task cancels and purges its own timer, so it runs once.
	    final Timer timer = new Timer();
		final InputMethodManager imManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// 少し遅らせてソフトキーボードを表示する
		TimerTask showKeyboardTask = new TimerTask() {
	  	  // Runs on the Timer's background thread, not on the UI thread.
	  	  public void run() {
	  		imManager.showSoftInput(editText, 0);
	  		
	  		timer.cancel();
	        timer.purge();
	  	 }//run()
	  	};
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LinearLayout picker = new LinearLayout(getActivity());
        picker.setOrientation(LinearLayout.VERTICAL);
        picker.setGravity(Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL);
        
        picker.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        builder.setView(picker);
        builder.setTitle(R.string.change_specifiedday_name);
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
        	@Override public void onClick(DialogInterface dialog, int id) {
        		
        		// The key suffix is the position in the shortened list, not the index into the
        		// full name list; see the mapping in createbutton.
        		String String = editText.getText().toString();
        		
        		if ("".equals(String)) {
        			editor = pref.edit();
					editor.remove("keyspname"+which);
					editor.commit();
				}else {
					editor = pref.edit();
					editor.putString("keyspname"+which, editText.getText().toString());
					editor.commit();
				}
        		
        		// Called before the activity is restarted below.
        		imManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);//非表示
				
				// Starts the tab activity again with extra 1 and finishes this one, so the whole
				// screen is rebuilt and shows the new names.
				Intent intent = new Intent(getActivity(), SpecifiedDayforHoneycombTab.class);
				
				intent.putExtra("specifiedday_intent_extra", 1);
				startActivity(intent);
        		getActivity().finish();
        	}//onClick()
        });
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }//onClick()
        });
        
        builder.show();
	    
        // Scheduled after the dialog is shown, so the field is on screen when the keyboard is
        // requested.
        timer.schedule(showKeyboardTask, 200L);

	    
	}
	
	/**
	 * Key prefix for a day's display name; the full key is this prefix plus "yyyy/M/d".
	 */
	protected String getspecifidayname(){
		return "SpecifiedDayName";
	}
	
	/**
	 * Key prefix for the boolean day flag; createList lists a day only when this flag is true.
	 */
	protected String getspecifiday(){
		return "SpecifiedDay";
	}
	
	/**
	 * Key prefix for the boolean set by the every-years checkbox.
	 */
	protected String getspecifidayEv(){
		return "SpecifiedDayEveryYears";
	}
	
	/**
	 * Passed to every SetHolidays call.
	 */
	protected String getActStr(){
		return "";
	}
	
	/**
	 * Index into Alarm.getSPNameCharSeq that gives the default name and the hint text.
	 */
	protected int getActID(){
		return 0;
	}
	
	/**
	 * Sent to GetCalendar, and shows the auto-holiday checkbox only when it equals 2.
	 */
	protected int getID(){
		return 2;
	}

	/**
	 * Builds a row with the day's date and stored name, and a click handler that offers change or
	 * delete.
	 */
	protected class IntentItemArrayAdapter extends ArrayAdapter<IntentItem> {

	       private int resourceId;

	       public IntentItemArrayAdapter(Context context, int textViewResourceId) {

	            super(context, textViewResourceId);

	            this.resourceId = textViewResourceId;

	       }
            
	       /**
	        * Reads fontColor, shadowLayerColor and the stored name each time a row is drawn, so a
	        * rename shows after notifyDataSetChanged without building a new adapter.
	        */
	       @Override

	       public View getView(int position, View convertView, ViewGroup parent) {

	            final IntentItem intentItem = getItem(position);

	            // A recycled row keeps its inflated views; every text, colour and listener below
	            // is set again, so nothing from the row's previous day remains.
	            if (convertView == null) {

	                 LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	                 convertView = inflater.inflate(resourceId, null);
	                 
	            }//if
	            
				TextView specifieddayView = (TextView) convertView.findViewById(R.id.specfiedday);	
				// This row's own Calendar from createList; the change dialog takes its starting
				// date from it.
				final Calendar listDay = (Calendar) intentItem.listDay;
				final Date date = listDay.getTime(); 
				// The medium date followed by the short weekday in parentheses.
				SimpleDateFormat sf = new SimpleDateFormat(" (E)", Locale.getDefault()); 
				DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
				specifieddayView.setText(df.format(date) + sf.format(date));	
				specifieddayView.setTextColor(fontColor);
				if (shadowLayerColor) {
					// Alpha 119 of 255, white, offset by one pixel down and right with a 2-pixel
					// blur.
					specifieddayView.setShadowLayer(2.0f, 1.0f, 1.0f, Color.argb(119, 255, 255, 255));
				}
				
				TextView spnameView = (TextView) convertView.findViewById(R.id.specfieddayname);
	            SimpleDateFormat sf2 = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()); 
		        final String shiftdaytext = sf2.format(date);
		        // The date text here must use the same "yyyy/M/d" pattern the writers use, or the
		        // lookup falls back to "".
		        spnameView.setText(pref.getString(getspecifidayname() + shiftdaytext, ""));
		        spnameView.setTextColor(fontColor);
		        if (shadowLayerColor) {
					spnameView.setShadowLayer(2.0f, 1.0f, 1.0f, Color.argb(119, 255, 255, 255));
				}
		        
	            final String daytext = shiftdaytext;
	            
	            // Index 0 is change and index 1 is delete, matching the which test in the dialog
	            // below.
	            CharSequence[] cs = {getText(R.string.change).toString(), getText(R.string.setting_delete_button).toString()};
				final CharSequence[] cs_items = cs;
		    	 
	            
	            LinearLayout specfieddaylayout = (LinearLayout) convertView.findViewById (R.id.specfieddaylayout);
	            specfieddaylayout.setOnClickListener(new View.OnClickListener() {
	  	            @Override
	  	            public void onClick(View paramView) {
	  	            	
	  	            	// Read again at click time, so the dialog title and the change dialog use
	  	            	// the latest name and flag, not the values from when the row was drawn.
	  	            	final String spnameText = pref.getString(getspecifidayname() + daytext, "");
	  	            	final boolean checked = pref.getBoolean(getspecifidayEv() + daytext, false);
	  	            	
	  	            	 new AlertDialog.Builder(getActivity())
			    	   .setTitle(spnameText)
			    	   .setItems(cs_items, new DialogInterface.OnClickListener() {
			    	       @Override
			    	       public void onClick(DialogInterface dialog, final int which) {
			    	    	   if (which  == 0) {
			    	    		   
		    	    			   // The order of arguments matters: the name goes into
		    	    			   // changeSpecifiedDay's daytext and the date key into its
		    	    			   // shiftdaytext.
		    	    			   changeSpecifiedDay(listDay, date, spnameText, daytext, checked);
		    	    			   
			    	    	   }else {
			    	    		   
		    	    			   // The date key goes first and is removed; the name is used only
		    	    			   // in the confirmation message.
		    	    			   deleteSpecifiedDay(daytext, spnameText);
		    	    			   
			    	    	   }//if
			    	       }
			    	   })
			    	   .show();
	            	  		
	  	            }//onClick()
	  	        });

	            
	            // Each row is one inflated specfiedday_list layout, with both text views and the
	            // click area filled in above.
	            return convertView;
	       }//View getView
	       
	  }//class IntentItemArrayAdapter
	
}
