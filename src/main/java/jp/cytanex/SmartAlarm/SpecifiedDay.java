/*
 * Keeps a calendar of "specified days" in the default SharedPreferences and lets the user list,
 * add, change and delete them. Each day is stored under three keys: a name string, an on flag and
 * an every-year flag. Each key is a prefix followed by the date formatted as "yyyy/M/d". The
 * prefix, and every other id this screen hands on, comes from extraID, so one class serves two
 * separate day sets (1 and 3). Every dialog that writes preferences commits, rebuilds the list
 * through createList, and then calls Alarms.updateAllalarms so alarm start times follow the new
 * data.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for one specified-day set; it is its own item-click listener so that tapping a row
 * opens the change/delete choice in onItemClick.
 */
public class SpecifiedDay extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Static and replaced with a fresh adapter on every createList call, so the dialog handlers'
	 * notifyDataSetChanged calls always reach the adapter built last.
	 */
	protected static ArrayAdapter<IntentItem> adapter;
	protected SharedPreferences pref;
	protected SharedPreferences.Editor editor;
	protected ListView listView;
	/**
	 * Which day set is shown: 1 selects the unsuffixed keys, and every other value selects the "3"
	 * keys and ids in the getter methods at the bottom.
	 */
	protected int extraID;
	/**
	 * Read by IntentItemArrayAdapter.getView for every row, so rows drawn after onCreate use the
	 * colour loaded from pref.
	 */
	private int fontColor;
	/**
	 * When true, getView adds a white shadow to both text views of a row.
	 */
	private boolean shadowLayerColor;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specfiedday_layout);

		// 画面の種類を判別するIDを取得
		Intent data = getIntent();
		// The launching intent must carry an Integer under this extra; the cast and unboxing fail
		// if it is absent.
		extraID = (Integer) data.getExtras().get("specifiedday_intent_extra");

		// prefの設定
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		// Must run after pref is assigned, because createList reads the day flags from it.
		createList();

		// ボタンクリック時の処理
		createbutton();

		// 初回起動時のみ、特定日の設定の注意ダイアログを出す
		if (pref.getBoolean("OpenedSP", true)) {
			// "OpenedSP" defaults to true, so the notice appears on the first launch only;
			// committing false right away stops it on every later launch.
			createdialog();
			// プリファレンスの書き換え
			editor = pref.edit();
			editor.putBoolean("OpenedSP", false);
			editor.commit();
		}
		// フォントカラーの設定
		fontColor = GetFontColor.getFonfColor(pref);
		// Loaded after createList, but only getView reads these values, when rows are drawn.
		shadowLayerColor = GetFontColor.getShadowLayerColor(pref);
	}

	/**
	 * ダイアログの設定 Set dialog
	 */
	protected void createdialog() {
		// ダイアログの作成
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				this);
		// Information-only dialog whose OK button does nothing beyond closing it.
		dialog.setTitle(R.string.specified_day_settings);
		dialog.setMessage(R.string.specified_day_settings_message);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});
		dialog.show();
	}

	/**
	 * ボタンの作成 Set button
	 */
	protected void createbutton() {

		// 日付追加ボタンの作成 Set button of add a date
		Button buttonAdd = (Button) findViewById(R.id.specified_day_add);
		buttonAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Position 0 of this chooser registers one day, and any other position starts the
				// start-day/last-day flow in addday(1).
				String[] str_items = {getText(R.string.add_oneday).toString(),
						getText(R.string.add_manydays).toString() };
				new AlertDialog.Builder(SpecifiedDay.this)
						.setTitle(R.string.specified_day_add)
						.setItems(
								str_items,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (which == 0) {
											addday(0);
										} else {
											addday(1);
										}
									}
								}).show();
			}
		});

		// 祝日設定ボタンの作成 Set button of setting a holiday
		Button buttonGet = (Button) findViewById(R.id.set_holiday);
		// Locale.equals compares language and country, so the holiday button stays visible only
		// for exactly ja_JP, en_US or ko_KR, the three locales the OK handler below can serve.
		if (!Locale.JAPAN.equals(Locale.getDefault())
				&& !Locale.US.equals(Locale.getDefault())
				&& !Locale.KOREA.equals(Locale.getDefault())) {
			buttonGet.setVisibility(android.view.View.GONE);
		}
		buttonGet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ダイアログの作成
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						SpecifiedDay.this);
				dialog.setTitle(R.string.set_holiday);
				dialog.setMessage(R.string.set_holiday_message);
				dialog.setIcon(android.R.drawable.ic_dialog_info);
				dialog.setPositiveButton(R.string.setting_ok_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Both SetHolidays calls get getActStr(), so holidays land in the
								// same key set this screen shows; then the list is rebuilt and the
								// alarms are updated with the same flag as the other edits.
								if (Locale.JAPAN.equals(Locale.getDefault())) {
									// 祝日設定をするメソッド(日本)
									SetHolidays.setTwentysixHolidaysJP(
											SpecifiedDay.this, getActStr());
									SetHolidays.setTwentyfiveHolidaysJP(
											SpecifiedDay.this, getActStr());
								} else if (Locale.US.equals(Locale.getDefault())) {
									// 祝日設定までするメソッド(アメリカ)
									SetHolidays.setTwentysixHolidaysUS(
											SpecifiedDay.this, getActStr());
									SetHolidays.setTwentyfiveHolidaysUS(
											SpecifiedDay.this, getActStr());
								} else if (Locale.KOREA.equals(Locale
										.getDefault())) {
									// 祝日設定までするメソッド(韓国)
									SetHolidays.setTwentysixHolidaysKO(
											SpecifiedDay.this, getActStr());
									SetHolidays.setTwentyfiveHolidaysKO(
											SpecifiedDay.this, getActStr());
								}
								// リストの更新
								createList();
								// アラーム画面やアラーム開始時刻を更新
								Alarms.updateAllalarms(SpecifiedDay.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
							}
						});
				dialog.setNegativeButton(R.string.setting_cancel_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				dialog.show();
			}
		});

		// すべて削除ボタンの作成 Set button of delete all days
		Button buttonDelete = (Button) findViewById(R.id.all_delete_specified_day);
		buttonDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 特定日の配列の用意
				CharSequence[] entries = Alarm.getSPNameCharSeq(getApplicationContext());
				// すべて削除のダイアログを出す
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						SpecifiedDay.this);
				dialog.setTitle(R.string.all_delete);
				// getActID maps this screen to its slot in the set-name array (0 or 3), so the
				// confirmation quotes the name of the set being cleared.
				dialog.setMessage(getString(R.string.all_delete_specified_message, entries[getActID()]));
				dialog.setIcon(android.R.drawable.ic_dialog_info);
				dialog.setPositiveButton(R.string.setting_ok_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// プリファレンスのリセット
								editor = pref.edit();
								// Preferences offer no prefix removal, so this walks a fixed date
								// window and removes the three keys for each formatted day.
								Calendar c = Calendar.getInstance();
								c.setTimeInMillis(System.currentTimeMillis());
								// 昨年
								c.add(Calendar.YEAR, -1);
								// 昨年から1200日分削除
								for (Integer i = 0; i <= 1200; i++) {
									// The day is added before each use, so the first date removed
									// is one year ago plus one day; 1201 passes (i from 0 to 1200)
									// then reach about 836 days past today.
									c.add(Calendar.DAY_OF_YEAR, 1);
									// 一日のデータ
									Date date = c.getTime();
									//フォーマットの変更
									SimpleDateFormat sdfd = new SimpleDateFormat(
											"yyyy/M/d", Locale.getDefault());
									String daytext = sdfd.format(date);
									// Removing a key that does not exist changes nothing, so days
									// without entries cost only the loop pass.
									editor.remove(getspecifidayname()
											+ daytext);
									editor.remove(getspecifiday()
											+ daytext);
									editor.remove(getspecifidayEv()
											+ daytext);
								}
								editor.commit();
								// リストの更新
								createList();
								// アラーム画面やアラーム開始時刻を更新
								Alarms.updateAllalarms(SpecifiedDay.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
							}
						});
				dialog.setNegativeButton(R.string.setting_cancel_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				dialog.show();
			}
		});

		// カレンダーを表示するボタンの作成 Set button of show the calendar
		Button buttonCalendar = (Button) findViewById(R.id.calendar_button);
		buttonCalendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						GetCalendar.class);
				// 今日のカレンダー
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				mCalendar.set(Calendar.HOUR_OF_DAY, 0);
				mCalendar.set(Calendar.MINUTE, 0);
				mCalendar.set(Calendar.SECOND, 0);
				mCalendar.set(Calendar.MILLISECOND, 0);
				// 1年後
				Calendar sCalendar = Calendar.getInstance();
				sCalendar.setTimeInMillis(System.currentTimeMillis());
				sCalendar.add(Calendar.YEAR, 1);
				sCalendar.set(Calendar.HOUR_OF_DAY, 0);
				sCalendar.set(Calendar.MINUTE, 0);
				sCalendar.set(Calendar.SECOND, 0);
				sCalendar.set(Calendar.MILLISECOND, 0);
				intent.putExtra("CALENDAR_CURRENT_DAY",
						mCalendar.getTimeInMillis());
				intent.putExtra("CALENDAR_START_DAY",
						mCalendar.getTimeInMillis());
				intent.putExtra("CALENDAR_END_DAY", sCalendar.getTimeInMillis());
				// getID sends 2 for set 1 and 4 for set 3, telling GetCalendar which specified-day
				// set to use.
				intent.putExtra("GET_CALENDAR_ID", getID());
				startActivity(intent);
			}
		});

		// 特定日の名前の変更をするボタン
		Button buttonChangeSPName = (Button) findViewById(R.id.change_specifiedday_name);
		buttonChangeSPName.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// 配列に名前を登録する
				final CharSequence[] entries = Alarm.getSPNameCharSeq(getApplicationContext());
				// Only entries 0, 1, 3 and 4 can be renamed; dialogSPName gets the position in
				// this four-item list (0–3), not the index into entries.
				final CharSequence[] str_items = {entries[0],entries[1],entries[3],entries[4] };
				new AlertDialog.Builder(SpecifiedDay.this)
				.setTitle(R.string.change_specifiedday_name)
				.setItems(
						str_items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								// which is that list position; dialogSPName builds its preference
								// key from it directly.
								dialogSPName(which, str_items);
							}
						}).show();
			}
		});

		// 第３特定日と第1特定日の画面を切り替えるボタン
		Button buttonOtherSP = (Button) findViewById(R.id.other_specifiedday_name);
		// From set 3 the switch button names the first and second sets; from set 1 it keeps its
		// layout text.
		if (extraID == 3) {
			buttonOtherSP.setText(R.string.first_and_second_specified_days);
		}
		buttonOtherSP.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				Intent intent = new Intent(getApplicationContext(),
						SpecifiedDayTab.class);
				// Flips between set 1 and set 3 by restarting SpecifiedDayTab with the other id,
				// then finishes this activity so the two sets are not stacked.
				if (extraID == 1) {
					intent.putExtra("specifiedday_intent_extra", 3);
				} else {
					intent.putExtra("specifiedday_intent_extra", 1);
				}
				startActivity(intent);
				SpecifiedDay.this.finish();
			}
		});

	}

	/**
	 * リストの作成 Set List
	 */
	protected void createList() {

		// リストビューの設定
		listView = (ListView) findViewById(R.id.specfiedday_list);

		// アダプターの設定
		adapter = new IntentItemArrayAdapter(this, R.layout.specfiedday_list);

		// 365日分ループして、該当する日付をリストに表示する
		for (Integer i = 0; i <= 365; i++) {
			// 一日のデータ
			Calendar c = Calendar.getInstance();
			// A new Calendar each pass keeps the current time of day; i runs 0..365, so 366
			// consecutive days starting today are checked.
			c.setTimeInMillis(System.currentTimeMillis());
			c.add(Calendar.DAY_OF_YEAR, i);
			Date date = c.getTime();
			//フォーマットの変更
			SimpleDateFormat sdfd = new SimpleDateFormat("yyyy/M/d",
					Locale.getDefault());
			// Same "yyyy/M/d" pattern as the writers, e.g. a day in month 3 gives ".../3/..."
			// without zero padding, so the key lookup matches exactly.
			String daytext = sdfd.format(date);

			// 該当していればリストビューに表示する
			if (pref.getBoolean(getspecifiday() + daytext, false)) {
				// The row keeps the Calendar itself; onItemClick and getView later re-format it to
				// rebuild the keys.
				IntentItem intentItem = new IntentItem(c);
				adapter.add(intentItem);
			}
		}

		// アダプターをリストビューにセット
		listView.setAdapter(adapter);

		// リストに出てくる特定日をクリックしたときの設定をセットする
		listView.setOnItemClickListener(this);

	}

	/**
	 * 追加ボタン押したときの設定
	 * 
	 * @param whichday
	 *            0なら一日のみ登録、１なら複数日登録にする
	 */
	protected void addday(final int whichday) {
		// ダイアログの作成
		AlertDialog.Builder dialog1 = new AlertDialog.Builder(
				this);
		// whichday 0 asks for the single day, and 1 asks for the first day of a range whose last
		// day finishDay then asks for.
		if (whichday == 0) {
			dialog1.setTitle(R.string.specified_day_add);
		} else {
			dialog1.setTitle(R.string.specified_day_add_start);
		}
		// EditTextの作成
		final EditText edittext = new EditText(this);
		// Name field for the day; it is left empty with a hint, and the OK handler decides what an
		// empty name becomes.
		edittext.setInputType(InputType.TYPE_CLASS_TEXT);
		edittext.setMaxLines(1);
		edittext.setTextSize(22);
		edittext.setHint(R.string.no_name);
		// DatePickerの作成
		final DatePicker datepicker = new DatePicker(this);
		// 現在の年月日
		final Calendar cCurrent = Calendar.getInstance();
		// Truncated to midnight because the OK handler compares it with the picker date, which is
		// also built at midnight; an untruncated time would reject today itself.
		cCurrent.setTimeInMillis(System.currentTimeMillis());
		cCurrent.set(Calendar.HOUR_OF_DAY, 0);
		cCurrent.set(Calendar.MINUTE, 0);
		cCurrent.set(Calendar.SECOND, 0);
		cCurrent.set(Calendar.MILLISECOND, 0);
		// 現在の年・月・日
		final int mYear;
		final int mMonth;
		final int mDay;
		mYear = cCurrent.get(Calendar.YEAR);
		mMonth = cCurrent.get(Calendar.MONTH);
		mDay = cCurrent.get(Calendar.DAY_OF_MONTH);

		// The picker starts on today; init after the dialog is shown re-sets the same date and
		// adds the change listener.
		datepicker.updateDate(mYear, mMonth, mDay);
		datepicker.setPadding(0, 0, 0, 20);
		// 現在の日付を表示させるテキストビューの作成
		final TextView textView2 = new TextView(this);
		Date date = cCurrent.getTime();
		//フォーマットの変更
		DateFormat sd = DateFormat.getDateInstance(DateFormat.MEDIUM,
				Locale.getDefault());
		// The MEDIUM date plus the "EEEEE" pattern, which gives the full weekday name, form the
		// header, first showing today.
		String localDatetext = sd.format(date);
		// SimpleDateFormatインスタンスの生成
		SimpleDateFormat sdfw = new SimpleDateFormat("EEEEE",
				Locale.getDefault());
		// 曜日の取得、設定
		String weektext = sdfw.format(date);
		textView2.setText(localDatetext + " " + weektext);
		textView2.setTextSize(24);
		textView2.setGravity(Gravity.CENTER);
		textView2.setPadding(0, 0, 0, 30);
		// チェックボックスの作成
		final CheckBox cbox = new CheckBox(this);
		cbox.setText(R.string.set_every_years);

		// LinearLayoutインスタンス
		LinearLayout linearlayout = new LinearLayout(this);
		// 縦並びに設定
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		// テキストフィールドを追加
		linearlayout.addView(textView2);
		// DataPickerを追加
		linearlayout.addView(datepicker);
		// EditTextを追加
		linearlayout.addView(edittext);
		linearlayout.addView(cbox);
		// 上下左右へのパディング追加
		linearlayout.setPadding(20, 5, 20, 5);
		// The ScrollView lets header, picker, name and checkbox stay reachable when the dialog is
		// taller than the screen.
		ScrollView sv = new ScrollView(this);
		sv.addView(linearlayout);
		// AlertDialogへビューを追加
		dialog1.setView(sv);

		// ダイアログの設定
		dialog1.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

						// DatePickerのフォーカスをクリア Clear focus
						datepicker.clearFocus();

						// DatePickerから値を取得 Obtain values
						final int rYear = datepicker.getYear();
						final int rMonth = datepicker.getMonth();
						final int rDay = datepicker.getDayOfMonth();

						SimpleDateFormat sdfd;
						// The deprecated Date constructor takes years since 1900 and a 0-based
						// month and gives local midnight, which matches the truncated bounds
						// below.
						Date mdate = new Date(rYear - 1900, rMonth, rDay);
						sdfd = new SimpleDateFormat("yyyy/M/d", Locale
								.getDefault());
						String mdaytext = sdfd.format(mdate);

						// EditTextから文字列を取得
						SpannableStringBuilder sp = (SpannableStringBuilder) edittext
								.getText();

						// 選択した日が今日から１年後までの間か調べる　
						Calendar mCalendar = Calendar.getInstance();
						mCalendar.setTime(mdate);

						// １年後
						Calendar sCalendar = Calendar.getInstance();
						sCalendar.setTimeInMillis(System.currentTimeMillis());
						sCalendar.add(Calendar.YEAR, 1);
						sCalendar.set(Calendar.HOUR_OF_DAY, 0);
						sCalendar.set(Calendar.MINUTE, 0);
						sCalendar.set(Calendar.SECOND, 0);
						sCalendar.set(Calendar.MILLISECOND, 0);
						// Accepts any date from today's midnight through the same calendar date
						// next year, both ends included; one day past next year's date falls to
						// the rejection dialog.
						if (cCurrent.getTimeInMillis() <= mCalendar
								.getTimeInMillis()
								&& sCalendar.getTimeInMillis() >= mCalendar
										.getTimeInMillis()) {

							String titleTxet;
							// An empty name becomes no_name for a single day, but stays "" for a
							// range so that finishDay's name field opens empty with its hint
							// showing.
							if ("".equals(sp.toString())) {
								if (whichday == 0) {
									titleTxet = (String) getText(R.string.no_name);
								} else {
									titleTxet = "";
								}
							} else {
								titleTxet = sp.toString();
							}

							// A single day is written here with all three keys; a range defers all
							// writes to finishDay, so nothing is saved until the last day is
							// confirmed.
							if (whichday == 0) {
								// SharedPreferencesに設定を保存
								editor = pref.edit();
								editor.putString(
										getspecifidayname() + mdaytext,
										titleTxet);
								editor.putBoolean(getspecifiday()
										+ mdaytext, true);
								editor.putBoolean(getspecifidayEv()
										+ mdaytext, cbox.isChecked());
								editor.commit();
								//リストの更新
								createList();
							} else {
								//最終日設定
								finishDay(titleTxet, mdate,
										cbox.isChecked());
							}

						} else {
							// Out-of-range dates save nothing; the notify and alarm update below
							// still run on both paths.
							new AlertDialog.Builder(SpecifiedDay.this).setMessage(
									R.string.over_year).setTitle(
									R.string.cannot_regist).setIcon(
									android.R.drawable.ic_dialog_alert)
									.setPositiveButton("OK", null).show();
						}

						// 更新
						adapter.notifyDataSetChanged();
						// アラーム画面やアラーム開始時刻を更新
						Alarms.updateAllalarms(SpecifiedDay.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
					}
				});

		dialog1.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});

		final AlertDialog alertDialog = dialog1.create();
		alertDialog.show();

		// Registered after show so the listener can refer to alertDialog; every picker change
		// rewrites the header with the new date and weekday.
		datepicker.init(mYear, mMonth, mDay,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Date edate = new Date(year - 1900, monthOfYear,
								dayOfMonth);
						//フォーマットの変更
						DateFormat sd = DateFormat.getDateInstance(
								DateFormat.MEDIUM, Locale.getDefault());
						String localDatetext = sd.format(edate);

						// SimpleDateFormatインスタンスの生成
						SimpleDateFormat sdfw = new SimpleDateFormat(
								"EEEEE", Locale.getDefault());
						// 曜日の取得、設定
						String weektext = sdfw.format(edate);
						textView2.setText(localDatetext + " "
								+ weektext);
						alertDialog.show();
					}
				});

	}

	/**
	 * 連続した特定日の最終日を登録するダイアログ
	 * 
	 * @param titleTxet
	 *            特定日の名前
	 * 
	 * @param mdate
	 *            開始日
	 * @param isEveryYears
	 *            毎年繰り返す
	 */
	protected void finishDay(String titleTxet, Date mdate,
			boolean isEveryYears) {
		// ダイアログの作成
		AlertDialog.Builder dialog1 = new AlertDialog.Builder(
				this);
		dialog1.setTitle(R.string.specified_day_add_last);

		// EditTextの作成
		final EditText edittext = new EditText(this);
		edittext.setMaxLines(1);
		edittext.setTextSize(22);
		edittext.setInputType(InputType.TYPE_CLASS_TEXT);
		// Pre-fills the name passed on from addday; setSelection puts the cursor after it, and it
		// is skipped when the name is empty.
		edittext.setText(titleTxet);
		if (!"".equals(titleTxet)) {
			edittext.setSelection(titleTxet.length());
		}
		edittext.setHint(R.string.no_name);
		// DatePickerの作成
		final DatePicker datepicker = new DatePicker(this);
		// 現在の年月日
		final Calendar cCurrent = Calendar.getInstance();
		cCurrent.setTimeInMillis(System.currentTimeMillis());
		cCurrent.set(Calendar.HOUR_OF_DAY, 0);
		cCurrent.set(Calendar.MINUTE, 0);
		cCurrent.set(Calendar.SECOND, 0);
		cCurrent.set(Calendar.MILLISECOND, 0);
		// cStart holds the first day of the range; the save loop below advances it in place.
		final Calendar cStart = Calendar.getInstance();
		cStart.setTime(mdate);
		// 開始日の年・月・日
		final int mYear;
		final int mMonth;
		final int mDay;
		mYear = cStart.get(Calendar.YEAR);
		mMonth = cStart.get(Calendar.MONTH);
		mDay = cStart.get(Calendar.DAY_OF_MONTH);

		// The picker opens on the start day, so confirming right away registers a one-day range.
		datepicker.updateDate(mYear, mMonth, mDay);
		datepicker.setPadding(0, 0, 0, 20);
		// 現在の日付を表示させるテキストビューの作成
		final TextView textView2 = new TextView(this);
		Date date = cCurrent.getTime();
		//フォーマットの変更
		DateFormat sd = DateFormat.getDateInstance(DateFormat.MEDIUM,
				Locale.getDefault());
		String localDatetext = sd.format(date);
		// SimpleDateFormatインスタンスの生成
		SimpleDateFormat sdfw = new SimpleDateFormat("EEEEE",
				Locale.getDefault());
		// 曜日の取得、設定
		String weektext = sdfw.format(date);
		textView2.setText(localDatetext + " " + weektext);
		textView2.setTextSize(24);
		textView2.setGravity(Gravity.CENTER);
		textView2.setPadding(0, 0, 0, 30);
		// チェックボックス
		final CheckBox cbox = new CheckBox(this);
		cbox.setText(R.string.set_every_years);
		// Carries over the every-year choice made in addday; the user can still change it here.
		cbox.setChecked(isEveryYears);
		// LinearLayoutインスタンス
		LinearLayout linearlayout = new LinearLayout(this);
		// 縦並びに設定
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		// テキストフィールドを追加
		linearlayout.addView(textView2);
		// DataPickerを追加
		linearlayout.addView(datepicker);
		// EditTextを追加
		linearlayout.addView(edittext);
		linearlayout.addView(cbox);
		// 上下左右へのパディング追加
		linearlayout.setPadding(20, 5, 20, 5);
		ScrollView sv = new ScrollView(this);
		sv.addView(linearlayout);
		// AlertDialogへビューを追加
		dialog1.setView(sv);

		// ダイアログの設定
		dialog1.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// DatePickerのフォーカスをクリア
						datepicker.clearFocus();
						// DatePickerから値を取得
						final int rYear = datepicker.getYear();
						final int rMonth = datepicker.getMonth();
						final int rDay = datepicker.getDayOfMonth();
						// Midnight-local last day, built the same way as the start day, so the two
						// compare by whole days.
						Date edate = new Date(rYear - 1900, rMonth, rDay);

						// EditTextから文字列を取得
						SpannableStringBuilder sp = (SpannableStringBuilder) edittext
								.getText();
						// 選択した日が今日から１年後までの間か調べる　
						Calendar mCalendar = Calendar.getInstance();
						mCalendar.setTime(edate);
						// １年後
						Calendar sCalendar = Calendar.getInstance();
						sCalendar.setTimeInMillis(System.currentTimeMillis());
						sCalendar.add(Calendar.YEAR, 1);
						sCalendar.set(Calendar.HOUR_OF_DAY, 0);
						sCalendar.set(Calendar.MINUTE, 0);
						sCalendar.set(Calendar.SECOND, 0);
						sCalendar.set(Calendar.MILLISECOND, 0);

						Calendar cLast = Calendar.getInstance();
						cLast.setTime(edate);

						// The last day must lie in the same today-to-one-year window as in addday,
						// and must not fall before cStart; otherwise a "less than start" alert is
						// shown and nothing is saved.
						if (cCurrent.getTimeInMillis() <= mCalendar
								.getTimeInMillis()
								&& sCalendar.getTimeInMillis() >= mCalendar
										.getTimeInMillis()) {
							// 最終日が開始日より前になっていないか
							if (cStart.getTimeInMillis() > cLast
									.getTimeInMillis()) {
								new AlertDialog.Builder(
										SpecifiedDay.this)
										.setMessage(R.string.less_than_start)
										.setTitle(R.string.cannot_regist)
										.setIcon(
												android.R.drawable.ic_dialog_alert)
										.setPositiveButton("OK", null)
										.show();
							} else {
								// なっていない場合
								String titleTxet;
								if ("".equals(sp.toString())) {
									// Here an empty name always becomes no_name, unlike the range
									// case in addday, which passed "" on.
									titleTxet = (String) getText(R.string.no_name);
								} else {
									titleTxet = sp.toString();
								}
								// SharedPreferencesに設定を保存
								editor = pref.edit();

								// do-while writes at least one day: start equal to last writes
								// that one day, and a last day two after the start writes three
								// days, each with the same name and every-year flag.
								do {
									Date rDate = cStart.getTime();
									// フォーマットの変更
									SimpleDateFormat sdfd = new SimpleDateFormat(
											"yyyy/M/d",
											Locale.getDefault());
									String mdaytext = sdfd.format(rDate);

									editor.putString(
											getspecifidayname()
													+ mdaytext,
											titleTxet);
									editor.putBoolean(
											getspecifiday()
													+ mdaytext,
											true);
									editor.putBoolean(
											getspecifidayEv()
													+ mdaytext,
											cbox.isChecked());
									// DAY_OF_YEAR addition rolls into the next month and year, so
									// ranges that cross a year end keep going.
									cStart.add(Calendar.DAY_OF_YEAR, 1);
								} while (cStart.getTimeInMillis() <= cLast
										.getTimeInMillis());
								// A single commit after the loop saves the whole range in one
								// write.
								editor.commit();
								createList();
							}

						} else {
							new AlertDialog.Builder(SpecifiedDay.this)
									.setMessage(R.string.over_year)
									.setTitle(R.string.cannot_regist)
									.setIcon(
											android.R.drawable.ic_dialog_alert)
									.setPositiveButton("OK", null).show();
						}
						// 更新
						adapter.notifyDataSetChanged();
						// アラーム画面やアラーム開始時刻を更新
						Alarms.updateAllalarms(SpecifiedDay.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
					}
				});

		dialog1.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});

		final AlertDialog alertDialog = dialog1.create();
		alertDialog.show();

		datepicker.init(mYear, mMonth, mDay,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Date edate = new Date(year - 1900, monthOfYear,
								dayOfMonth);
						// フォーマットの変更
						DateFormat sd = DateFormat.getDateInstance(
								DateFormat.MEDIUM, Locale.getDefault());
						String localDatetext = sd.format(edate);

						// SimpleDateFormatインスタンスの生成
						SimpleDateFormat sdfw = new SimpleDateFormat(
								"EEEEE", Locale.getDefault());
						// 曜日の取得、設定
						String weektext = sdfw.format(edate);
						textView2.setText(localDatetext + " "
								+ weektext);
						alertDialog.show();
					}
				});

	}

	/**
	 * リストを押したときの設定
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

		// The Calendar stored by createList; formatting it with the same pattern gives back the
		// exact keys of this row.
		final Calendar c = adapter.getItem(pos).listDay;

		final Date date = c.getTime();
		// フォーマットの変更
		SimpleDateFormat sdfd = new SimpleDateFormat("yyyy/M/d",
				Locale.getDefault());
		final String daytext = sdfd.format(date);
		// A missing name gives "", which becomes the chooser's title and the change dialog's
		// pre-filled text.
		final String dayname = pref.getString(getspecifidayname()
				+ daytext, "");
		final boolean isEveryYears = pref.getBoolean(getspecifidayEv()
				+ daytext, false);

		String[] str_items = {getText(R.string.change).toString(),
				getText(R.string.setting_delete_button).toString() };
		new AlertDialog.Builder(this).setTitle(dayname).setItems(str_items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Position 0 opens the change dialog with the current values; any other
						// position asks to confirm deletion.
						if (which == 0) {
							changeSpecifiedDay(c, date, dayname, daytext, isEveryYears);
						} else {
							deleteSpecifiedDay(daytext, dayname);
						}
					}
				}).show();

	}

	/**
	 * 特定日の変更の設定
	 * 
	 * @param c
	 *            特定日
	 * @param date
	 *            特定日
	 * @param dayname
	 *            特定日の名前
	 * @param daytext
	 *            特定日の文字列（変換用）
	 * @param isEveryYears
	 *            毎年繰り返す
	 */
	protected void changeSpecifiedDay(final Calendar c,
			final Date date, final String dayname, final String daytext,
			boolean isEveryYears) {
		// ダイアログの作成
		AlertDialog.Builder dialog1 = new AlertDialog.Builder(
				this);
		dialog1.setTitle(R.string.specified_day_change);

		// EditTextの作成
		final EditText edittext = new EditText(this);
		edittext.setMaxLines(1);
		edittext.setTextSize(22);
		edittext.setInputType(InputType.TYPE_CLASS_TEXT);
		// Pre-fills the stored name with the cursor at its end; the selection is skipped for "" to
		// avoid a zero-length call.
		edittext.setText(dayname);
		if (!"".equals(dayname)) {
			edittext.setSelection(dayname.length());
		}
		edittext.setHint(R.string.no_name);
		// DatePickerの作成
		final DatePicker datepicker = new DatePicker(this);

		// 特定日の年・月・日
		final int mYear;
		final int mMonth;
		final int mDay;
		// The picker and header start on the tapped day rather than today.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		datepicker.updateDate(mYear, mMonth, mDay);
		datepicker.setPadding(0, 0, 0, 20);
		// 特定日の日付を表示させるテキストビューの作成
		final TextView textView2 = new TextView(this);
		Date date1 = c.getTime();
		//フォーマットの変更
		DateFormat sd = DateFormat.getDateInstance(DateFormat.MEDIUM,
				Locale.getDefault());
		String localDatetext = sd.format(date1);
		// SimpleDateFormatインスタンスの生成
		SimpleDateFormat sdfw = new SimpleDateFormat("EEEEE",
				Locale.getDefault());
		// 曜日の取得、設定
		String weektext = sdfw.format(date1);
		textView2.setText(localDatetext + " " + weektext);
		textView2.setTextSize(24);
		textView2.setGravity(Gravity.CENTER);
		textView2.setPadding(0, 0, 0, 30);
		// チェックボックス
		final CheckBox cbox = new CheckBox(this);
		cbox.setText(R.string.set_every_years);
		cbox.setChecked(isEveryYears);
		// LinearLayoutインスタンス
		LinearLayout linearlayout = new LinearLayout(this);
		// 縦並びに設定
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		// テキストフィールドを追加
		linearlayout.addView(textView2);
		// DataPickerを追加
		linearlayout.addView(datepicker);
		// EditTextを追加
		linearlayout.addView(edittext);
		linearlayout.addView(cbox);
		// 上下左右へのパディング追加
		linearlayout.setPadding(20, 5, 20, 5);
		ScrollView sv = new ScrollView(this);
		sv.addView(linearlayout);
		// AlertDialogへビューを追加
		dialog1.setView(sv);

		// ダイアログの設定
		dialog1.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// DatePickerのフォーカスをクリア
						datepicker.clearFocus();
						// DatePickerから値を取得
						final int rYear = datepicker.getYear();
						final int rMonth = datepicker.getMonth();
						final int rDay = datepicker.getDayOfMonth();
						Date mdate = new Date(rYear - 1900, rMonth, rDay);
						// SimpleDateFormatインスタンスの生成
						SimpleDateFormat sdfd = new SimpleDateFormat(
								"yyyy/M/d", Locale.getDefault());
						String mdaytext = sdfd.format(mdate);

						// EditTextから文字列を取得
						SpannableStringBuilder sp = (SpannableStringBuilder) edittext
								.getText();

						// 選択した日が今日から１年後までの間か調べる　
						// 現在の年月日
						Calendar cCurrent = Calendar.getInstance();
						// Today's bounds are computed when OK is pressed, so the window check
						// matches the moment of saving, not the moment the dialog opened.
						cCurrent.setTimeInMillis(System.currentTimeMillis());
						cCurrent.set(Calendar.HOUR_OF_DAY, 0);
						cCurrent.set(Calendar.MINUTE, 0);
						cCurrent.set(Calendar.SECOND, 0);
						cCurrent.set(Calendar.MILLISECOND, 0);

						Calendar mCalendar = Calendar.getInstance();
						mCalendar.setTime(mdate);

						// １年後
						Calendar sCalendar = Calendar.getInstance();
						sCalendar.setTimeInMillis(System.currentTimeMillis());
						sCalendar.add(Calendar.YEAR, 1);
						sCalendar.set(Calendar.HOUR_OF_DAY, 0);
						sCalendar.set(Calendar.MINUTE, 0);
						sCalendar.set(Calendar.SECOND, 0);
						sCalendar.set(Calendar.MILLISECOND, 0);

						// The date is unchanged: only name and every-year flag are rewritten, and
						// no range check runs, so an entry stays editable even when it lies
						// outside the window; the on flag is left alone and the list is not
						// rebuilt.
						if (daytext.equals(mdaytext)) {
							String titleTxet;
							// An empty name is stored as no_name in both branches.
							if ("".equals(sp.toString())) {
								titleTxet = (String) getText(R.string.no_name);
							} else {
								titleTxet = sp.toString();
							}
							// SharedPreferencesに設定を保存
							editor = pref.edit();
							editor.putString(getspecifidayname()
									+ mdaytext, titleTxet);
							editor.putBoolean(getspecifidayEv()
									+ mdaytext, cbox.isChecked());
							editor.commit();
						} else if (cCurrent.getTimeInMillis() <= mCalendar
								.getTimeInMillis()
								&& sCalendar.getTimeInMillis() >= mCalendar
								.getTimeInMillis()) {
							String titleTxet;
							if ("".equals(sp.toString())) {
								titleTxet = (String) getText(R.string.no_name);
							} else {
								titleTxet = sp.toString();
							}
							// SharedPreferencesに設定を保存
							editor = pref.edit();
							// A moved date removes all three old keys and writes all three new
							// ones in the same commit, so the day is never listed twice.
							editor.remove(getspecifidayname() + daytext);
							editor.remove(getspecifiday() + daytext);
							editor.remove(getspecifidayEv() + daytext);
							editor.putString(getspecifidayname()
									+ mdaytext, titleTxet);
							editor.putBoolean(getspecifiday()
									+ mdaytext, true);
							editor.putBoolean(getspecifidayEv()
									+ mdaytext, cbox.isChecked());
							editor.commit();
							createList();
						} else {
							// A new date outside the window leaves the old entry as it was.
							new AlertDialog.Builder(SpecifiedDay.this).setMessage(
									R.string.over_year).setTitle(
									R.string.cannot_regist).setIcon(
									android.R.drawable.ic_dialog_alert)
									.setPositiveButton("OK", null).show();
						}
						// 更新
						adapter.notifyDataSetChanged();
						// アラーム画面やアラーム開始時刻を更新
						Alarms.updateAllalarms(SpecifiedDay.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
					}
				});

		dialog1.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});

		final AlertDialog alertDialog = dialog1.create();
		alertDialog.show();

		datepicker.init(mYear, mMonth, mDay,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Date edate = new Date(year - 1900, monthOfYear,
								dayOfMonth);
						// フォーマットの変更
						DateFormat sd = DateFormat.getDateInstance(
								DateFormat.MEDIUM, Locale.getDefault());
						String localDatetext = sd.format(edate);
						// SimpleDateFormatインスタンスの生成
						SimpleDateFormat sdfw = new SimpleDateFormat(
								"EEEEE", Locale.getDefault());
						// 曜日の取得、設定
						String weektext = sdfw.format(edate);
						textView2.setText(localDatetext + " "
								+ weektext);
						alertDialog.show();
					}
				});

	}

	/**
	 * 特定日の削除の設定
	 * 
	 * @param daytext
	 *            特定日の文字列（変換用）
	 * @param dayname
	 *            特定日の名前
	 */
	protected void deleteSpecifiedDay(final String daytext, final String dayname) {

		// アラートダイアログの作成
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				this);
		dialog.setTitle(getString(R.string.specified_day_delete));
		// The stored name is quoted in the message; it can be "" if the name key is missing.
		dialog.setMessage(getString(R.string.specified_day_delete_message, dayname));
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog, int whichButton) {
						// Removes all three keys for the day, then rebuilds the list and updates
						// the alarms.
						editor = pref.edit();
						editor.remove(getspecifidayname() + daytext);
						editor.remove(getspecifiday() + daytext);
						editor.remove(getspecifidayEv() + daytext);
						editor.commit();
						createList();
						// アラーム画面やアラーム開始時刻を更新
						Alarms.updateAllalarms(SpecifiedDay.this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
					}
				});

		dialog.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});

		dialog.show();

	}

	/**
	 * 特定日の名前設定のダイアログ作成
	 * 
	 * @param which
	 *            選択した番目
	 * @param str_items
	 *            設定の名前
	 */
	private void dialogSPName(final int which, CharSequence[] str_items) {
		// テキスト入力を受け付けるビューの作成
		final EditText editText = new EditText(SpecifiedDay.this);
		editText.setMaxLines(1);
		// The field opens with the current set name fully selected, so typing replaces it.
		editText.setText(str_items[which]);
		editText.selectAll();
		editText.setGravity(Gravity.CENTER);
		// A one-shot Timer shows the soft keyboard once the dialog is on screen; it is scheduled
		// after show at the end of this method.
		final Timer timer = new Timer();
		//インプットマネージャーを設定
		final InputMethodManager inputMethodManager = (InputMethodManager) SpecifiedDay.this
				.getSystemService(INPUT_METHOD_SERVICE);
		// タイマーの作成
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread 200 ms after scheduling; it then cancels and purges its
				// own Timer so the thread ends.
				inputMethodManager.showSoftInput(editText, 0);
				timer.cancel();
				timer.purge();
			}
		};

		// 入力を受け付けるためのビューをダイアログに設定します。
		AlertDialog.Builder dialog2 = new AlertDialog.Builder(
				SpecifiedDay.this);
		LinearLayout linearLayout = new LinearLayout(
				SpecifiedDay.this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.addView(editText,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog2.setView(linearLayout);

		dialog2.setTitle(R.string.change_specifiedday_name);
		dialog2.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog, int whichButton) {
						String getText = ((SpannableStringBuilder) editText
								.getText()).toString();
						editor = pref.edit();
						// An empty entry removes "keyspname"+which instead of storing "", and a
						// non-empty entry is stored under that key.
						if ("".equals(getText)) {
							editor.remove("keyspname" + which);
						} else {
							editor.putString("keyspname" + which,
									((SpannableStringBuilder) editText
											.getText()).toString());
						}
						editor.commit();
						//ソフトキーボードを消す
						inputMethodManager.hideSoftInputFromWindow(
								editText.getWindowToken(), 0);
						
						// Reopens SpecifiedDayTab with set 1 and finishes this activity, so
						// screens show the new name when they are built again; this happens from
						// either set.
						Intent intent = new Intent(
								getApplicationContext(),
								SpecifiedDayTab.class);
						intent.putExtra(
								"specifiedday_intent_extra", 1);
						startActivity(intent);
						SpecifiedDay.this.finish();
					}
				});
		dialog2.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				});
		dialog2.show();
		// The 200 ms delay gives the dialog's window time to appear before the keyboard is
		// requested.
		timer.schedule(task, 200);

	}

	protected String getspecifidayname() {
		// Prefix for the name strings; set 1 uses no suffix and every other extraID uses "3".
		return extraID == 1 ? "SpecifiedDayName" : "SpecifiedDayName3";
	}

	protected String getspecifiday() {
		// Prefix for the on flag that createList checks to list a day.
		return extraID == 1 ? "SpecifiedDay" : "SpecifiedDay3";
	}

	protected String getspecifidayEv() {
		// Prefix for the every-year flag that the dialogs write from the checkbox.
		return extraID == 1 ? "SpecifiedDayEveryYears" : "SpecifiedDayEveryYears3";
	}

	protected String getActStr() {
		// Suffix handed to SetHolidays so holidays go into the matching key set.
		return extraID == 1 ? "" : "3";
	}

	protected int getID() {
		// Id sent as GET_CALENDAR_ID: 2 for set 1, 4 otherwise.
		return extraID == 1 ? 2 : 4;
	}

	protected int getActID() {
		// Index into the Alarm.getSPNameCharSeq array: 0 for set 1, 3 otherwise.
		return extraID == 1 ? 0 : 3;
	}

	/** 毎回リストを更新 List up */
	@Override
	protected void onResume() {
		// Rebuilding here picks up changes saved by other screens, such as GetCalendar; on first
		// start the list is built in onCreate and again here.
		super.onResume();
		createList();
	}

	/**アダプターに保存するためのクラス Class to save to adapter */
	protected class IntentItem {
		/**
		 * The day of this row, kept with the time of day createList gave it; only its date is
		 * used.
		 */
		private Calendar listDay;

		/**
		 * Private constructor; items are created only by this activity's createList.
		 */
		private IntentItem(Calendar listDay) {
			this.listDay = listDay;
		}
	}

	/**汎用アダプター General adapter */
	protected class IntentItemArrayAdapter extends ArrayAdapter<IntentItem> {
		/**
		 * Layout inflated for each new row; it must contain the specfiedday and specfieddayname
		 * text views.
		 */
		private int resourceId;

		public IntentItemArrayAdapter(Context context, int resourceId) {
			super(context, resourceId);
			this.resourceId = resourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IntentItem intentItem = getItem(position);
			// Reuses a recycled row when one is given; otherwise it inflates a new one without a
			// parent.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(resourceId, null);
			}

			// 日付の設定
			TextView dayView = (TextView) convertView
					.findViewById(R.id.specfiedday);
			// Shows the MEDIUM date followed by a short weekday in brackets, through the " (E)"
			// pattern.
			Date date = intentItem.listDay.getTime();
			// フォーマットの変更
			DateFormat sd = DateFormat.getDateInstance(DateFormat.MEDIUM,
					Locale.getDefault());
			String localDatetext = sd.format(date);
			// SimpleDateFormatインスタンスの生成
			SimpleDateFormat sdfw = new SimpleDateFormat(" (E)",
					Locale.getDefault());
			// 曜日の取得、設定
			String weektext = sdfw.format(date);
			dayView.setText(localDatetext + weektext);
			// Colour and shadow are set on every call because a recycled row may come from an
			// earlier draw.
			dayView.setTextColor(fontColor);
			if (shadowLayerColor) {
				dayView.setShadowLayer(2.0f, 1, 1, Color.WHITE);
			}

			// 名前の設定
			TextView daynameView = (TextView) convertView
					.findViewById(R.id.specfieddayname);
			SimpleDateFormat sdfd = new SimpleDateFormat("yyyy/M/d",
					Locale.getDefault());
			String daytext = sdfd.format(date);
			// The name is read from pref on every draw, so a name change shows after
			// notifyDataSetChanged without rebuilding the adapter.
			String dayname = pref.getString(getspecifidayname() + daytext, "");
			daynameView.setText(dayname);
			daynameView.setTextColor(fontColor);
			if (shadowLayerColor) {
				daynameView.setShadowLayer(2.0f, 1, 1, Color.WHITE);
			}
			return convertView;
		}
	}

}
