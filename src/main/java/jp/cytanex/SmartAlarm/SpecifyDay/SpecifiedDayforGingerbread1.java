/*
 * Manages a list of user-marked days kept in shared preferences, and lets the user add, edit,
 * rename, bulk-delete and holiday-fill them. Each day is stored as three keys: a name string, an
 * on/off flag and an every-years flag, each built from a prefix plus the date formatted as
 * "yyyy/M/d". onStart builds the layout, list, buttons and spinner. The dialogs write through the
 * shared editor field, then rebuild the list with createList and call Alarms.updateAllalarms so
 * alarms see the new days. The key prefixes, holiday argument, name index and calendar id come
 * from small protected getters at the end of the class.
 */
package jp.cytanex.SmartAlarm.SpecifyDay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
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
 * Activity whose rows are the marked days from today through 365 days ahead. The spinner at the
 * top switches between four sibling screens of the same kind.
 */
public class SpecifiedDayforGingerbread1 extends Activity {
	/**
	 * Default shared preferences, assigned in onStart; every day entry and the custom spinner
	 * names are read from and written to it.
	 */
	protected SharedPreferences pref;
	protected ListView listView;
	/**
	 * Static, so it is shared by every instance of the class; createList replaces it with a fresh
	 * adapter on each rebuild, and dialog handlers call notifyDataSetChanged on whichever adapter
	 * is current.
	 */
	protected static ArrayAdapter<IntentItem> adapter;	
	/**
	 * Reassigned with pref.edit() at the start of each write sequence, so a handler's puts and
	 * removes all go to the editor it just created and take effect together on commit.
	 */
	protected SharedPreferences.Editor editor;	
	/**
	 * Read in onStart and applied by the row adapter to both text views of each row.
	 */
	protected int fontColor;
	/**
	 * When true, the row adapter adds a translucent white shadow behind each row's text.
	 */
	protected boolean shadowLayerColor;
	/**
	 * Initial spinner index; onStart resets it to 0 before setSpinner, so the spinner always opens
	 * on its first entry.
	 */
	protected int position;
	
	
	/**
	 * Builds the whole screen on every start rather than in onCreate, so calling onStart again (as
	 * the rename dialog does) re-inflates the layout and picks up renamed entries and changed
	 * colour settings.
	 */
	@Override
	public void onStart() {
		super.onStart();
			setContentView(R.layout.specfiedday_layout);
		pref = PreferenceManager.getDefaultSharedPreferences(this);	
		createList();
		createbutton();
		// The info dialog shows only while "OpenedSP" is missing or true; the flag is written as
		// false right away, so the dialog appears once.
		if (pref.getBoolean("OpenedSP", true)) {	//SPモードインフォメーション
				createdialog();
				editor = pref.edit();
				editor.putBoolean("OpenedSP", false);
				editor.commit();			
		}
		//フォントカラー取得
		fontColor = GetFontColor.getFonfColor(pref);
		shadowLayerColor = GetFontColor.getShadowLayerColor(pref);	
		
		position = 0;
		setSpinner();
	}
	
	/**
	 * Fills the screen-switch spinner and wires it so that picking an entry starts the matching
	 * activity and finishes this one.
	 */
	protected void setSpinner(){
 
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 
		CharSequence[] spNameCharSeq = Alarm.getSPNameCharSeq(this);
		// Only entries 0, 1, 3 and 4 of the name array are added, so spinner positions 0 to 3 map
		// to those four names and index 2 never appears.
		adapter.add((String) spNameCharSeq[0]);
		adapter.add((String) spNameCharSeq[1]);
		adapter.add((String) spNameCharSeq[3]);
		adapter.add((String) spNameCharSeq[4]);
		
	
		OnItemSelectedListener listener = new OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id){
				
				// Each case compares this activity's package-relative class name with its target,
				// so choosing the screen that is already shown does nothing. If the spinner
				// reports its initial selection, this check also keeps the screen from restarting
				// itself.
				switch (pos) {
				case 0:
					if (!getLocalClassName().equals("SpecifyDay.SpecifiedDayforGingerbread1")) {
						startActivity(new Intent(getApplicationContext(), SpecifiedDayforGingerbread1.class));
						finish();					
					}
					break;
				case 1:
					if (!getLocalClassName().equals("SpecifyDay.SpecifiedDayforGingerbread2")) {
						startActivity(new Intent(getApplicationContext(), SpecifiedDayforGingerbread2.class));
						finish();					
					}					
					break;
				case 2:
					if (!getLocalClassName().equals("SpecifyDay.SpecifiedDayforGingerbread3")) {
						startActivity(new Intent(getApplicationContext(), SpecifiedDayforGingerbread3.class));
						finish();					
					}					
					break;
				case 3:
					if (!getLocalClassName().equals("SpecifyDay.SpecifiedDayforGingerbread4")) {
						startActivity(new Intent(getApplicationContext(), SpecifiedDayforGingerbread4.class));
						finish();					
					}					
					break;
				}
			}
 
			public void onNothingSelected(AdapterView<?> parent){
			}
		};
 
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setAdapter(adapter);
		// The selection is set without animation before the listener is attached, so this call
		// does not reach the switch logic.
		spinner.setSelection(position, false);
		spinner.setOnItemSelectedListener(listener);
	}	
		

	/**
	 * One-button info dialog; its OK handler is empty and only closes the dialog.
	 */
	protected void createdialog() {
		AlertDialog.Builder dialog_sp = new AlertDialog.Builder(this);
		dialog_sp.setTitle(R.string.specified_day_settings);
		dialog_sp.setMessage(R.string.specified_day_settings_message);
		dialog_sp.setIcon(android.R.drawable.ic_dialog_info);
		dialog_sp.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
					}
				});		
		dialog_sp.show();
	}
	
	/**
	 * Finds the six buttons in the current layout, gives the visible ones the same padding and
	 * attaches their click handlers. It must run after setContentView, or the findViewById calls
	 * return nothing to wire.
	 */
	protected void createbutton() {
		//ＳＰ追加ボタン
		Button button = (Button) findViewById(R.id.specified_day_add);
		button.setPadding(10, 2, 10, 2);

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Two choices: position 0 adds a single day and position 1 adds a range, matching
				// the whichday argument of addday.
				final String[] str_items = {
						SpecifiedDayforGingerbread1.this.getText(R.string.add_oneday).toString(),
						SpecifiedDayforGingerbread1.this.getText(R.string.add_manydays).toString()
						
				};			
				AlertDialog.Builder dialog_os = new AlertDialog.Builder(SpecifiedDayforGingerbread1.this);
				dialog_os.setTitle(R.string.specified_day_add);
				dialog_os.setItems(str_items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							addday(0);
						}else{
							addday(1);						
						}
					}
					
				});	
				dialog_os.show();	
			}
		});
		
				
		//祝日設定
		Button button2 = (Button) findViewById(R.id.set_holiday);
		button2.setPadding(10, 2, 10, 2);
		// The holiday button is hidden unless the default locale string contains the Japan, US or
		// Korea locale (ja_JP, en_US, ko_KR). The OK handler below repeats the same checks in the
		// same order.
		if (!Locale.getDefault().toString().contains(Locale.JAPAN.toString()) && 
				!Locale.getDefault().toString().contains(Locale.US.toString()) && 
				!Locale.getDefault().toString().contains(Locale.KOREA.toString())) { 
			button2.setVisibility(View.GONE);
		}

		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				AlertDialog.Builder dialog_sp = new AlertDialog.Builder(SpecifiedDayforGingerbread1.this);
				dialog_sp.setTitle(R.string.set_holiday);
				dialog_sp.setMessage(R.string.set_holiday_message);
				dialog_sp.setIcon(android.R.drawable.ic_dialog_info);
				dialog_sp.setPositiveButton(R.string.setting_ok_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								// Calls three holiday setters for the matching locale. If the
								// locale matches none of them, nothing is written, but the list is
								// still rebuilt and alarms are still refreshed.
								if (Locale.getDefault().toString().contains(Locale.JAPAN.toString())) {
									SetHolidays.setTwentyfiveHolidaysJP(SpecifiedDayforGingerbread1.this, SpecifiedDayforGingerbread1.this.getActStr());
									SetHolidays.setTwentysixHolidaysJP(SpecifiedDayforGingerbread1.this, SpecifiedDayforGingerbread1.this.getActStr());
									SetHolidays.setTwentysevenHolidaysJP(SpecifiedDayforGingerbread1.this, SpecifiedDayforGingerbread1.this.getActStr());
								}else if(Locale.getDefault().toString().contains(Locale.US.toString())){
									SetHolidays.setTwentyfiveHolidaysUS(SpecifiedDayforGingerbread1.this, SpecifiedDayforGingerbread1.this.getActStr());
									SetHolidays.setTwentysixHolidaysUS(SpecifiedDayforGingerbread1.this, SpecifiedDayforGingerbread1.this.getActStr());
									SetHolidays.setTwentysevenHolidaysUS(SpecifiedDayforGingerbread1.this, SpecifiedDayforGingerbread1.this.getActStr());
								}else if(Locale.getDefault().toString().contains(Locale.KOREA.toString())){
									SetHolidays.setTwentyfiveHolidaysKO(SpecifiedDayforGingerbread1.this, SpecifiedDayforGingerbread1.this.getActStr());
									SetHolidays.setTwentysixHolidaysKO(SpecifiedDayforGingerbread1.this, SpecifiedDayforGingerbread1.this.getActStr());
									SetHolidays.setTwentysevenHolidaysKO(SpecifiedDayforGingerbread1.this, SpecifiedDayforGingerbread1.this.getActStr());
								}
								// Rebuilds the list so the holidays written by SetHolidays appear,
								// then refreshes alarms.
								createList();
								Alarms.updateAllalarms(SpecifiedDayforGingerbread1.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
							}
						});	
				dialog_sp.setNegativeButton(R.string.setting_cancel_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
							}
						});
				dialog_sp.show();
			}
		});		
		
		
		//各ＳＰ全消去ボタン
		Button button3 = (Button) findViewById(R.id.all_delete_specified_day);
		button3.setPadding(10, 2, 10, 2);

		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CharSequence[] spNameCharSeq = Alarm.getSPNameCharSeq(SpecifiedDayforGingerbread1.this);	

				AlertDialog.Builder dialog_sp = new AlertDialog.Builder(SpecifiedDayforGingerbread1.this);
				dialog_sp.setTitle(R.string.all_delete);
				// The confirmation message includes the name at getActID() in the name array; with
				// getActID returning 0 here, that is spNameCharSeq[0].
				dialog_sp.setMessage(getString(R.string.all_delete_specified_message,spNameCharSeq[getActID()]));
				dialog_sp.setIcon(android.R.drawable.ic_dialog_info);
				dialog_sp.setPositiveButton(R.string.setting_ok_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								editor = pref.edit();
								// Starts from one year before now. The loop adds a day before
								// formatting, so the first key cleared is one year ago plus one
								// day.
								Calendar cday = Calendar.getInstance();
								cday.setTimeInMillis(System.currentTimeMillis());
								cday.add(Calendar.YEAR, -1);	//1年前から削除
								
								// counter runs from 0 to 1200 inclusive, so 1201 consecutive days
								// are cleared, reaching about 835 days past today. For each day
								// all three keys are removed, and one commit applies them all.
								for (Integer counter=0; counter<=1200; counter++) {
									cday.add(Calendar.DATE, 1);
									Date date = cday.getTime();    		
						    		// Must match the "yyyy/M/d" pattern used when the keys were
						    		// written; month and day are not zero-padded, so the third
						    		// month's fifth day is written as 3/5, not 03/05.
						    		String daytext = new SimpleDateFormat("yyyy/M/d",Locale.getDefault()).format(date);	
						    		editor.remove(getspecifidayname()+daytext);
									editor.remove(getspecifiday()+daytext);
									editor.remove(getspecifidayEv()+daytext);
								}
								editor.commit();
								createList(); 		
								Alarms.updateAllalarms(SpecifiedDayforGingerbread1.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
							}
						});	
				dialog_sp.setNegativeButton(R.string.setting_cancel_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
							}
						});
				dialog_sp.show();
			}
		});				

		
		//カレンダーから追加する設定ボタン
		Button button4 = (Button) findViewById(R.id.calendar_button);
		button4.setPadding(10, 2, 10, 2);

		button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens GetCalendar with a search window from today at midnight to the same clock
				// day one year ahead at midnight, plus the id from getID().
				Intent calendarIntent = new Intent(SpecifiedDayforGingerbread1.this,
						GetCalendar.class);
				//検索範囲
				Calendar StartDay = Calendar.getInstance();
				StartDay.setTimeInMillis(System.currentTimeMillis());
				StartDay.set(Calendar.HOUR_OF_DAY, 0);	
				StartDay.set(Calendar.MINUTE, 0);	
				StartDay.set(Calendar.SECOND, 0);	
				StartDay.set(Calendar.MILLISECOND, 0);
				Calendar EndDay = Calendar.getInstance();
				EndDay.setTimeInMillis(System.currentTimeMillis());
				EndDay.add(Calendar.YEAR, 1);
				EndDay.set(Calendar.HOUR_OF_DAY, 0);	
				EndDay.set(Calendar.MINUTE, 0);	
				EndDay.set(Calendar.SECOND, 0);
				EndDay.set(Calendar.MILLISECOND, 0);
				// The current day and the start day are the same midnight value; both are passed
				// under separate keys.
				calendarIntent.putExtra("CALENDAR_CURRENT_DAY", StartDay.getTimeInMillis());		//現在日付
				calendarIntent.putExtra("CALENDAR_START_DAY", StartDay.getTimeInMillis());		//対象範囲最小日付
				calendarIntent.putExtra("CALENDAR_END_DAY", EndDay.getTimeInMillis());			//対象範囲最大日付
				calendarIntent.putExtra("GET_CALENDAR_ID", SpecifiedDayforGingerbread1.this.getID());		//アラーム保存ＩＤ
				
				startActivity(calendarIntent);
				
			}
		});			
		
		Button button5 = (Button) findViewById(R.id.change_specifiedday_name);
		button5.setPadding(10, 2, 10, 2);

		button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CharSequence[] spNameCharSeq = Alarm.getSPNameCharSeq(SpecifiedDayforGingerbread1.this);	

				// Same four names, in the same order, as the spinner, so the "which" index handed
				// to dialogSPName equals the spinner position.
				final CharSequence[] str_items = {spNameCharSeq[0],spNameCharSeq[1],spNameCharSeq[3],spNameCharSeq[4]};

				new AlertDialog.Builder(SpecifiedDayforGingerbread1.this)
				.setTitle(R.string.change_specifiedday_name)
				.setItems(str_items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	
						dialogSPName(which, str_items);
					}
				}).show();
			}
		});			

		//その他ＳＰ名ボタンは非表示
		Button button6 = (Button) findViewById(R.id.other_specifiedday_name);
		// This button is hidden on this screen.
		button6.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the list from scratch: it scans 366 days, today plus offsets 1 through 365, and
	 * adds a row for each day whose flag key is true. Days before today and beyond that window are
	 * never listed, even if their keys exist.
	 */
	protected void createList(){
		listView = (ListView)findViewById(R.id.specfiedday_list);
		
  	    
		// A new adapter is made each call, so rows for removed days disappear without explicit
		// removal.
		SpecifiedDayforGingerbread1.adapter = new IntentItemArrayAdapter(this, R.layout.specfiedday_list);
		// Each iteration makes its own Calendar and keeps the current time of day; rows carry that
		// instance, and only its date part is used when keys are rebuilt from it.
		for (Integer counter=0; counter<=365; counter++) {
			Calendar listDay = Calendar.getInstance();
			listDay.setTimeInMillis(System.currentTimeMillis());
			listDay.add(Calendar.DATE, counter);
			Date date = listDay.getTime();
    		String daytext = new SimpleDateFormat("yyyy/M/d",Locale.getDefault()).format(date);
			if (pref.getBoolean(getspecifiday()+daytext, false) == true) {
				IntentItem child = new IntentItem(listDay);
				SpecifiedDayforGingerbread1.adapter.add(child);
			}
		}
		
		listView.setAdapter(SpecifiedDayforGingerbread1.adapter);
	}
	
	/**
	 * Shows the add dialog, which starts on today's date. whichday 0 stores a single day directly;
	 * any other value treats the chosen date as the start of a range and hands it to finishDay.
	 */
	protected void addday(final int whichday) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		if (whichday==0) {
			dialog.setTitle(R.string.specified_day_add);
		}else{
			dialog.setTitle(R.string.specified_day_add_start);			
		}
	
		//アラームの名前入力エディットテキスト
		final EditText nameEdit = new EditText(this);
		nameEdit.setMaxLines(1);
		nameEdit.setTextSize(22);
		nameEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		nameEdit.setHint(R.string.no_name);
	
		//カレンダー
		final DatePicker datepicker = new DatePicker(this);

		// Today at midnight is the lower bound for the chosen date. Because the picked date is
		// also built at midnight, choosing today passes the check.
		Calendar cCurrent = Calendar.getInstance();
		cCurrent.setTimeInMillis(System.currentTimeMillis());
		cCurrent.set(Calendar.HOUR_OF_DAY, 0);	
		cCurrent.set(Calendar.MINUTE, 0);		
		cCurrent.set(Calendar.SECOND, 0);		
		cCurrent.set(Calendar.MILLISECOND, 0);	
		
		final int initYear = cCurrent.get(Calendar.YEAR);
		final int initMonth = cCurrent.get(Calendar.MONTH);
		final int initDay = cCurrent.get(Calendar.DAY_OF_MONTH);
		
		datepicker.updateDate(initYear, initMonth, initDay);
		LinearLayout datepickerlayout = new LinearLayout(this);
 		datepickerlayout.addView(datepicker);
		datepickerlayout.setGravity(Gravity.CENTER);
		
		final TextView dateText = new TextView(this);
		Date date = cCurrent.getTime();
		dateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault()).format(date)+" "
				+new SimpleDateFormat("EEE",Locale.getDefault()).format(date));
		dateText.setTextSize(24);
		dateText.setGravity(Gravity.CENTER);
		dateText.setPadding(0,10,0,10);

		//来年も表示チェックボックス
		CheckBox cbox = new CheckBox(this);
		cbox.setText(R.string.set_every_years);
		
	
		//ここからlayout追加処理
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(dateText);
		layout.addView(datepickerlayout);
		layout.addView(nameEdit);
		layout.addView(cbox);

		layout.setPadding(20, 5, 20, 5);
		
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		dialog.setView(scrollView);
		dialog.setPositiveButton(R.string.setting_ok_button,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				datepicker.clearFocus();
				int year = datepicker.getYear();
				int month = datepicker.getMonth();
				int day = datepicker.getDayOfMonth();				
	    		// The deprecated Date constructor takes the year minus 1900 and a 0-based month,
	    		// which matches DatePicker's 0-based month, and yields local midnight of the
	    		// picked day.
	    		Date date = new Date(year-1900,month,day);
	    		String daytext = new SimpleDateFormat("yyyy/M/d",Locale.getDefault()).format(date);	
	    		SpannableStringBuilder ssb = (SpannableStringBuilder)nameEdit.getText();
				
				Calendar cStart = Calendar.getInstance();
				cStart.setTime(date);
				
				Calendar cLast = Calendar.getInstance();
				cLast.setTimeInMillis(System.currentTimeMillis());
				cLast.add(Calendar.YEAR, 1);
				cLast.set(Calendar.HOUR_OF_DAY, 0);	
				cLast.set(Calendar.MINUTE, 0);		
				cLast.set(Calendar.SECOND, 0);		
				cLast.set(Calendar.MILLISECOND, 0);	
				
				// Rejects a date before today or after the same calendar day one year ahead. The
				// bounds are inclusive, so exactly one year ahead is accepted.
				if (cCurrent.getTimeInMillis() > cStart.getTimeInMillis() || cLast.getTimeInMillis() < cStart.getTimeInMillis()) {
					//1年以上先の予定は登録しない
			    	new AlertDialog.Builder(SpecifiedDayforGingerbread1.this)
			    	.setMessage(R.string.over_year)
			    	.setTitle(R.string.cannot_regist)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("OK", null)
					.show();	
				} else {
					String spname;
					// An empty name becomes the no_name text only for single-day adds. For a range
					// the empty name is passed on, and finishDay applies the substitution after
					// its own edit field.
					if ("".equals(ssb.toString()) && whichday==0) {
						spname = (String) SpecifiedDayforGingerbread1.this.getText(R.string.no_name);
					} else {
						spname = ssb.toString();
					}
					// All three keys for the day are written in one commit, then the list is
					// rebuilt so the new row shows.
					if (whichday==0) {		//１日追加					
						editor = pref.edit();
						editor.putString(getspecifidayname()+daytext, spname);
						editor.putBoolean(getspecifiday()+daytext, true);
						editor.putBoolean(getspecifidayEv()+daytext, cbox.isChecked());
						editor.commit();
						createList();
					}else{					//期間設定
						finishDay(spname, date, cbox.isChecked());
					}
				}
				// Runs on every OK press, including the rejected case and the range case, where
				// finishDay has only opened its dialog and written nothing yet.
				SpecifiedDayforGingerbread1.adapter.notifyDataSetChanged();
				Alarms.updateAllalarms(SpecifiedDayforGingerbread1.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
				
			}
		});
		dialog.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
					}
				});
		// The dialog is created and shown before the picker is initialised. The change listener
		// then keeps the header text in step with the picker and calls show again on this same
		// dialog.
		final AlertDialog alertDialog = dialog.create();
		alertDialog.show();
		datepicker.init(initYear, initMonth, initDay, new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view,int year, int month, int day) {
				Date date = new Date(year-1900,month,day);
				dateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault()).format(date)+" "
						+new SimpleDateFormat("EEE",Locale.getDefault()).format(date));
				alertDialog.show();
			}
		});
	}

	/**
	 * Second step of a range add: asks for the end date, prefilled with the start date, and
	 * carries over the name and every-years choice from addday. On OK it writes the three keys for
	 * each day from the start through the end inclusive.
	 */
	protected void finishDay(String name, Date date, boolean cheFlg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.specified_day_add_last);
	
		//アラームの名前入力エディットテキスト
		final EditText nameEdit = new EditText(this);
		nameEdit.setMaxLines(1);
		nameEdit.setTextSize(22);
		nameEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		nameEdit.setText(name);
		// When a name is passed in, the cursor is placed after it so typing appends.
		if (!"".equals(name)) {
			nameEdit.setSelection(name.length());	//カーソルを文字列のあとに	
		}		
		nameEdit.setHint(R.string.no_name);
	
		//カレンダー
		final DatePicker datepicker = new DatePicker(this);

		Calendar cCurrent = Calendar.getInstance();		//現在日付
		cCurrent.setTimeInMillis(System.currentTimeMillis());
		cCurrent.set(Calendar.HOUR_OF_DAY, 0);	
		cCurrent.set(Calendar.MINUTE, 0);		
		cCurrent.set(Calendar.SECOND, 0);		
		cCurrent.set(Calendar.MILLISECOND, 0);	

		// Holds the range start. The write loop advances this same object, so after a successful
		// OK it points at the day after the end.
		final Calendar cStart = Calendar.getInstance();	//開始日
		cStart.setTime(date);	
		
		final int initYear = cStart.get(Calendar.YEAR);
		final int initMonth = cStart.get(Calendar.MONTH);
		final int initDay = cStart.get(Calendar.DAY_OF_MONTH);
		
		datepicker.updateDate(initYear, initMonth, initDay);
		LinearLayout datepickerlayout = new LinearLayout(this);
 		datepickerlayout.addView(datepicker);
		datepickerlayout.setGravity(Gravity.CENTER);
		
		final TextView dateText = new TextView(this);
		Date datepre = cStart.getTime();
		dateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault()).format(datepre)+" "
				+new SimpleDateFormat("EEE",Locale.getDefault()).format(datepre));
		dateText.setTextSize(24);
		dateText.setGravity(Gravity.CENTER);
		dateText.setPadding(0,10,0,10);

		//来年も表示
		CheckBox cbox = new CheckBox(this);
		cbox.setText(R.string.set_every_years);
		cbox.setChecked(cheFlg);
		
		
		//ここからlayout追加処理
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(dateText);
		layout.addView(datepickerlayout);
		layout.addView(nameEdit);
		layout.addView(cbox);

		layout.setPadding(20, 5, 20, 5);
		
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		dialog.setView(scrollView);
		dialog.setPositiveButton(R.string.setting_ok_button,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				datepicker.clearFocus();
				int year = datepicker.getYear();
				int month = datepicker.getMonth();
				int day = datepicker.getDayOfMonth();				
	    		// Local midnight of the picked end day, built the same way as in addday so
	    		// comparisons with the other midnight values are exact.
	    		Date date = new Date(year-1900,month,day);
	    		SpannableStringBuilder ssb = (SpannableStringBuilder)nameEdit.getText();

				Calendar cLast = Calendar.getInstance();		//終了日
				cLast.setTime(date);
				
				Calendar cLimit = Calendar.getInstance();		//1年後までしか指定できない
				cLimit.setTimeInMillis(System.currentTimeMillis());
				cLimit.add(Calendar.YEAR, 1);
				cLimit.set(Calendar.HOUR_OF_DAY, 0);	
				cLimit.set(Calendar.MINUTE, 0);		
				cLimit.set(Calendar.SECOND, 0);		
				cLimit.set(Calendar.MILLISECOND, 0);
				
				// Same value as cLast; cLast is used for the today-to-one-year bounds and cEnd for
				// the start-before-end check and the loop end.
				Calendar cEnd = Calendar.getInstance();	//終了日
				cEnd.setTime(date);
				
				// The end date must lie between today and the same day one year ahead, inclusive.
				// The start date was already checked in addday, so the whole range lies in that
				// window.
				if (cCurrent.getTimeInMillis() > cLast.getTimeInMillis() || cLimit.getTimeInMillis() < cLast.getTimeInMillis()) {
					//今日より前、1年以上先の予定は登録しない
			    	new AlertDialog.Builder(SpecifiedDayforGingerbread1.this)
			    	.setMessage(R.string.over_year)
			    	.setTitle(R.string.cannot_regist)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("OK", null)
					.show();	
				} else if (cStart.getTimeInMillis() > cEnd.getTimeInMillis()) {
					//開始日以降の終了日のみ選択
			    	new AlertDialog.Builder(SpecifiedDayforGingerbread1.this)
			    	.setMessage(R.string.less_than_start)
			    	.setTitle(R.string.cannot_regist)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("OK", null)
					.show();						
				} else {
					// Name from this dialog's field, falling back to no_name when empty, applied
					// to every day of the range.
					String spname = "".equals(ssb.toString()) ? (String) SpecifiedDayforGingerbread1.this.getText(R.string.no_name) : ssb.toString();
					editor = pref.edit();
					// A do-while, so the start day is always written, even when start equals end.
					// For example, a start on the 10th and an end on the 12th writes three days:
					// the 10th, the 11th and the 12th. All puts are applied by the single commit
					// after the loop.
					do {
			    		Date date1 = cStart.getTime();
			    		String daytext = new SimpleDateFormat("yyyy/M/d",Locale.getDefault()).format(date1);
						editor.putString(getspecifidayname()+daytext, spname);
						editor.putBoolean(getspecifiday()+daytext, true);
						editor.putBoolean(getspecifidayEv()+daytext, cbox.isChecked());
						cStart.add(Calendar.DATE, 1);	//開始日から一日ずつ追加   					
					} while (cStart.getTimeInMillis()<=cEnd.getTimeInMillis());
					editor.commit();
					createList();
				}
				// As in addday, this refresh runs whether or not the range was accepted.
				SpecifiedDayforGingerbread1.adapter.notifyDataSetChanged();
				Alarms.updateAllalarms(SpecifiedDayforGingerbread1.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
	    		
			}
		});
		dialog.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
					}
				});
		final AlertDialog alertDialog = dialog.create();
		alertDialog.show();
		datepicker.init(initYear, initMonth, initDay, new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view,int year, int month, int day) {
				Date date = new Date(year-1900,month,day);
				dateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault()).format(date)+" "
						+new SimpleDateFormat("EEE",Locale.getDefault()).format(date));
				alertDialog.show();
			}
		});
	
	}
	
	
	//　日付の変更
	protected void changeSpecifiedDay(Calendar Alarmday, Date date, String Name, final String daytext, boolean cheFlg) {
		// Edits one listed day. daytext is the day's current key suffix and Alarmday its Calendar.
		// If the date is left the same, only the name and every-years flag are rewritten; if it
		// changes, the old keys are removed and new ones written under the new date.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.specified_day_change);
	
		//名前入力エディットテキスト
		final EditText nameEdit = new EditText(this);
		nameEdit.setMaxLines(1);
		nameEdit.setTextSize(22);
		nameEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		nameEdit.setText(Name);
		if (!"".equals(Name)) {
			nameEdit.setSelection(Name.length());	//カーソルを文字列のあとに	
		}		
		nameEdit.setHint(R.string.no_name);
	
		//カレンダー
		final DatePicker datepicker = new DatePicker(this);
		
		// The picker and header start on the day being edited, not on today.
		final int initYear = Alarmday.get(Calendar.YEAR);
		final int initMonth = Alarmday.get(Calendar.MONTH);
		final int initDay = Alarmday.get(Calendar.DAY_OF_MONTH);

		datepicker.updateDate(initYear, initMonth, initDay);
		LinearLayout datepickerlayout = new LinearLayout(this);
 		datepickerlayout.addView(datepicker);
		datepickerlayout.setGravity(Gravity.CENTER);
		
		final TextView dateText = new TextView(this);
		Date date1 = Alarmday.getTime();
		dateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault()).format(date1)+" "
				+new SimpleDateFormat("EEE",Locale.getDefault()).format(date1));
		dateText.setTextSize(24);
		dateText.setGravity(Gravity.CENTER);
		dateText.setPadding(0,10,0,10);

		//来年も表示
		final CheckBox cbox = new CheckBox(this);
		cbox.setText(R.string.set_every_years);
		cbox.setChecked(cheFlg);
		
		
		//ここからlayout追加処理
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(dateText);
		layout.addView(datepickerlayout);
		layout.addView(nameEdit);
		layout.addView(cbox);

		layout.setPadding(20, 5, 20, 5);
		
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		dialog.setView(scrollView);
		dialog.setPositiveButton(R.string.setting_ok_button,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				datepicker.clearFocus();
				int year = datepicker.getYear();
				int month = datepicker.getMonth();
				int day = datepicker.getDayOfMonth();				
	    		Date date = new Date(year-1900,month,day);
	    		String daytext2 = new SimpleDateFormat("yyyy/M/d",Locale.getDefault()).format(date);	
	    		SpannableStringBuilder ssb = (SpannableStringBuilder)nameEdit.getText();

				// Today at midnight and the same day a year ahead at midnight bound a changed
				// date, the same window used by addday and finishDay.
				Calendar cLimit = Calendar.getInstance();		//今日以降のみ指定
				cLimit.setTimeInMillis(System.currentTimeMillis());
				cLimit.set(Calendar.HOUR_OF_DAY, 0);	
				cLimit.set(Calendar.MINUTE, 0);		
				cLimit.set(Calendar.SECOND, 0);		
				cLimit.set(Calendar.MILLISECOND, 0);
				
				Calendar cBefore = Calendar.getInstance();	//変更後の日
				cBefore.setTime(date);	
				
				Calendar cAfter = Calendar.getInstance();	//一年後まで
				cAfter.setTimeInMillis(System.currentTimeMillis());
				cAfter.add(Calendar.YEAR, 1);
				cAfter.set(Calendar.HOUR_OF_DAY, 0);	
				cAfter.set(Calendar.MINUTE, 0);		
				cAfter.set(Calendar.SECOND, 0);		
				cAfter.set(Calendar.MILLISECOND, 0);
				
				// Comparing the formatted strings decides whether the date changed. When it did
				// not, the range check is skipped, so a listed day keeps its date without checks,
				// and createList is not called because no row is added or removed.
				if (daytext.equals(daytext2)) {
					//日付の変更がない場合
					String spname = "".equals(ssb.toString()) ? (String) SpecifiedDayforGingerbread1.this.getText(R.string.no_name) : ssb.toString();
					editor = pref.edit();
					editor.putString(getspecifidayname()+daytext2, spname);
					editor.putBoolean(getspecifidayEv()+daytext2, cbox.isChecked());
					editor.commit();
				} else if (cLimit.getTimeInMillis() > cBefore.getTimeInMillis() || cAfter.getTimeInMillis() < cBefore.getTimeInMillis()) {
					//今日より前、1年以上先の予定は登録しない
			    	new AlertDialog.Builder(SpecifiedDayforGingerbread1.this)
			    	.setMessage(R.string.over_year)
			    	.setTitle(R.string.cannot_regist)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("OK", null)
					.show();	
				} else {
					//変更された場合
					String spname = "".equals(ssb.toString()) ? (String) SpecifiedDayforGingerbread1.this.getText(R.string.no_name) : ssb.toString();
					// The old three keys are removed and the new three written in one commit, so
					// the day moves rather than being copied. If the new date already has keys,
					// they are overwritten.
					editor = pref.edit();
					editor.remove(getspecifidayname()+daytext);
					editor.remove(getspecifiday()+daytext);
					editor.remove(getspecifidayEv()+daytext);
					editor.putString(getspecifidayname()+daytext2, spname);
					editor.putBoolean(getspecifiday()+daytext2, true);
					editor.putBoolean(getspecifidayEv()+daytext2, cbox.isChecked());
					editor.commit();
					createList();
				}
				// notifyDataSetChanged redraws the rows, and each row re-reads its name from
				// preferences, so a name-only change shows without rebuilding the list.
				SpecifiedDayforGingerbread1.adapter.notifyDataSetChanged();
				Alarms.updateAllalarms(SpecifiedDayforGingerbread1.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
	    		
			}
		});
		dialog.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
					}
				});
		final AlertDialog alertDialog = dialog.create();
		alertDialog.show();
		datepicker.init(initYear, initMonth, initDay, new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view,int year, int month, int day) {
				Date date1 = new Date(year-1900,month,day);
				dateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault()).format(date1)+" "
						+new SimpleDateFormat("EEE",Locale.getDefault()).format(date1));
				alertDialog.show();
			}
		});
	
	}
	
	
	//　日付の削除
	protected void deleteSpecifiedDay(final String daytext,final String Name) {
		// Confirms, then removes the day's three keys in one commit, rebuilds the list and
		// refreshes alarms.
		AlertDialog.Builder dialog_sp = new AlertDialog.Builder(this);
		dialog_sp.setTitle(getString(R.string.specified_day_delete));
		dialog_sp.setMessage(getString(R.string.specified_day_delete_message,Name));
		dialog_sp.setIcon(android.R.drawable.ic_dialog_info);
		dialog_sp.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						editor = pref.edit();
						editor.remove(getspecifidayname()+daytext);
						editor.remove(getspecifiday()+daytext);
						editor.remove(getspecifidayEv()+daytext);
						editor.commit();
						createList(); 		
						Alarms.updateAllalarms(SpecifiedDayforGingerbread1.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
					}
				});
		dialog_sp.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
					}
				});	
		dialog_sp.show();
	}	
	
	/**
	 * Rename dialog for one spinner entry: the field starts with the current name selected. OK
	 * stores the text under "keyspname" plus the dialog position, or removes that key when the
	 * text is empty.
	 */
	private void dialogSPName(final int which, final CharSequence[] str_items) {
		final EditText editText = new EditText(this);
		editText.setMaxLines(1);
		editText.setText(str_items[which]);
		editText.selectAll();
		editText.requestFocus();
		editText.setGravity(Gravity.CENTER);
		
		// The timer fires once after 200 ms to show the soft keyboard for the field, then cancels
		// and purges itself so its thread ends.
		final Timer timer = new Timer();
		
		final InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		final TimerTask task = new TimerTask() {
			public void run() {
				inputMethodManager.showSoftInput(editText,0);
				timer.cancel();
				timer.purge();
			}
		};
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);		
		layout.addView(editText,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setView(layout);
		dialog.setTitle(R.string.change_specifiedday_name);
		dialog.setPositiveButton(R.string.setting_ok_button,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// The field's text is read again when stored; it is the same text as spname.
				final String spname = ((SpannableStringBuilder)editText.getText()).toString();
				editor = pref.edit();
				if ("".equals(spname)) {
					editor.remove("keyspname"+which);					
				} else {
					editor.putString("keyspname"+which, ((SpannableStringBuilder)editText.getText()).toString());					
				}
				editor.commit();
				inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
				// Calls onStart directly so the layout, spinner and buttons are rebuilt and show
				// the new name.
				onStart();
			}
		});
		dialog.setNegativeButton(R.string.setting_cancel_button,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		dialog.show();
		// Scheduled after dialog.show(), so the field is already on screen when the keyboard
		// request runs 200 ms later.
		timer.schedule(task, 200);
		
		
	}	
	
	//アイテムの呼び出しクラス
	protected class IntentItem {
		/**
		 * The Calendar made in createList for this row. Its date, formatted as "yyyy/M/d", gives
		 * the preference key suffix for the row's name and flags.
		 */
		private Calendar listDay;

		private IntentItem(Calendar listDay) {
			this.listDay = listDay;
		}
	}

	/**
	 * Row adapter: shows each day's date and stored name with the screen's font colour, and makes
	 * each row open a change-or-delete menu.
	 */
	protected class IntentItemArrayAdapter extends ArrayAdapter<IntentItem> {

		/**
		 * Layout resource passed to the constructor and inflated for rows that have no recycled
		 * view.
		 */
		private int resourceId;

		/**
		 * Recycles convertView when one is given. Text, colours and the click listener are set
		 * again on every call, so a recycled row never keeps the previous item's content or
		 * handler.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final IntentItem intentItem = getItem(position);
			// Inflated with a null parent, so the row's own root layout parameters are not applied
			// against the list.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(resourceId, null);
			}
			//時刻表示テキスト
			final TextView timetextView = (TextView) convertView.findViewById(R.id.specfiedday);
			Date date = intentItem.listDay.getTime();
			// Medium date followed by the short weekday in parentheses, both in the default
			// locale.
			timetextView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault()).format(date)+new SimpleDateFormat(" (E)",Locale.getDefault()).format(date));
			timetextView.setTextColor(fontColor);
			if (shadowLayerColor) {
				timetextView.setShadowLayer(2.0f,1.0f,1.0f,Color.argb(119, 255, 255, 255));					
			}
	
			//アラーム名前テキスト
			final TextView nametextView = (TextView) convertView.findViewById(R.id.specfieddayname);
		    date = intentItem.listDay.getTime();
    		String daytext = new SimpleDateFormat("yyyy/M/d",Locale.getDefault()).format(date);
			// The name is read from preferences at draw time, not stored in the item; a missing
			// key shows an empty string.
			nametextView.setText(pref.getString(getspecifidayname()+daytext,""));
			nametextView.setTextColor(fontColor);
			if (shadowLayerColor) {
				nametextView.setShadowLayer(2.0f,1.0f,1.0f,Color.argb(119, 255, 255, 255));					
			}
			//リストタッチ処理(レイアウト、もしくはリストアイテム)
			LinearLayout timelistLayout = (LinearLayout) convertView.findViewById(R.id.specfieddaylayout);
			// The listener captures this row's item. The menu's first choice opens
			// changeSpecifiedDay with the stored name and every-years flag, and the second opens
			// deleteSpecifiedDay.
			timelistLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final Calendar Alarmday = intentItem.listDay;
		    		final Date date = Alarmday.getTime();    								
		    		final String daytext = new SimpleDateFormat("yyyy/M/d",Locale.getDefault()).format(date);	
		    		final String Name = pref.getString(getspecifidayname()+daytext,"");
					final boolean cheFlg = pref.getBoolean(getspecifidayEv()+daytext,false);
					final String[] str_items = {SpecifiedDayforGingerbread1.this.getText(R.string.change).toString(),SpecifiedDayforGingerbread1.this.getText(R.string.setting_delete_button).toString(),};			
					new AlertDialog.Builder(SpecifiedDayforGingerbread1.this).setTitle(Name)
					.setItems(str_items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {	
							if (which==0) {
								changeSpecifiedDay(Alarmday,date, Name, daytext, cheFlg);
							}else{
								deleteSpecifiedDay(daytext, Name);
						
							}
						}
					}).show();										
				}
			});		

			return convertView; // 適切なViewを戻り値として渡す
		}

		/**
		 * Passes resourceId to the superclass and keeps it for getView's own inflation.
		 */
		public IntentItemArrayAdapter(Context context, int resourceId) {
			super(context, resourceId);
			this.resourceId = resourceId;
		}

	}

	/**
	 * Prefix of the key that holds a day's display name.
	 */
	protected String getspecifidayname(){
		return "SpecifiedDayName";
	}

	/**
	 * Prefix of the boolean key that marks a day as set; createList lists only days where it is
	 * true.
	 */
	protected String getspecifiday(){
		return "SpecifiedDay";
	}
	/**
	 * Prefix of the boolean key that holds the every-years checkbox state.
	 */
	protected String getspecifidayEv(){
		return "SpecifiedDayEveryYears";
	}
 	/**
 	 * Passed as the second argument to every SetHolidays call in the holiday handler.
 	 */
 	protected String getActStr(){
		return "";
	}
 	/**
 	 * Index into the name array used in the delete-all confirmation message.
 	 */
 	protected int getActID(){
 		return 0;
 	}
	/**
	 * Sent to GetCalendar under the "GET_CALENDAR_ID" extra.
	 */
	protected int getID(){
		return 2;
	}

	/**
	 * Rebuilds the list whenever the activity returns to the front, so preference changes made
	 * while another activity was shown appear. On a fresh start this runs right after onStart's
	 * own createList.
	 */
	@Override
	public void onResume() {
		super.onResume();
		createList();
	}
}
