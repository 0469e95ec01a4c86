/*
 * Runs the full-screen alarm screen in its test form and is the base for a subclass whose runtime
 * class is AlarmActivity. onCreate resolves the alarm ID from the launch intent and loads stop and
 * snooze settings from one of three sources. It then starts the ringing service, wakes the screen,
 * builds the layout and arms several Timers for auto-stop, music-end polling, early auto-snooze,
 * stopping for the next alarm and refreshing the music title. Buttons, hardware keys and
 * notification actions all end in stopAlarm or snoozeAlarm, which both go through finishSteps.
 * finishSteps stops the service, cancels every timer and notification, releases the wake lock and
 * finishes the activity.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AlignmentSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import ui.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Protected hooks let a subclass change behaviour: isTest, callService, snoozeSetForSametimeAlarm
 * and stopAlarmForSametimeAlarm. The subclass case is taken when getClass() equals AlarmActivity.
 * Fields filled in onCreate are read later from Timer threads, dialog callbacks and the static
 * receivers.
 */
public class AlarmTestActivity extends Activity {
	
	static final int FP = -1;
	static final int WC = -2;
	
	/**
	 * ID of the ongoing notification built by createNotification. finishSteps cancels it, and
	 * onDestroy also cancels it when the alarm ID is the abnormality sentinel.
	 */
	protected static final int NOTI_ID = 11324;
	/**
	 * Sentinel stored in alarmID when the launch intent cannot be read. While alarmID holds it, no
	 * ringing service is started or stopped, and onDestroy kills the process.
	 */
	private static final String ABNORMALITY_ALARM_ID = "1999";
	/**
	 * Offset added to the numeric alarm ID to form the auto-stop notice ID. For alarm 7 the notice
	 * is posted and cancelled under 2007.
	 */
	private static final int TIME_OUT_NOTI_ID = 2000;
	/**
	 * Stop-button mode. 0 stops at once, 1 asks for confirmation, 2 to 13 open a number or
	 * arithmetic dialog, 14 acts only on a long press, and 15 to 20 open a tap-in-order or
	 * colour-match challenge. sSnoozebutton below uses the same scale for snooze.
	 */
	protected int sStopbutton;
	private int sSnoozebutton;
	/**
	 * Acquired in onCreate. It is released either by finishSteps, two seconds after it starts, or
	 * by onDestroy, whichever runs while it is still held.
	 */
	private PowerManager.WakeLock wakelock;
	protected SharedPreferences pref;
	private SharedPreferences.Editor editor;
	
	/**
	 * Expected answer of the most recently built number dialog. Each new dialog overwrites it, so
	 * only the latest question can be answered correctly.
	 */
	private int number;
	/**
	 * Static so the 30-second resume task can re-enable the mute button of whichever dialog was
	 * built last.
	 */
	static Button mbutton;
	/**
	 * Survives across dialogs. A dialog rebuilt during the 30-second mute therefore creates its
	 * mute button already disabled.
	 */
	private boolean buttonEnable = true;
	/**
	 * Count of correct answers for the stop dialog, starting at 1. Neither a wrong answer nor a
	 * cancel resets it, so progress toward 3 or 5 answers carries over to later dialogs.
	 */
	private int mathProbremsStop = 1;
	private int mathProbremsSnooze = 1;
	
	/**
	 * Numeric string, re-parsed with Integer.parseInt wherever a request code or notification ID
	 * is derived from it.
	 */
	protected String alarmID;
	
	protected boolean changeSnooze;
	
	/**
	 * Snooze interval in minutes. The value "-2" means the interval comes from scustomsnoozeinter
	 * in seconds.
	 */
	protected String ssnoozeinter;
	boolean ssnooze;
	protected boolean ssnoozeflag;
	/**
	 * Maximum snooze count. "0" means no limit; any other value is compared with
	 * alarm.getSnoozeTimes to decide whether snoozing is still allowed.
	 */
	protected String ssnoozetimes;
	private String ssnoozelaunchtiming;
	
	protected boolean choosedSnooze;
	
	private Button snoozebutton;
	private Button stopbutton;
	
	private String sduration;
	private String scustomduration;
	protected static String scustomsnoozeinter;
	private String sstopbuttonsize;
	private String ssnoozebuttonsize;
	private String sstopbuttoncolor;
	private String ssnoozebuttoncolor;
	/**
	 * Hardware-key behaviour codes read in onCreate from the settings Alarm. onKeyDown switches on
	 * them for volume keys, Back and Menu.
	 */
	private int ssidekey;
	private int sbackkey;
	private int smenukey;
	private String sorientation;
	private String salarmautostopinfo;
	private String duringcallkey;
	
	/**
	 * Intent of the running ringing service. finishSteps and onDestroy stop the service through it
	 * and then null it, so the service is stopped only once.
	 */
	protected Intent intent;
	
	protected int restTime;
	
	/**
	 * Auto-stop timer running task. timer3 resumes the sound after a mute, timer5 polls for the
	 * end of the music, timer6 fires an early auto-snooze, timer7 stops before the next alarm and
	 * timer8 refreshes the music title. finishSteps and onDestroy cancel all of them.
	 */
	protected Timer timer;
	protected Timer timer3;
	protected Timer timer5;
	protected Timer timer6;
	protected Timer timer7;
	protected Timer timer8;
	
	protected Alarm alarm;
	
	/**
	 * Session of the ringing service, passed as "alarm_klaxon_session_id" by whoever started it.
	 * AlarmKlaxonStopGuard stops the service only for this session.
	 */
	protected String klaxonSessionId;
	/**
	 * Set when the alarm is ended for the next alarm, so no snooze-time change screen follows.
	 */
	protected boolean skipSnoozeTimeChange;
	/**
	 * Elapsed-realtime moment the auto-stop task on timer is due, -1 while none is armed. A paused
	 * snooze-time selection re-arms the task with the time that was left.
	 */
	protected long silencingEndAt = -1;
	/**
	 * This screen arms no stabilization phase; the pair stays null and -1, so a paused snooze-time
	 * selection has nothing of it to re-arm.
	 */
	protected Timer stabilizationTimer;
	protected long stabilizationEndAt = -1;
	/**
	 * Music-end poll run by timer5; kept so a paused snooze-time selection can start it again.
	 */
	protected TimerTask task5;
	/**
	 * Guards rescheduling of the next-alarm stop on timer: a request runs only while its token
	 * still equals timerGeneration.
	 */
	final Object timerLock = new Object();
	int timerGeneration;
	/**
	 * Read by the shared runnables only to load this class; it holds no entries.
	 */
	public static final String[] STRING_ITEMS = new String[0];
	
	// 鳴動時間経過による自動停止
	TimerTask task = new TimerTask(){
		@Override
		public void run() {
			// Runs on the Timer thread when the ring duration expires. Snoozing is chosen when
			// snooze is on and either the limit is "0" or the limit exceeds the count so far; for
			// example a limit of "3" with 2 snoozes done snoozes, but with 3 done it stops. A
			// notice is posted afterwards when the auto-stop info setting is "1".
			UiHelper.appendLogToFile(AlarmTestActivity.this, "AutoStop\talarmID:" + alarmID);
			if (ssnooze){
				if ("0".equals(ssnoozetimes)){
					snoozeAlarm();
				} else if (Integer.parseInt(ssnoozetimes) > alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.alarmId)){
					snoozeAlarm();
				} else {
					stopAlarm();
				}
			} else {
				stopAlarm();
			}
			if ("1".equals(salarmautostopinfo)){
				timeovernotification(true);
			}
		}
	};
	
	/**
	 * Setup runs in a fixed order. First the alarm ID is resolved, and a failure returns early.
	 * Then come window and wake-lock setup, per-alarm settings, the service start and the
	 * notification. Screen-wide settings must be loaded before the layout is chosen, the layout
	 * must exist before views are looked up, and timers are armed last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assigned first so StopReceiver and SnoozeReceiver can reach this screen. It is not
		// cleared anywhere in this class.
		sInstance = this;

		// Lets the screen show over the lock screen, dismiss the keyguard and stay on while
		// ringing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		Intent i = getIntent();
		Bundle b = i.getExtras();
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		// アラームIDの取得
		try{
			// A missing extras bundle, a missing extra or a non-numeric value throws here and is
			// handled by the catch below.
			alarmID = (String) b.get("alarmid");	
			klaxonSessionId = i.getStringExtra("alarm_klaxon_session_id");
			intent = ServiceIntent.getKlaxonIntent();
			// IDs above 100000 are reduced by 100000, so 100012 becomes 12 before anything else
			// uses the ID.
			if(Integer.parseInt(alarmID) > 100000){
				alarmID = String.valueOf(Integer.parseInt(alarmID) - 100000);
			}
		} catch (Exception e){
			alarmID = ABNORMALITY_ALARM_ID;
			UiHelper.appendLogToFile(this, "OccurreException!!\talarmID:" + alarmID);
			// The alarm ID now equals the sentinel, so finishSteps skips stopping a service. The
			// return skips the rest of the setup.
			finishSteps();
			return;
		}
		
		// AlarmActivityとして起動されたか
		boolean boolAlarmActivity = false;
		// True only when the runtime class is exactly AlarmActivity, never for this class itself.
		if (getClass() == AlarmActivity.class){
			boolAlarmActivity = true;
		}
		
		// アラーム設定からフェールセーフの場合
		if(boolAlarmActivity && i.getBooleanExtra("fgs_fallback", false) && !ABNORMALITY_ALARM_ID.equals(alarmID)){
			
			// 既に鳴っているアラームと同じIDの場合は以下の処理をしない
			String alarmsOn = AlarmGoing.getAlarmGoing();
			// Starts AlarmKlaxon directly only if no alarm is marked as ringing or a different ID
			// is ringing. This prevents a second start for the same alarm.
			if (alarmsOn == null || !alarmsOn.equals(alarmID)){
				// サービス開始(直接呼出し)
				Intent intent = new Intent(getApplicationContext(),
						AlarmKlaxon.class);
				intent.putExtra("alarmid", alarmID);
				// Keeps any Intent already registered. This screen's intent field then points to
				// whichever Intent ServiceIntent holds, so finishSteps stops that one.
				if(ServiceIntent.getKlaxonIntent() == null){
					ServiceIntent.setKlaxonIntent(intent);
				}
				AlarmTestActivity.this.intent = ServiceIntent.getKlaxonIntent();
				// From Android O on, a service started from this path must be started as a
				// foreground service.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					startForegroundService(intent);
				} else {
					startService(intent);
				}
			}
			// The extra is removed and the intent stored back so later getIntent() calls no longer
			// see the fallback flag.
			i.removeExtra("fgs_fallback");
			setIntent(i);
		}
		
		// ステータスバー表示処理
		if (!pref.getBoolean("keyshowstatusbar", false)){
			// Status bar is hidden unless the user enabled keyshowstatusbar.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
        // ActionBarを非表示にする
    	try {
    		// getActionBar() returns null when the window has no action bar. The resulting
    		// exception is swallowed so setup continues.
    		getActionBar().hide();
    	}catch (Exception e){
    		
    	}
    	
		changeSnooze = pref.getBoolean("keysnoozetimechange", false);
		choosedSnooze = false;
	
		// Per-alarm screen-light setting keyed by alarm ID. 2 keeps only the CPU awake, 1 dims the
		// screen and anything else falls through the default label into full brightness.
		int screenLight = Integer.parseInt(pref.getString("keyscreenlight" + alarmID, "0"));
		int sp;
        switch (screenLight){
        case 2:
			sp = PowerManager.PARTIAL_WAKE_LOCK;
			break;
        case 1:
			sp = PowerManager.SCREEN_DIM_WAKE_LOCK;
			break;
        default:
        case 0:
			sp = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
			break;
        }
        
        // ディスプレイを強制的に点灯 or 暗闇点灯へ
    	PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, and ON_AFTER_RELEASE keeps it
		// on briefly after release. The lock is held until finishSteps or onDestroy.
		wakelock = pm.newWakeLock(sp | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "disableLock");
		wakelock.acquire();
    	
		UiHelper.appendLogToFile(this, "LaunchAlarmScreen\talarmID:" + alarmID);
		
    	// isTest() is true in this class, so only the test-screen marker is set. An override
    	// returning false marks both the alarm and its screen as going instead.
    	if (isTest()) {
    		AlarmGoing.setTestAlarmScreenGoing(alarmID);
    	} else {
    		AlarmGoing.setAlarmGoing(alarmID);
    		AlarmGoing.setAlarmScreenGoing(alarmID);
    	}
    	
		AlarmManager am = (AlarmManager) AlarmTestActivity.this.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(AlarmTestActivity.this.getApplicationContext(), AlarmTimerReceiver.class);
		// Cancels any AlarmTimerReceiver broadcast registered under request code alarmID+2000000,
		// and the next block does the same for alarmID+1000000. For alarm 5 these are 2000005 and
		// 1000005.
		PendingIntent pi = PendingIntent.getBroadcast(AlarmTestActivity.this.getApplicationContext(), Integer.parseInt(alarmID) + 2000000, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.cancel(pi);
		
		intent = new Intent(AlarmTestActivity.this.getApplicationContext(), AlarmTimerReceiver.class);
		pi = PendingIntent.getBroadcast(AlarmTestActivity.this.getApplicationContext(), Integer.parseInt(alarmID) + 1000000, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.cancel(pi);
			
		// 通知をキャンセル
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Removes notifications posted under ID 100000 and under alarmID+10000000, for example
		// 10000005 for alarm 5.
		notificationManager.cancel(100000);
		notificationManager.cancel(Integer.parseInt(alarmID)+ 10000000);
			
		alarm = new Alarm(AlarmTestActivity.this, alarmID);
		
		// Chooses where stop and snooze settings come from. ID 0 reads SetAlarm's static values,
		// -1 and 10000 read SettingAlarm's, and every other ID reads the stored Alarm.
		switch(Integer.parseInt(alarmID)){
		case 0:
			setperfAsSetAlarm();
			break;
		case -1:
			setperfAsSetingAlarm();
			break;
		case 10000:
			setperfAsSetingAlarm();
			break;
		default:
			setperfAsList(alarmID);
			break;
		}
		
		// サービス開始
		if(!ABNORMALITY_ALARM_ID.equals(alarmID)){
			// callService stores the started Intent in the intent field so finishSteps can stop it
			// later.
			callService();
		}
		
		// ステータスバー通知の作成
		createNotification();
			
    	// 背景色の設定を行う
   		CreateBackGround background = new CreateBackGround(this);

		// Window background colour components come from CreateBackGround and are combined with
		// Color.argb.
		int alphaColor = background.alphaColor;
		int redColor = background.redColor;
		int greenColor = background.greenColor;
		int brueColor = background.brueColor;
		
		ColorDrawable colorDrawable = new ColorDrawable(Color.argb(alphaColor, redColor, greenColor, brueColor));
		getWindow().setBackgroundDrawable(colorDrawable);
		
		// Screen-wide settings such as button sizes and colours, key behaviour, orientation and
		// auto-stop info are read from an Alarm constructed with the integer 1. They are not read
		// from the ringing alarm.
		Alarm settingalarm = new Alarm(AlarmTestActivity.this, 1);			
		sstopbuttonsize = settingalarm.stopbuttonsize;
		ssnoozebuttonsize = settingalarm.snoozebuttonsize;
		sstopbuttoncolor = settingalarm.stopbuttoncolor;
		ssnoozebuttoncolor = settingalarm.snoozebuttoncolor;
		
		ssidekey = Integer.parseInt(settingalarm.sidekey);
		sbackkey = Integer.parseInt(settingalarm.backkey);
		smenukey = Integer.parseInt(settingalarm.menukey);
		sorientation = settingalarm.alarmorientation;
		salarmautostopinfo = settingalarm.alarmautostopinfo;
		duringcallkey = settingalarm.alarmlaunch;
		ssnoozelaunchtiming = settingalarm.snoozelaunchtiming;
		
		// "0" locks portrait and "1" locks landscape. Any other value leaves the orientation free,
		// and the layout branches below then follow the current configuration.
		if ("0".equals(sorientation)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if ("1".equals(sorientation)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
			
		// Layout is chosen from the stop and snooze size codes "0", "1" and "2". Both "0" gives
		// the plain layout. A stop "1" gives a large stop button unless snooze is also "1", which
		// gives large for both. Any mix of "0" and "2" gives the medium layout. Each non-plain
		// layout has a portrait and a landscape form.
		if ("0".equals(sstopbuttonsize) && "0".equals(ssnoozebuttonsize)){
			setContentView(R.layout.alarmrecived);
		} else if (("1".equals(sstopbuttonsize) && "0".equals(ssnoozebuttonsize)) || ("1".equals(sstopbuttonsize) && "2".equals(ssnoozebuttonsize))){
			if ("0".equals(sorientation)){
				setContentView(R.layout.alarmrecived_large_stop);
			} else if ("1".equals(sorientation)){
				setContentView(R.layout.alarmrecived_large_stop_land);
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					setContentView(R.layout.alarmrecived_large_stop);
				} else {
					setContentView(R.layout.alarmrecived_large_stop_land);
				}
			}
		} else if (("0".equals(sstopbuttonsize) && "1".equals(ssnoozebuttonsize)) || ("2".equals(sstopbuttonsize) && "1".equals(ssnoozebuttonsize))){
			// A large snooze layout is used only while snoozing is still possible. This is the
			// same rule that hides the snooze button further down.
			if (!ssnooze){
				setContentView(R.layout.alarmrecived);
			} else if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) <= alarm.getSnoozeTimes(this, alarm.alarmId)) {
				setContentView(R.layout.alarmrecived);
			} else {
				if ("0".equals(sorientation)){
					setContentView(R.layout.alarmrecived_large_snooze);
				} else if ("1".equals(sorientation)){
					setContentView(R.layout.alarmrecived_large_snooze_land);
				} else {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						setContentView(R.layout.alarmrecived_large_snooze);
					} else {
						setContentView(R.layout.alarmrecived_large_snooze_land);
					}
				}
			}
		} else if ("1".equals(sstopbuttonsize) && "1".equals(ssnoozebuttonsize)){
			if ("0".equals(sorientation)){
				setContentView(R.layout.alarmrecived_large_both);
			} else if ("1".equals(sorientation)){
				setContentView(R.layout.alarmrecived_large_both_land);
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					setContentView(R.layout.alarmrecived_large_both);
				} else {
					setContentView(R.layout.alarmrecived_large_both_land);
				}
			}
		} else if (("2".equals(sstopbuttonsize) && "2".equals(ssnoozebuttonsize)) || ("0".equals(sstopbuttonsize) && "2".equals(ssnoozebuttonsize)) || ("2".equals(sstopbuttonsize) && "0".equals(ssnoozebuttonsize))){
			if ("0".equals(sorientation)){
				setContentView(R.layout.alarmrecived_medium);
			} else if ("1".equals(sorientation)){
				setContentView(R.layout.alarmrecived_medium_land);
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					setContentView(R.layout.alarmrecived_medium);
				} else {
					setContentView(R.layout.alarmrecived_medium_land);
				}
			}
		}
		
		final TextView alarmText = (TextView) findViewById(R.id.alarmText);
		alarmText.setMovementMethod(ScrollingMovementMethod.getInstance());
		// AlarmText領域の高さを設定
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Display disp = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		disp.getSize(size);

	    int heightPix = metrics.heightPixels;
	    float density = metrics.density;
		
		// 大きいボタンが無い縦画面の場合はAlarmText領域を広くする
		if ("0".equals(sstopbuttonsize) && "0".equals(ssnoozebuttonsize) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			// Text area gets 60% of the display height when neither button is large in portrait,
			// and 50% otherwise. On a 2000-pixel-tall display that is 1200 or 1000 pixels.
			alarmText.setMaxHeight((int)(size.y * 0.6));
		} else {
			alarmText.setMaxHeight((int)(size.y * 0.5));
		}
		
		String labelName = alarm.getLabelOrDefault(AlarmTestActivity.this, alarmID);
		alarmText.setText(labelName);
		
		// Snoozeの回数を表示するかチェック
		if (pref.getBoolean("keysnoozetimedisplay", false) && alarm.getSnoozeTimes(this, alarm.alarmId) > 0 ){
			// alarm_text は中央寄せとする
			SpannableStringBuilder SpannedalarmName = new SpannableStringBuilder();
			// When the snooze count is shown, the label is followed by a line with the count, all
			// centre-aligned.
			SpannedalarmName.append(labelName);
			SpannedalarmName.append(System.getProperty("line.separator"));
			SpannedalarmName.append(getString(R.string.alarm_snooze_text2));
			
			// Count 1 uses the singular unit string and any other count the plural one.
			if ( 1 == alarm.getSnoozeTimes(this, alarm.alarmId)) {
				SpannedalarmName.append(" " + alarm.getSnoozeTimes(this, alarm.alarmId) + getString(R.string.one_time));
			} else {
				SpannedalarmName.append(" " + alarm.getSnoozeTimes(this, alarm.alarmId) + getString(R.string.times));
			}
			
			int alarmNameLength = SpannedalarmName.length();
			SpannedalarmName.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, alarmNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			alarmText.setText(SpannedalarmName);
		}

		final TextView timeText = (TextView) findViewById(R.id.timeDisplay);
		TextView amPmText = (TextView) findViewById(R.id.am_pm);
		TextView dateText = (TextView) findViewById(R.id.dateDisplay);
		final TextView specialText = (TextView) findViewById(R.id.speciDisplay);
		final TextView musicnametext = (TextView) findViewById(R.id.musicnameDisplay);
		
		// 音楽名の表示/非表示を設定
		if(!pref.getBoolean("keymusicname", true)){
			musicnametext.setVisibility(View.GONE);
		}
		
		// Posted so it runs after the first layout pass, when getLineCount() reflects the real
		// wrapping. More than 4 lines, or the small-font setting, shrinks both the label and the
		// time text.
		alarmText.post(new Runnable()
		{
			public void run()
			{
				int line = alarmText.getLineCount();
				
				if (pref.getBoolean("keysmallfontalarm", false) || line > 4){
					alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
					timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
				}
			}
		});
		
		// 参照中の音楽名を更新
		final Handler handler8 = new Handler();
		// Refreshes the music title every second starting immediately. The TimerTask runs off the
		// UI thread, so it posts to handler8, created here on the UI thread, before touching the
		// view.
		timer8 = new Timer();
		TimerTask task8 = new TimerTask(){  
	          @Override
	      public  void run()  {  
	            handler8.post( new Runnable() {
					public void run() {
						
						String musicTitle = MediaFinish.getMediaTitle();
						String artistName = MediaFinish.getArtistName();
						// With no artist only the title is shown. If title plus artist exceed 40
						// characters they go on two lines, so 25 plus 20 characters gives two
						// lines and 20 plus 10 gives one "title / artist" line.
						if (("").equals(artistName)){
							musicnametext.setText(musicTitle);
						} else if (musicTitle.length() + artistName.length() > 40){
							SpannableStringBuilder SpannedSpeciName = new SpannableStringBuilder();
							SpannedSpeciName.append(musicTitle);
							SpannedSpeciName.append(System.getProperty("line.separator"));
							SpannedSpeciName.append(artistName);
							int specialSpeciLength = SpannedSpeciName.length();
							SpannedSpeciName.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, specialSpeciLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							musicnametext.setText(SpannedSpeciName);
						} else {
							SpannableStringBuilder SpannedSpeciName = new SpannableStringBuilder();
							SpannedSpeciName.append(musicTitle);
							SpannedSpeciName.append(" / " + artistName);
							int specialSpeciLength = SpannedSpeciName.length();
							SpannedSpeciName.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, specialSpeciLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							musicnametext.setText(SpannedSpeciName);
						}
						// Hides the view while the title is empty. Nothing in this class makes it
						// visible again.
						if (MediaFinish.getMediaTitle().length() == 0){
							musicnametext.setVisibility(View.GONE);
						}
					}            
	            });             
	      }};
      
		timer8.schedule(task8, 0, 1000); 
			
		// A single font colour and an optional white shadow apply to every text view on the
		// screen.
		int fonfColor = GetFontColor.getFonfColor(pref);
        boolean shadowLayerColor = GetFontColor.getShadowLayerColor(pref);
        alarmText.setTextColor(fonfColor);
        timeText.setTextColor(fonfColor);
        amPmText.setTextColor(fonfColor);
        dateText.setTextColor(fonfColor);
        specialText.setTextColor(fonfColor);
        musicnametext.setTextColor(fonfColor);
        if (shadowLayerColor){
        	alarmText.setShadowLayer(2.0f, 1.0f, 1.0f, Color.WHITE);
        	timeText.setShadowLayer(2.0f, 1.0f, 1.0f, Color.WHITE);
        	amPmText.setShadowLayer(2.0f, 1.0f, 1.0f, Color.WHITE);
        	dateText.setShadowLayer(2.0f, 1.0f, 1.0f, Color.WHITE);
        	specialText.setShadowLayer(2.0f, 1.0f, 1.0f, Color.WHITE);
        	musicnametext.setShadowLayer(2.0f, 1.0f, 1.0f, Color.WHITE);
        }
        
        // Builds today's date key as year/month/day without zero padding. Preference keys such as
        // "SpecifiedDay" + key look up a name for the current day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        String key = sdf.format(now.getTime());
        SpannableStringBuilder SpannedSpeciName = new SpannableStringBuilder();
        // The first special-day name is added whenever set. Names 2 to 8 are added only when the
        // alarm enables that list, with a line separator inserted only between entries.
        if (pref.getBoolean("SpecifiedDay" + key, false)){
        	SpannedSpeciName.append(pref.getString("SpecifiedDayName" + key, ""));
        }
        if (alarm.onlySpecifiedDays2 && pref.getBoolean("SpecifiedDay2" + key, false)){
        	if (!SpannedSpeciName.toString().equals("")){
        		SpannedSpeciName.append(System.getProperty("line.separator"));
        	}
        	SpannedSpeciName.append(pref.getString("SpecifiedDayName2" + key, ""));
        }
        if (alarm.onlySpecifiedDays3 && pref.getBoolean("SpecifiedDay3" + key, false)){
        	if (!SpannedSpeciName.toString().equals("")){
        		SpannedSpeciName.append(System.getProperty("line.separator"));
        	}
        	SpannedSpeciName.append(pref.getString("SpecifiedDayName3" + key, ""));
        }
        if (alarm.onlySpecifiedDays4 && pref.getBoolean("SpecifiedDay4" + key, false)){
        	if (!SpannedSpeciName.toString().equals("")){
        		SpannedSpeciName.append(System.getProperty("line.separator"));
        	}
        	SpannedSpeciName.append(pref.getString("SpecifiedDayName4" + key, ""));
        }
        if (alarm.onlySpecifiedDays5 && pref.getBoolean("SpecifiedDay5" + key, false)){
        	if (!SpannedSpeciName.toString().equals("")){
        		SpannedSpeciName.append(System.getProperty("line.separator"));
        	}
        	SpannedSpeciName.append(pref.getString("SpecifiedDayName5" + key, ""));
        }
        if (alarm.onlySpecifiedDays6 && pref.getBoolean("SpecifiedDay6" + key, false)){
        	if (!SpannedSpeciName.toString().equals("")){
        		SpannedSpeciName.append(System.getProperty("line.separator"));
        	}
        	SpannedSpeciName.append(pref.getString("SpecifiedDayName6" + key, ""));
        }
        if (alarm.onlySpecifiedDays7 && pref.getBoolean("SpecifiedDay7" + key, false)){
        	if (!SpannedSpeciName.toString().equals("")){
        		SpannedSpeciName.append(System.getProperty("line.separator"));
        	}
        	SpannedSpeciName.append(pref.getString("SpecifiedDayName7" + key, ""));
        }
        if (alarm.onlySpecifiedDays8 && pref.getBoolean("SpecifiedDay8" + key, false)){
        	if (!SpannedSpeciName.toString().equals("")){
        		SpannedSpeciName.append(System.getProperty("line.separator"));
        	}
        	SpannedSpeciName.append(pref.getString("SpecifiedDayName8" + key, ""));
        }
        // Hidden when no special-day name applies today.
        if (SpannedSpeciName.toString().equals("")){
        	specialText.setVisibility(View.GONE);
        } else {
        	specialText.setText(SpannedSpeciName.toString());
        }

		// sduration "0" means no automatic stop. "-1" stops when the music ends, "-2" uses
		// scustomduration seconds, and any other numeric string is a duration in seconds.
		if (!"0".equals(sduration)){
			if ("-1".equals(sduration)){
				// 音楽終了時間の確認(1秒毎に確認し、音楽が終了した場合にはアラームを終了させる)
				timer5 = new Timer();
				// Marks the music-end tracker as in use. The poll below then acts once when
				// MediaFinish reports the end and clears the flag afterwards.
				MediaFinish.setUsing();
				task5 = new TimerTask(){
					@Override
					public void run() {
						if (MediaFinish.getMediaFinish()){
							UiHelper.appendLogToFile(AlarmTestActivity.this, "MediaFinishStop\talarmID:" + alarmID);
							if (ssnooze){
								if ("0".equals(ssnoozetimes)){
									snoozeAlarm();
								} else if (Integer.parseInt(ssnoozetimes) > AlarmTestActivity.this.alarm.getSnoozeTimes(AlarmTestActivity.this, AlarmTestActivity.this.alarm.alarmId)){
									snoozeAlarm();
								} else {
									stopAlarm();
								}
							} else {
								stopAlarm();
							}
							if ("1".equals(salarmautostopinfo)){
								timeovernotification(true);
							}
							MediaFinish.setClear();
						}
					}
				};
				
				timer5.schedule(task5, 0, 1000);
					
			} else if ("-2".equals(sduration)){
				if (!"0".equals(scustomduration)){
					timer = new Timer();
					// Subtracts time already rung since alarm.time when that time is known and
					// inside the window. With scustomduration "90" and 10 s elapsed, the task runs
					// in 80000 ms; otherwise the full 90000 ms is used.
					if (alarm.time != 0
							&& (System.currentTimeMillis() - alarm.time) >= 0
							&& (Integer.parseInt(scustomduration) * 1000) - (System.currentTimeMillis() - alarm.time) >= 0) {
						timer.schedule(task, silencingDelay((Integer.parseInt(scustomduration)
								* 1000)
								- (System.currentTimeMillis() - alarm.time)));
					} else {
						timer.schedule(task,
								silencingDelay(Integer.parseInt(scustomduration) * 1000));
					}
				}
			} else if (sduration != null){
		
				timer = new Timer();
				// Same elapsed-time compensation as the custom case, using sduration seconds. "60"
				// with 15 s elapsed gives a delay of 45000 ms.
				if ( alarm.time != 0 && (System.currentTimeMillis() - alarm.time) >= 0 && (Integer.parseInt(sduration) * 1000) - (System.currentTimeMillis() - alarm.time) >= 0) {
					timer.schedule(task, silencingDelay((Integer.parseInt(sduration) * 1000) - (System.currentTimeMillis() - alarm.time)));
				} else {
					timer.schedule(task, silencingDelay(Integer.parseInt(sduration) * 1000));
				}
			}
		}
		
		// With launch timing "1", snooze fires automatically 5 s before one snooze interval has
		// passed since the alarm time. This only happens while the snooze limit has not been
		// reached.
		if ("1".equals(ssnoozelaunchtiming) && ssnooze){
			// スヌーズ回数が上限に達していない場合のみ
			if ("0".equals(ssnoozetimes) || Integer.parseInt(ssnoozetimes) > alarm.getSnoozeTimes(this, alarm.alarmId)){
				TimerTask task6 = new TimerTask(){
					@Override
					public void run() {
						snoozeAlarm();
					}
				};
				
				// An interval in minutes such as "5" with 20 s elapsed gives 300000 − 20000 − 5000
				// = 275000 ms. With "-2" the custom interval is in seconds, so "120" gives 120000
				// − elapsed − 5000.
				if (Integer.parseInt(ssnoozeinter) != -2) {
					timer6 = new Timer();
					if (alarm.time != 0
							&& (System.currentTimeMillis() - alarm.time) >= 0
							&& (Integer.parseInt(ssnoozeinter) * 60000)
									- (System.currentTimeMillis() - alarm.time) - 5000 >= 0) {
						timer6.schedule(task6, (Integer.parseInt(ssnoozeinter)
								* 60000)
								- (System.currentTimeMillis() - alarm.time)
								- 5000);
					} else {
						timer6.schedule(task6,
								(Integer.parseInt(ssnoozeinter) * 60000) - 5000);
					}
				} else {
					timer6 = new Timer();
					if (alarm.time != 0
							&& (System.currentTimeMillis() - alarm.time) >= 0
							&& (Integer.parseInt(scustomsnoozeinter) * 1000)
									- (System.currentTimeMillis() - alarm.time) - 5000 >= 0) {
						timer6.schedule(task6,
								(Integer.parseInt(scustomsnoozeinter) * 1000)
										- (System.currentTimeMillis() - alarm.time)
										- 5000);
					} else {
						timer6.schedule(task6,
								(Integer.parseInt(scustomsnoozeinter) * 1000) - 5000);
					}
				}
			}
		}
		
		// 【次にくるアラームの確認(6秒より後に次のアラームの時刻があれば、その5秒前にこのアラームを停止させる)】
		final int token7 = timerGeneration;
		new Thread(new Runnable(){
			public void run(){
				// Runs on its own thread. If the next alarm is more than 6 s away, this one is
				// ended 5 s before it; for a next alarm 60000 ms away, task7 runs after 55000 ms.
				// Long.MAX_VALUE means no next alarm.
				long[] newRintone = Alarms.getNextTime(AlarmTestActivity.this, true);
				Long nextAlarmTime = newRintone[0];
				if (nextAlarmTime != Long.MAX_VALUE && nextAlarmTime - System.currentTimeMillis() > 6000){
					TimerTask task7 = new TimerTask(){
						@Override
						public void run() {
							stopForNextAlarm();
						}
					};
					
					synchronized (timerLock) {
						if (token7 == timerGeneration) {
							timer7 = new Timer();
							timer7.schedule(task7, (nextAlarmTime - System.currentTimeMillis()) - 5000);
						}
					}
				}
			}
		}).start();

		// 【同時刻アラームの確認】
		if (!pref.getBoolean("keyautostopsametimealarm", false)) {
			// Created on the UI thread so dialogs built from the scanning thread are shown on it.
			final Handler handler = new Handler();

			Thread thread = new Thread(new Runnable() {

				public void run() {
					// Scans alarm IDs 1 to 502. A dialog is posted for each other alarm whose
					// stored keyTime equals this alarm's time. This happens only when running as
					// AlarmActivity with a nonzero ID and a known time.
					for (Integer sametimealarmID = 1; sametimealarmID <= 502; sametimealarmID++) {
						if (getComponentName().getClassName().equals(
								"jp.cytanex.SmartAlarm.AlarmActivity")
								&& Integer.parseInt(alarmID) != 0
								&& Integer.parseInt(alarmID) != sametimealarmID
								&& alarm.time != 0
								&& alarm.time == pref.getLong(
										"keyTime" + sametimealarmID, 0)) {

							String label = pref.getString("keylabel"
									+ sametimealarmID, "");
							// Missing or empty labels fall back to the generic alarm text.
							if (label == null || label.length() == 0) {
								label = getString(R.string.alarm_alarm_text);
							}
							final String alarmname = label;
							
							final int sametimealarmID2 = sametimealarmID;

							handler.post(new Runnable() {

								public void run() {
									AlertDialog.Builder dlgSameTimealarm = new AlertDialog.Builder(
											AlarmTestActivity.this);
									dlgSameTimealarm.setTitle(alarmname);
									dlgSameTimealarm
											.setMessage(getString(
													R.string.sametime_alarm_message,
													alarmname));
									dlgSameTimealarm
											.setPositiveButton(
													R.string.alarm_stop_text,
													new DialogInterface.OnClickListener() {

														public void onClick(
																DialogInterface dialog,
																int which) {
															// Both dialog buttons delegate to hooks that are
															// empty in this class.
															stopAlarmForSametimeAlarm(sametimealarmID2);
														}
													});
									dlgSameTimealarm
											.setNegativeButton(
													R.string.alarm_snooze_text,
													new DialogInterface.OnClickListener() {

														public void onClick(
																DialogInterface dialog,
																int which) {
															snoozeSetForSametimeAlarm(sametimealarmID2);
														}
													});
									dlgSameTimealarm.show();
								}
							});
						}
					}
				}
			});
			thread.start();
		}

		stopbutton = (Button) findViewById(R.id.stopbutton);
		stopbutton.setTextColor(fonfColor);
		stopbutton.setBackgroundResource(getStopBottonColor(0));
		
		float scale = getResources().getDisplayMetrics().density;
		// Size "2" sets an explicit 260 by 120 dp size converted to pixels. At density 2.0 that is
		// (int)(260·2+0.5) = 520 by 240 px.
		if ("2".equals(sstopbuttonsize)){
		    int height = (int) (120 * scale + 0.5f);
		    int width = (int) (260 * scale + 0.5f);
			stopbutton.setHeight(height);
		    stopbutton.setWidth(width);
		    stopbutton.setTextSize(40);
		}
		
		stopbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In mode 14 a normal tap only shows a hint, and the action runs from the
				// long-click listener below.
				if (sStopbutton != 14) {
					UiHelper.appendLogToFile(AlarmTestActivity.this, "PushStopButton\talarmID:" + alarmID);
					stopsteps();
				} else {
					Toast.makeText(AlarmTestActivity.this,
							R.string.button_long_press_message, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		
		stopbutton.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View arg0) {
				if (sStopbutton == 14) { 
					UiHelper.appendLogToFile(AlarmTestActivity.this, "PushStopButton\talarmID:" + alarmID);
					stopAlarm();
				}
				// Returning false leaves the long press unconsumed, so Android also delivers the
				// click on release, which in mode 14 shows the hint toast.
				return false;
			}
		});
		
		snoozebutton = (Button) findViewById(R.id.snoozebutton);
		snoozebutton.setTextColor(fonfColor);
		snoozebutton.setBackgroundResource(getStopBottonColor(1));
		if ("2".equals(ssnoozebuttonsize)){
		    int height = (int) (120 * scale + 0.5f);
		    int width = (int) (260 * scale + 0.5f);
			snoozebutton.setHeight(height);
		    snoozebutton.setWidth(width);
		    snoozebutton.setTextSize(40);
		}
		
		// Hidden when snooze is off or the snooze count has reached a nonzero limit. For limit "2"
		// with 2 snoozes done, the button is gone.
		if (!ssnooze){
			snoozebutton.setVisibility(View.GONE);
		} else if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) <= alarm.getSnoozeTimes(this, alarm.alarmId)){
			snoozebutton.setVisibility(View.GONE);
		}
		
		snoozebutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (sSnoozebutton != 14) {
					UiHelper.appendLogToFile(AlarmTestActivity.this, "PushSnoozeButton\talarmID:" + alarmID);
					snoozesteps();
				} else {
					Toast.makeText(AlarmTestActivity.this,
							R.string.button_long_press_message, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		
		snoozebutton.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View arg0) {
				if (sSnoozebutton == 14) {
					UiHelper.appendLogToFile(AlarmTestActivity.this, "PushSnoozeButton\talarmID:" + alarmID);
					snoozeAlarm();
				}
				return false;
			}
		});
		
		UiHelper.appendLogToFile(this, "CreatedAlarmScreen\talarmID:" + alarmID);
		
		if (Integer.parseInt(alarmID) > 100000){
			stopAlarm();
		}
	}
		
	/**
	 * Ends this alarm shortly before the next one rings: task7 runs it 5 s before the next alarm,
	 * as does AlarmTestActivity$2 action 4.
	 */
	void stopForNextAlarm() {
		// Cleared before ending so the snooze-time change is not applied when
		// stopping for the next alarm.
		changeSnooze = false;
		skipSnoozeTimeChange = true;
		UiHelper.appendLogToFile(this, "StopForNextAlarm\talarmID:" + alarmID);
		if (ssnooze){
			if ("0".equals(ssnoozetimes)){
				snoozeAlarm();
			} else if (Integer.parseInt(ssnoozetimes) > alarm.getSnoozeTimes(this, alarm.alarmId)){
				snoozeAlarm();
			} else {
				stopAlarm();
			}
		} else {
			stopAlarm();
		}
		if ("1".equals(salarmautostopinfo)){
			// false selects the "stopped for next alarm" text in
			// timeovernotification instead of the duration text.
			timeovernotification(false);
		}
	}
	
	/**
	 * Starts AlarmTestKlaxon and keeps its Intent in the field so finishSteps and onDestroy can
	 * stop the same service.
	 */
	protected void callService(){
		intent = new Intent(AlarmTestActivity.this.getApplicationContext(),
				AlarmTestKlaxon.class);
		intent.putExtra("alarmid", alarmID);
		startService(intent);
	}
	
	/**
	 * Starts the ringing service through AlarmKlaxonStopGuard, which opens a new klaxon session
	 * for it. The intent and the session are kept only when the start went through, so
	 * finishSteps and the stop guard then act on that service.
	 */
	protected void startRealAlarmService(Intent serviceIntent) {
		String sessionId = AlarmKlaxonStopGuard.tryStart(this, serviceIntent);
		if (sessionId != null) {
			klaxonSessionId = sessionId;
			intent = serviceIntent;
		}
	}
	
	/**
	 * Notes when the auto-stop task falls due and hands the delay on unchanged.
	 */
	protected long silencingDelay(long delay) {
		silencingEndAt = SystemClock.elapsedRealtime() + delay;
		return delay;
	}
	
	/**
	 * Cancels the auto-stop timer, the music-end poll and any stabilization timer, as while the
	 * user picks a snooze time. The other timers keep running.
	 */
	protected void cancelAlarmTimers() {
		if (timer != null){
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (timer5 != null){
			timer5.cancel();
			timer5.purge();
			timer5 = null;
		}
		if (stabilizationTimer != null){
			stabilizationTimer.cancel();
			stabilizationTimer.purge();
			stabilizationTimer = null;
		}
		silencingEndAt = -1;
		stabilizationEndAt = -1;
	}
	
	/**
	 * Re-arms what cancelAlarmTimers stopped when the snooze-time selection is cancelled: the
	 * auto-stop task after the time it had left, and the music-end poll if it was running.
	 */
	protected void resumeAlarmTimersAfterSnoozeSelection(PausedAlarmTimers paused) {
		if (paused == null) {
			return;
		}
		if (paused.silencingRemaining > 0) {
			timer = new Timer();
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					task.run();
				}
			}, silencingDelay(paused.silencingRemaining));
		}
		if (paused.repeatRunning && task5 != null) {
			timer5 = new Timer();
			timer5.schedule(new TimerTask(){
				@Override
				public void run() {
					task5.run();
				}
			}, 0, 1000);
		}
	}
	
	void snoozesteps() {
		// Mode 0 snoozes at once, 1 asks first, 2 to 13 open the number dialog, and 15 to 20 the
		// tap-in-order or colour-match challenge. Mode 14 and unknown codes do nothing here because
		// long press handles 14.
		switch (sSnoozebutton) {
		
		case 0:
			snoozeAlarm();
			break;
		case 1:
			AlertDialog.Builder dlg = new AlertDialog.Builder(
					AlarmTestActivity.this);
			dlg.setTitle(R.string.alarm_snooze_title);
			dlg.setMessage(R.string.alarm_snooze_message);
			dlg.setIcon(R.drawable.ic_launcher_midiam);
			dlg.setPositiveButton(R.string.positive_button_message,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							snoozeAlarm();
						}
					});
			dlg.setNegativeButton(R.string.negative_button_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dlg.show();
			break;
		case 2:
        case 3:
		case 4:
		case 5:
		case 6:
		case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
			// 計算問題の場合
        	createNumberDialog(snoozebutton, "");
			break;
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			AlarmClearMethodPreviewDialog.showAction(this, String.valueOf(sSnoozebutton),
					getString(R.string.alarm_snooze_title), new Runnable() {
						public void run() {
							snoozeAlarm();
						}
					}, null);
			break;
		}
	}

	void stopsteps() {
		// Same mode mapping as snoozesteps but ending in stopAlarm. Mode 14 is left to the
		// long-click path.
		switch (sStopbutton) {
		
		case 0:
		case 21: // the default "slide to stop": this screen has no slider, so a tap stops
			stopAlarm();
			break;
		case 1:
			AlertDialog.Builder dlg = new AlertDialog.Builder(
					AlarmTestActivity.this);
			dlg.setTitle(R.string.alarm_stop_title);
			dlg.setMessage(R.string.alarm_stop_message);
			dlg.setIcon(R.drawable.ic_launcher_midiam);
			dlg.setPositiveButton(R.string.positive_button_message,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							stopAlarm();
						}
					});
			dlg.setNegativeButton(R.string.negative_button_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dlg.show();
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
			// 計算問題の場合
        	createNumberDialog(stopbutton, "");
			break;
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			AlarmClearMethodPreviewDialog.showAction(this, String.valueOf(sStopbutton),
					getString(R.string.alarm_stop_title), new Runnable() {
						public void run() {
							stopAlarm();
						}
					}, null);
			break;
		}
	}
			
	/**
	 * Builds and shows one question dialog for the given button. The answer goes into the number
	 * field. OK compares the typed text with it: a correct answer ends the alarm or, in
	 * multi-question modes, increments the counter and calls this method again. A wrong answer
	 * calls it again with an error message. The "another problem" button also rebuilds it, so
	 * every question is a fresh dialog.
	 */
	private void createNumberDialog(final Button targetButton, final String message)  {
		
		UiHelper.appendLogToFile(this, "createNumberDialog\talarmID:" + alarmID);
		
		final EditText editText = new EditText(this);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setMaxLines(1);
		editText.setTextSize(40);
		editText.setGravity(Gravity.CENTER);
		
		editText.requestFocus();
		
		// One-shot timer, started after the dialog shows, that opens the soft keyboard on the UI
		// thread and cancels itself.
		final Timer timer = new Timer();
		final InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		final Handler handler = new Handler();
		TimerTask task = new TimerTask(){  
		public  void run()  {  
			handler.post( new Runnable() {
				public void run() {
					//ソフトキーボードを表示
					inputMethodManager.showSoftInput(editText,0);
					timer.cancel();
					timer.purge();
				}
			});
		}};
		
		// Shows the keyboard whenever the field gains focus and hides it when focus leaves.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					//ソフトキーボードを表示
                    inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				} else {
					//ソフトキーボードを閉じる
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		/**
		 * 回答と判定に必要な変数定義
		 */
		int buttonnumber;
		
		// The mode of the button that opened the dialog selects both the question type and the
		// number of answers required.
		if (targetButton == stopbutton){
			buttonnumber = sStopbutton;
		} else {
			buttonnumber = sSnoozebutton;
		}
		
		Random rand = new Random();
		
		/**
		 * 問題の生成
		 */
		final TextView question = new TextView(this);
		switch(buttonnumber){
		// 4桁の数字入力
		case 2:
		case 12:
		case 13:
			// Modes 2, 12 and 13 show a random number from 1000 to 9999 that must be typed back
			// exactly.
			number = rand.nextInt(9000) + 1000;
			question.setText(String.valueOf(number));
			break;
		case 3:
		case 6:
		case 9:
			// Modes 3, 6 and 9 pick one of four operations on operands from 1 to 10.
			int number3 = rand.nextInt(4);
			if (number3 == 0){ // 足し算
				int q3_a = rand.nextInt(10) + 1;
				int q3_b = rand.nextInt(10) + 1;
				number = q3_a + q3_b;	
				question.setText(String.valueOf(q3_a) + getString(R.string.plus) + String.valueOf(q3_b) + getString(R.string.equal));
			} else if (number3 == 1){ // 引き算
				int q4_b = rand.nextInt(10) + 1;
				int q4_a = rand.nextInt(10) + 1;
				int q4_c = q4_a + q4_b;
				// Subtraction is built from an addition so the answer is always positive. With
				// q4_a 7 and q4_b 3 it shows 10 − 3 = and expects 7.
				number = q4_a;
				question.setText(String.valueOf(q4_c) + getString(R.string.minus) + String.valueOf(q4_b) + getString(R.string.equal));
			} else if (number3 == 2){ // かけ算
				int q5_a = rand.nextInt(10) + 1;
				int q5_b = rand.nextInt(10) + 1;
				number =  q5_a * q5_b;
				question.setText(String.valueOf(q5_a) + getString(R.string.multiplication) + String.valueOf(q5_b) + getString(R.string.equal));
			} else {  // わり算
				int q6_b = rand.nextInt(10) + 1;
				int q6_a = rand.nextInt(10) + 1;
				int q6_c = q6_a * q6_b;
				// Division is built from a product so it is always exact. With q6_a 4 and q6_b 6
				// it shows 24 ÷ 6 = and expects 4.
				number = q6_a;
				question.setText(String.valueOf(q6_c) + getString(R.string.division) + String.valueOf(q6_b) + getString(R.string.equal));
			}
			break;
		case 4:
		case 7:
		case 10:
			// Modes 4, 7 and 10 use operands up to 100 for addition and subtraction, and up to 20
			// for multiplication and division.
			int number2 = rand.nextInt(4);
			if (number2 == 0){ // 足し算
				int q3_a = rand.nextInt(100) + 1;
				int q3_b = rand.nextInt(100) + 1;
				number = q3_a + q3_b;	
				question.setText(String.valueOf(q3_a) + getString(R.string.plus) + String.valueOf(q3_b) + getString(R.string.equal));
			} else if (number2 == 1){ // 引き算
				int q4_b = rand.nextInt(100) + 1;
				int q4_a = rand.nextInt(100) + 1;
				int q4_c = q4_a + q4_b;
				number = q4_a;
				question.setText(String.valueOf(q4_c) + getString(R.string.minus) + String.valueOf(q4_b) + getString(R.string.equal));
			} else if (number2 == 2){ // かけ算
				int q5_a = rand.nextInt(20) + 1;
				int q5_b = rand.nextInt(20) + 1;
				number =  q5_a * q5_b;
				question.setText(String.valueOf(q5_a) + getString(R.string.multiplication) + String.valueOf(q5_b) + getString(R.string.equal));
			} else {  // わり算
				int q6_b = rand.nextInt(20) + 1;
				int q6_a = rand.nextInt(20) + 1;
				int q6_c = q6_a * q6_b;
				number = q6_a;
				question.setText(String.valueOf(q6_c) + getString(R.string.division) + String.valueOf(q6_b) + getString(R.string.equal));
			}
			break;
		case 5:
		case 8:
		case 11:
			// Modes 5, 8 and 11 use three operands up to 1000 for addition and subtraction, and
			// two up to 100 for multiplication and division.
			int number1 = rand.nextInt(4);
			if (number1 == 0){  // 足し算(3つの数)
				int q1_a = rand.nextInt(1000) + 1;
				int q1_b = rand.nextInt(1000) + 1;
				int q1_c = rand.nextInt(1000) + 1;
				number = q1_a + q1_b + q1_c;
				question.setText(String.valueOf(q1_a) + getString(R.string.plus) + String.valueOf(q1_b) + getString(R.string.plus) + String.valueOf(q1_c) + getString(R.string.equal));
			} else if (number1 == 1) { // 引き算(3つの数)
				int q2_a = rand.nextInt(1000) + 1;
				int q2_b = rand.nextInt(1000) + 1;
				int q2_c = rand.nextInt(1000) + 1;
				int q2_d = q2_a + q2_b + q2_c;
				// The total minus the first two operands leaves the third. With 300, 200 and 100
				// it shows 600 − 300 − 200 = and expects 100.
				number = q2_c;
				question.setText(String.valueOf(q2_d) + getString(R.string.minus) + String.valueOf(q2_a) + getString(R.string.minus) + String.valueOf(q2_b) + getString(R.string.equal));
			} else if (number1 == 2){ // かけ算
				int q5_a = rand.nextInt(100) + 1;
				int q5_b = rand.nextInt(100) + 1;
				number =  q5_a * q5_b;
				question.setText(String.valueOf(q5_a) + getString(R.string.multiplication) + String.valueOf(q5_b) + getString(R.string.equal));
			} else {  // わり算
				int q6_b = rand.nextInt(100) + 1;
				int q6_a = rand.nextInt(100) + 1;
				int q6_c = q6_a * q6_b;
				number = q6_a;
				question.setText(String.valueOf(q6_c) + getString(R.string.division) + String.valueOf(q6_b) + getString(R.string.equal));
			}
			break;
		default:
			break;
		}
		
		question.setTextSize(40);
        question.setGravity(Gravity.CENTER);
		
        /**
         * メッセージTextViewの作成
         */
       	TextView num = new TextView(this);
       	String str = "";
       		
       	// Multi-question modes pass the current counter into the instruction string, so the user
       	// sees which question of 3 or 5 this is.
       	switch(buttonnumber){
       	case 2:
       		str += getString(R.string.alarm_stop_number_message);
       		break;
       	case 3:
       	case 4:
       	case 5:
       		str += getString(R.string.alarm_stop_question_message);
       		break;
       	case 6:
       	case 7:
       	case 8:
       		if (targetButton == stopbutton){
       			str += getString(R.string.alarm_stop_question_message_x3, mathProbremsStop);
       		} else {
       			str += getString(R.string.alarm_stop_question_message_x3, mathProbremsSnooze);
       		}
       		break;
       	case 9:
       	case 10:
       	case 11:
       		if (targetButton == stopbutton){
       			str += getString(R.string.alarm_stop_question_message_x5, mathProbremsStop);
       		} else {
       			str += getString(R.string.alarm_stop_question_message_x5, mathProbremsSnooze);
       		}
       		break;
       	case 12:
       		if (targetButton == stopbutton){
       			str += getString(R.string.alarm_stop_number_message_x3, mathProbremsStop);
       		} else {
       			str += getString(R.string.alarm_stop_number_message_x3, mathProbremsSnooze);
       		}
       		break;
       	case 13:
       		if (targetButton == stopbutton){
       			str += getString(R.string.alarm_stop_number_message_x5, mathProbremsStop);
       		} else {
       			str += getString(R.string.alarm_stop_number_message_x5, mathProbremsSnooze);
       		}
       		break;
       	}
       	
       	// A non-empty message, used after a wrong answer, is placed above the instructions with a
       	// blank line between.
       	if ("".equals(message)){
       		num.setText(str);
       	} else {
       		num.setText(message + "\n\n" + str);
       	}
       	
   		num.setTextSize(20);
   		num.setPadding(20, 0, 20, 0);
   			
   		mbutton = new Button(this);
   		mbutton.setText(R.string.mute);
   		mbutton.setTextSize(16);
   		
   		if (buttonEnable) {
   			mbutton.setEnabled(true);
   		} else {
   			mbutton.setEnabled(false);
   		}
   		
   		mbutton.setOnClickListener(new View.OnClickListener() {

   			// Pauses the sound and disables this button. The 30-second task then resumes the
   			// sound, and the flag lets rebuilt dialogs keep the button disabled until then.
   			public void onClick(View v) {
   				AlarmKlaxon.pauseAlarm();
   				
   				mbutton.setEnabled(false);
   				buttonEnable = false;
   				
   				/**
   				 * 30秒待ってからアラーム再開
   				 */
   				final Handler handler = new Handler();
   					
   				timer3 = new Timer();
   				TimerTask task3 = new TimerTask(){
   					public  void run()  {  
   						// Clears its own timer first, so finishSteps finds nothing left to cancel
   						// for the mute.
   						if (timer3 != null){
   							timer3.cancel();
   							timer3.purge();
   							timer3 = null;
   						}
   						AlarmKlaxon.resumeAlarm(AlarmTestActivity.this);
   						
   						// Re-enabling the view is posted to the UI thread because this task runs
   						// on the Timer thread.
   						handler.post( new Runnable() {
   							public void run() {
   								mbutton.setEnabled(true);
   							}
   						});
   						
   						buttonEnable = true;
   					} 
   				};
   				
   				timer3.schedule(task3, 30000);
   			}
   		});
   		
   		// The dialog content is a vertical layout. The question block holds instructions,
   		// question, input field and the keyboard and mute buttons; two digit rows and a
   		// clear/another row are appended only in ten-key mode.
   		LinearLayout mainLayout = new LinearLayout(this);
       	mainLayout.setOrientation(LinearLayout.VERTICAL);
       	
       	LinearLayout questionLayout = new LinearLayout(this);
       	questionLayout.setOrientation(LinearLayout.VERTICAL);
       	questionLayout.setGravity(Gravity.CENTER);
       	questionLayout.addView(num);
       	questionLayout.addView(question);
       	questionLayout.addView(editText);
       	
       	Button keybutton = new Button(this);
       	keybutton.setTextSize(16);
       	LinearLayout.LayoutParams buttonParam1 = new LinearLayout.LayoutParams(
   	            LinearLayout.LayoutParams.WRAP_CONTENT,
   	            LinearLayout.LayoutParams.WRAP_CONTENT);
       	buttonParam1.weight = 1;
       	
       	LinearLayout buttonLayout1 = new LinearLayout(this);
       	buttonLayout1.setOrientation(LinearLayout.HORIZONTAL);
       	buttonLayout1.setGravity(Gravity.CENTER);
       	buttonLayout1.setWeightSum(2);
       	buttonLayout1.addView(keybutton, buttonParam1);
       	buttonLayout1.addView(mbutton, buttonParam1);
       	questionLayout.addView(buttonLayout1);
      	
   		float scale = getResources().getDisplayMetrics().density;
   		
   		LinearLayout.LayoutParams scparam = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.WRAP_CONTENT,
	            LinearLayout.LayoutParams.WRAP_CONTENT);
		scparam.weight = 1;
		Button sc1 = new Button(this);
		// tenKeyButtonSet sets text size 24. The setTextSize(40) that follows replaces it, so the
		// order of these calls decides the final size.
		tenKeyButtonSet(editText, sc1, "1");
		sc1.setPadding(12, 8, 12, 20);
		// Digit keys are 80 dp tall, which is (int)(80·2+0.5) = 160 px at density 2.0.
		int height = (int) (80 * scale + 0.5f);
		sc1.setHeight(height);
		sc1.setTextSize(40);
		
		Button sc2 = new Button(this);
		tenKeyButtonSet(editText, sc2, "2");
		sc2.setPadding(12, 8, 12, 20);
		sc2.setHeight(height);
		sc2.setTextSize(40);
		
		Button sc3 = new Button(this);
		tenKeyButtonSet(editText, sc3, "3");
		sc3.setPadding(12, 8, 12, 20);
		sc3.setHeight(height);
		sc3.setTextSize(40);
		
		Button sc4 = new Button(this);
		tenKeyButtonSet(editText, sc4, "4");
		sc4.setPadding(12, 8, 12, 20);
		sc4.setHeight(height);
		sc4.setTextSize(40);
		
		Button sc5 = new Button(this);
		tenKeyButtonSet(editText, sc5, "5");
		sc5.setPadding(12, 8, 12, 20);
		sc5.setHeight(height);
		sc5.setTextSize(40);
		
		LinearLayout tenKey1Layout = new LinearLayout(this);
		tenKey1Layout.setOrientation(LinearLayout.HORIZONTAL);
		tenKey1Layout.setGravity(Gravity.CENTER);
		tenKey1Layout.setWeightSum(5);
		tenKey1Layout.addView(sc1, scparam);
		tenKey1Layout.addView(sc2, scparam);
		tenKey1Layout.addView(sc3, scparam);
		tenKey1Layout.addView(sc4, scparam);
		tenKey1Layout.addView(sc5, scparam);
		
		Button sc6 = new Button(this);
		tenKeyButtonSet(editText, sc6, "6");
		sc6.setPadding(12, 8, 12, 20);
		sc6.setHeight(height);
		sc6.setTextSize(40);
		
		Button sc7 = new Button(this);
		tenKeyButtonSet(editText, sc7, "7");
		sc7.setPadding(12, 8, 12, 20);
		sc7.setHeight(height);
		sc7.setTextSize(40);
		
		Button sc8 = new Button(this);
		tenKeyButtonSet(editText, sc8, "8");
		sc8.setPadding(12, 8, 12, 20);
		sc8.setHeight(height);
		sc8.setTextSize(40);
		
		Button sc9 = new Button(this);
		tenKeyButtonSet(editText, sc9, "9");
		sc9.setPadding(12, 8, 12, 20);
		sc9.setHeight(height);
		sc9.setTextSize(40);
		
		Button sc0 = new Button(this);
		tenKeyButtonSet(editText, sc0, "0");
		sc0.setPadding(12, 8, 12, 20);
		sc0.setHeight(height);
		sc0.setTextSize(40);
		
		LinearLayout tenKey2Layout = new LinearLayout(this);
		tenKey2Layout.setOrientation(LinearLayout.HORIZONTAL);
		tenKey2Layout.setGravity(Gravity.CENTER);
		tenKey2Layout.setWeightSum(5);
		tenKey2Layout.addView(sc6, scparam);
		tenKey2Layout.addView(sc7, scparam);
		tenKey2Layout.addView(sc8, scparam);
		tenKey2Layout.addView(sc9, scparam);
		tenKey2Layout.addView(sc0, scparam);
		
		LinearLayout.LayoutParams buttonParam2 = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.WRAP_CONTENT,
	            LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParam2.weight = 1;
				
		Button clearbutton = new Button(this);
		clearbutton.setText(R.string.clear);
		clearbutton.setTextSize(16);
		clearbutton.setOnClickListener(new View.OnClickListener() {
			
			// A tap deletes the last character and moves the cursor to the end. It does nothing on
			// an empty field.
			public void onClick(View v) {
				String sNumber = editText.getText().toString();
				if (sNumber.length() > 0) {
					String sNumber2 = sNumber.substring(0, sNumber.length() - 1);
					editText.setText(sNumber2);
					editText.setSelection(editText.getText().length());
				}
			}
		});
		clearbutton.setOnLongClickListener(new View.OnLongClickListener() {
			
			// A long press empties the field. Returning true consumes it, so no tap-delete
			// follows.
			public boolean onLongClick(View arg0) {
				editText.setText("");
				return true;
			}
		});
			
		Button anothernumberbutton = new Button(this);
		anothernumberbutton.setText(R.string.another_problem);
		anothernumberbutton.setTextSize(16);
		
		LinearLayout buttonLayout2 = new LinearLayout(this);
		buttonLayout2.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout2.setGravity(Gravity.CENTER);
		buttonLayout2.setWeightSum(2);
		buttonLayout2.addView(clearbutton, buttonParam2);
		buttonLayout2.addView(anothernumberbutton, buttonParam2);
		
		mainLayout.addView(questionLayout);
		// USE_TENKEY decides whether the on-screen digit rows are shown initially and sets the
		// toggle button's label.
		if (pref.getBoolean("USE_TENKEY", false)){
			mainLayout.addView(tenKey1Layout);
			mainLayout.addView(tenKey2Layout);
			mainLayout.addView(buttonLayout2);
			keybutton.setText(R.string.use_keyboard);
		} else {
			keybutton.setText(R.string.use_tenkey);
		}
		
		final int buttonnumber2 = buttonnumber;
		
		/**
		 * 止めるダイアログ構成
		 */
		final AlertDialog.Builder dialog = new AlertDialog.Builder(AlarmTestActivity.this);
		ScrollView scrollview = new ScrollView(AlarmTestActivity.this);
		scrollview.addView(mainLayout);
		if (targetButton == stopbutton){
			dialog.setTitle(R.string.alarm_stop_title);
    	} else {
    		dialog.setTitle(R.string.alarm_snooze_title);
    	}
		
		dialog.setView(scrollview);
		dialog.setIcon(R.drawable.ic_launcher_midiam);
		dialog.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						//ソフトキーボードを閉じる
				    	inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				    	
						SpannableStringBuilder inputNum = (SpannableStringBuilder) editText
								.getText();
						// Compares text rather than numbers, so input with a leading zero such as
						// "07" does not match 7.
						if (String.valueOf(number).equals(inputNum.toString())) {
							if (targetButton == stopbutton) {
								switch (buttonnumber2) {
					       		case 2:
					       		case 3:
					       		case 4:
					       		case 5:
					       			stopAlarm();
					       			break;
					       		case 6:
					       		case 7:
					       		case 8:
					       		case 12:
									// The counter starts at 1, so three correct answers are
									// needed. The first two raise it to 2 and 3 and each open a
									// new question, and the third finds 3 ≥ 3 and stops. The
									// five-question modes work the same way up to 5.
									if (mathProbremsStop >= 3) {
					   					stopAlarm();
					   				} else {
					   					mathProbremsStop++;
					   					createNumberDialog(targetButton, "");
					   				}
					       			break;
					       		case 9:
					       		case 10:
					       		case 11:
					       		case 13:
									if (mathProbremsStop >= 5) {
					   					stopAlarm();
					   				} else {
					   					mathProbremsStop++;
					   					createNumberDialog(targetButton, "");
					   				}
					       			break;
								}
							} else {
								switch (buttonnumber2) {
					       		case 2:
					       		case 3:
					       		case 4:
					       		case 5:
					       			snoozeAlarm();
					       			break;
					       		case 6:
					       		case 7:
					       		case 8:
					       		case 12:
									if (mathProbremsSnooze >= 3) {
										snoozeAlarm();
					   				} else {
					   					mathProbremsSnooze++;
					   					createNumberDialog(targetButton, "");
					   				}
					       			break;
					       		case 9:
					       		case 10:
					       		case 11:
					       		case 13:
									if (mathProbremsSnooze >= 5) {
										snoozeAlarm();
					   				} else {
					   					mathProbremsSnooze++;
					   					createNumberDialog(targetButton, "");
					   				}
					       			break;
								}
							}
						} else {
							// A wrong answer clears the field, shows a toast and rebuilds the
							// dialog with the message. The number modes use a plain mismatch text,
							// and the arithmetic modes pass number into the message string.
							String message = "";
							switch (buttonnumber2) {
							case 2:
							case 12:
							case 13:
								message += getString(R.string.number_diff_message);
					   			break;
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
							case 10:
							case 11:
								message += getString(R.string.question_diff_message, number);
								break;
							}

							editText.setText("");
							Toast.makeText(AlarmTestActivity.this, message, Toast.LENGTH_LONG).show();
							createNumberDialog(targetButton, message);
						}
					}
				});
	
		final EditText editText2 = editText;
		final InputMethodManager inputMethodManager2 = inputMethodManager;
		// Cancel only hides the keyboard. The alarm keeps ringing and the answer counter keeps its
		// value.
		dialog.setNegativeButton(R.string.setting_cancel_button,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//ソフトキーボードを閉じる
		    	inputMethodManager2.hideSoftInputFromWindow(editText2.getWindowToken(), 0);
			}
		});
		
		AlertDialog dialog2 = dialog.create();
		dialog2.show();
		
		// Without the ten-key rows, the soft keyboard is opened 200 ms after the dialog appears.
		if (!pref.getBoolean("USE_TENKEY",false)){
			timer.schedule(task, 200);
		} else {
			timer.cancel();
		}
		
		final AlertDialog dialog3 = dialog2;
		
		final LinearLayout mainLayout2 = mainLayout;
		final LinearLayout tenKey1Layout2 = tenKey1Layout;
       	final LinearLayout tenKey2Layout2 = tenKey2Layout;
       	final LinearLayout buttonLayout = buttonLayout2;
       	final Button keybutton2 = keybutton;
		
		keybutton.setOnClickListener(new View.OnClickListener(){

			// Switches input mode in place and persists the choice in USE_TENKEY. Removing the
			// rows shows the keyboard, adding them hides it. Later dialogs start in the stored
			// mode.
			public void onClick(View v) {
				if (pref.getBoolean("USE_TENKEY", false)){
					
					mainLayout2.removeView(tenKey1Layout2);
				   	mainLayout2.removeView(tenKey2Layout2);
				   	mainLayout2.removeView(buttonLayout);
				   	
					//ソフトキーボードを表示
	        		inputMethodManager2.showSoftInput(editText2, InputMethodManager.SHOW_FORCED);
					
					editor = pref.edit();
				    editor.remove("USE_TENKEY");
				    editor.commit();
				    keybutton2.setText(R.string.use_tenkey);
				    dialog3.show();
				} else {
					mainLayout2.addView(tenKey1Layout2);
				   	mainLayout2.addView(tenKey2Layout2);
				   	mainLayout2.addView(buttonLayout);
				   		
					//ソフトキーボードを閉じる
					inputMethodManager2.hideSoftInputFromWindow(editText2.getWindowToken(), 0);
					editor = pref.edit();
					editor.putBoolean("USE_TENKEY", true);
					editor.commit();
					keybutton2.setText(R.string.use_keyboard);
					dialog3.show();
				}
			}
		});

		final AlertDialog dialog4 = dialog2;
		
		anothernumberbutton.setOnClickListener(new View.OnClickListener(){

			// Replaces the current question with a new one. The correct-answer counter is not
			// changed.
			public void onClick(View v) {
				//ダイアログを閉じる
		    	dialog4.cancel();

		    	createNumberDialog(targetButton,"");
			}
			
		});
	}

	/**
	 * Sets a digit key's label and makes a tap append that digit to the field, leaving the cursor
	 * at the end.
	 */
	private void tenKeyButtonSet(final EditText editText,
			Button sc1, final String number) {
		sc1.setText(number);
   		sc1.setTextSize(24);
   		
   		sc1.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				editText.setText(editText.getText() + number);
	   			editText.setSelection(editText.getText().length());
			}
   		});
	}
	
	/**
	 * Argument 0 reads the stop-button colour and anything else the snooze colour. Codes 0 to 4
	 * map to drawables, and unknown codes fall through the default label to the black drawable.
	 */
	private int getStopBottonColor(int i){
		int stopbuttoncolor = 0;
		if (i == 0){
			 stopbuttoncolor =  Integer.parseInt(sstopbuttoncolor);
		} else {
			stopbuttoncolor = Integer.parseInt(ssnoozebuttoncolor);
		}
		
		switch(stopbuttoncolor){
		default:
		case 0:
			return R.drawable.alarm_klaxon_button_black;
		case 1:
			return R.drawable.alarm_klaxon_button_pink;
		case 2:
			return R.drawable.alarm_klaxon_button_red;
		case 3:
			return R.drawable.alarm_klaxon_button_green;
		case 4:
			return R.drawable.alarm_klaxon_button_blue;
		}
	}
	
	
	/**
	 * アラームリスト情報表示(通常)
	 */
	
	private void setperfAsList(String alarmID){
		
		// アラーム停止パターン設定
		sduration = alarm.duration;
		// Copies the stored alarm's duration, button modes and snooze settings into the fields
		// that onCreate, the timers and the key handlers read.
		scustomduration = alarm.customDuration;
		// アラーム(停止ボタン)
		sStopbutton = Integer.parseInt(alarm.stopButton);
		// アラーム(スヌーズボタン)
		sSnoozebutton = Integer.parseInt(alarm.snoozeButton);
		// スヌーズ設定
		ssnooze = alarm.snooze;
		ssnoozeinter = alarm.snoozeInterval;
		scustomsnoozeinter = alarm.customSnoozeInterval;
		ssnoozetimes = alarm.snoozeTimes;
		ssnoozeflag = alarm.snoozeFlag;
	}
	
	/**
	 * アラームリスト情報表示(新規追加)
	 */
	
	private void setperfAsSetAlarm(){
		
		// アラーム停止パターン設定
		sduration = SetAlarm.getCduration();
		// Reads the same settings from SetAlarm's static values. A button mode that fails to parse
		// falls back to 0, which acts at once.
		scustomduration = SetAlarm.getCcustomduration();
		
		// アラーム(停止ボタン)
		try{
			sStopbutton = Integer.parseInt(SetAlarm.getCstopbutton());
		} catch(Exception e) {
			sStopbutton = 0;
		}
		
		// アラーム(スヌーズボタン)
		try{
			sSnoozebutton = Integer.parseInt(SetAlarm.getCsnoozebutton());
		} catch(Exception e) {
			sSnoozebutton = 0;
		}
		
		// スヌーズ設定
		ssnooze = SetAlarm.isCsnooze();
		ssnoozeinter = SetAlarm.getCsnoozeinter();
		scustomsnoozeinter = SetAlarm.getCcustomsnoozeinter();
		ssnoozetimes = SetAlarm.getCsnoozetimes();
	}
	
	/**
	 * アラームリスト情報表示(編集)
	 */
	
	private void setperfAsSetingAlarm(){
		
		// アラーム停止パターン設定
		sduration = SettingAlarm.getCduration();
		// Same as setperfAsSetAlarm but from SettingAlarm, including the fallback to mode 0 on
		// unparsable button modes.
		scustomduration = SettingAlarm.getCcustomduration();
		
		// アラーム(停止ボタン)
		try{
			sStopbutton = Integer.parseInt(SettingAlarm.getCstopbutton());
		} catch(Exception e) {
			sStopbutton = 0;
		}
		
		// アラーム(スヌーズボタン)
		try{
			sSnoozebutton = Integer.parseInt(SettingAlarm.getCsnoozebutton());
		} catch(Exception e) {
			sSnoozebutton = 0;
		}
		
		// スヌーズ設定
		ssnooze = SettingAlarm.isCsnooze();
		ssnoozeinter = SettingAlarm.getCsnoozeinter();
		scustomsnoozeinter = SettingAlarm.getCcustomsnoozeinter();
		ssnoozetimes = SettingAlarm.getCsnoozetimes();
	}
	
	/**
	 * Removes any auto-stop notice, refreshes the status-bar alarm icon state and then tears the
	 * screen down through finishSteps.
	 */
	public void stopAlarm(){
		
		cleartimeovernotification();
		
		// ステータスバーアイコン確認
		Alarms.checkAlarmsforStatusBarIcon(AlarmTestActivity.this);
		
		finishSteps();
	}
	
	/**
	 * In this class snooze only shows a toast, clears the auto-stop notice, refreshes the
	 * status-bar icon and finishes. It schedules no new alarm here.
	 */
	public void snoozeAlarm(){

		// スヌーズ設定のメッセージを表示
		String message = getString(R.string.alarm_alert_snooze_preview_set);
		Message msg = new Message();
		msg.obj = message;
		// Goes through the UI-thread handler because this method is also called from Timer
		// threads, where a toast cannot be shown directly.
		handler.sendMessage(Message.obtain(msg));
		
		cleartimeovernotification();
		
		// ステータスバーアイコン確認
		Alarms.checkAlarmsforStatusBarIcon(this);
		
		finishSteps();
	}
	
	/**
	 * Created while the activity is constructed, so its messages are handled on that thread,
	 * normally the main thread. It shows the message object as a long toast.
	 */
	protected Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			Toast.makeText(AlarmTestActivity.this, 
					(String) msg.obj, 
					Toast.LENGTH_LONG)
					.show();
		}
	};
	
	protected void snoozeSetForSametimeAlarm(int sametimealarmID){};
	
	protected void stopAlarmForSametimeAlarm(int sametimealarmID){};
	
	/**
	 * Posts the ongoing alarm notification. When the smart-watch setting is on, it also posts a
	 * second notification with snooze and stop actions that reach the static receivers.
	 */
	protected void createNotification() {

		// 通知の作成
		int ICON = R.drawable.stat_notify_alarm;
		String title = alarm.getLabelOrDefault(getApplicationContext(), alarmID);
		String text = getString(R.string.alarm_notification_text);
		Intent intent = new Intent(getApplicationContext(),
				AlarmTestActivity.class);
		// Tapping the notification brings this activity forward. SINGLE_TOP reuses an instance
		// already on top instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder;
		/*
		 *  8.0以上 (API lv 26以上)の場合は通知チャンネルIDを含むNotificationBuilderを生成
		 */
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// 8.0以上の通知を行う際は、通知チャンネルを登録する必要あり
			NotificationChannel channel = new NotificationChannel(
					"NOTIFICATION",
					getString(R.string.notificaton_category),
					NotificationManager.IMPORTANCE_LOW );
			// Registering a channel that already exists with the same ID is allowed, so this runs
			// on every call.
			channel.setShowBadge(false);
			nm.createNotificationChannel(channel);
			notificationBuilder = new NotificationCompat.Builder(this, "NOTIFICATION");
		}else{
			notificationBuilder = new NotificationCompat.Builder(this);
		}
		notificationBuilder.setContentIntent(pintent);
		notificationBuilder.setSmallIcon(ICON);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setContentText(text);
		nm.notify(NOTI_ID, notificationBuilder.build());
		
		/**
		 * スマートウォッチ対応 start
		 */
		if (pref.getBoolean("keysmartwatchnoti", false)){
			
			String bigtext = alarm.getLabelOrDefault(getApplicationContext(), alarmID);
			Intent intentsnooze = new Intent(this, SnoozeReceiver.class);
			// Both action PendingIntents use the alarm ID as request code. They still stay
			// distinct because their Intents target different receiver classes.
			PendingIntent piSnooze = PendingIntent.getBroadcast(this, Integer.parseInt(alarmID), 
					intentsnooze, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
			
			Intent intentstop = new Intent(this, StopReceiver.class);
			PendingIntent piStop = PendingIntent.getBroadcast(this, Integer.parseInt(alarmID), 
					intentstop, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
			
			NotificationCompat.Builder wearbuilder;
			/*
			 *  8.0以上 (API lv 26以上)の場合は通知チャンネルIDを含むNotificationBuilderを生成
			 */
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				// 8.0以上の通知を行う際は、通知チャンネルを登録する必要あり
				NotificationChannel wearchannel = new NotificationChannel(
						"SMARTWATCH_NOTIFICATION",
						getString(R.string.notificaton_smartwatch),
						NotificationManager.IMPORTANCE_DEFAULT );
				wearchannel.setShowBadge(false);
				nm.createNotificationChannel(wearchannel);
				wearbuilder = new NotificationCompat.Builder(this, "SMARTWATCH_NOTIFICATION");
			}else{
				wearbuilder = new NotificationCompat.Builder(this);
			}
			wearbuilder.setContentIntent(pintent);
			wearbuilder.setSmallIcon(ICON);
			wearbuilder.setContentText(bigtext);
			wearbuilder.addAction(0, getString(R.string.alarm_snooze_text), piSnooze);
			wearbuilder.addAction(0, getString(R.string.alarm_stop_text), piStop);

			// This notification ID is cancelled alongside NOTI_ID in finishSteps.
			nm.notify(12467, wearbuilder.build());
		}
		/**
		 * スマートウォッチ対応 end
		 */
	}
	
	public static class StopReceiver extends BroadcastReceiver{
		/**
		 * Acts on the last screen recorded in sInstance. Nothing happens if no screen was created
		 * in this process.
		 */
		public void onReceive(Context context, Intent intent) {
			if (sInstance != null){
				sInstance.stopAlarm();
			}
		}
	}
	
	public static class SnoozeReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			if (sInstance != null){
				sInstance.snoozeAlarm();
			}
		}
	}
	
	/**
	 * Posts a self-cancelling notice that the alarm ended on its own, stamped with the current
	 * time. autostop true uses the duration text, false the next-alarm text.
	 */
	private void timeovernotification(Boolean autostop) {
		// 通知の作成
		String title = getString(R.string.alarm_notify_auto_stop, 
				alarm.getLabelOrDefault(this, alarmID));
		
		int ICON = R.drawable.stat_notify_alarm;
		Intent intent = new Intent(
				getApplicationContext(),
				SnoozeNotificationReceiver.class);
		intent.setAction("timeover");
		// Request code alarmID+2000, so alarm 5 uses 2005, matching the notification ID built from
		// TIME_OUT_NOTI_ID.
		PendingIntent pintent = PendingIntent.getBroadcast(getApplicationContext(),
				Integer.parseInt(alarmID) + 2000, intent,
				PendingIntent.FLAG_IMMUTABLE);
		
		String text;
		Calendar calendar = Calendar.getInstance();
		
		if (autostop) {
			text = getString(R.string.alarm_notify_auto_stop_text,
					Alarms.formatTime(getApplicationContext(), calendar));
		} else {
			text = getString(R.string.alarm_notify_auto_stop_text_for_next,
					Alarms.formatTime(getApplicationContext(), calendar));
		}
		
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder;
		/*
		 *  8.0以上 (API lv 26以上)の場合は通知チャンネルIDを含むNotificationBuilderを生成
		 */
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// 8.0以上の通知を行う際は、通知チャンネルを登録する必要あり
			NotificationChannel channel = new NotificationChannel(
					"NOTIFICATION",
					getString(R.string.notificaton_category),
					NotificationManager.IMPORTANCE_LOW );
			channel.setShowBadge(false);
			nm.createNotificationChannel(channel);
			notificationBuilder = new NotificationCompat.Builder(this, "NOTIFICATION");
		}else{
			notificationBuilder = new NotificationCompat.Builder(this);
		}
		notificationBuilder.setContentIntent(pintent);
		notificationBuilder.setTicker(title);
		notificationBuilder.setSmallIcon(ICON);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setContentText(text);
		notificationBuilder.setAutoCancel(true);
		nm.notify(Integer.parseInt(alarmID) + TIME_OUT_NOTI_ID, notificationBuilder.build());
	}
	
	/**
	 * Shows the playback notice that PlaybackNoticeState hands back, in the view this screen
	 * registered with it: the title, and the message on a second line when there is one. The view
	 * is hidden while both are empty.
	 */
	static void _access$300(final AlarmTestActivity activity, final View target, final String title, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				String text = title == null ? "" : title;
				if (message != null && message.length() > 0) {
					text = text.length() == 0 ? message : text + System.getProperty("line.separator") + message;
				}
				if (target instanceof TextView) {
					((TextView) target).setText(text);
				}
				target.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
			}
		});
	}
	
	protected void cleartimeovernotification(){
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Same ID formula as timeovernotification, so it removes exactly that alarm's notice.
		nm.cancel( Integer.parseInt(alarmID) + TIME_OUT_NOTI_ID);
	}
	
	public void onResume(){
		super.onResume();
		// Re-applied on every resume so the screen still shows over the lock screen after
		// returning.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
	
	/**
	 * Always true here. It selects the test-screen markers in onCreate, finishSteps and onDestroy.
	 */
	protected boolean isTest(){
		return true;
	}
	
	/**
	 * Shared teardown for stop, snooze, auto-stop and failed start. It stops the service, removes
	 * both notifications and cancels every timer. It then clears the going markers, schedules the
	 * wake-lock release and finishes.
	 */
	protected void finishSteps() {
		UiHelper.appendLogToFile(this, "alarmID:" + alarmID);
		synchronized (timerLock) {
			timerGeneration++;
		}
		
		// 問題発生時はServiceは呼ばれない
		if (!ABNORMALITY_ALARM_ID.equals(alarmID)){
			// Nulling intent and the shared klaxonIntent keeps onDestroy from stopping the service
			// a second time.
			if (intent != null){
				stopService(intent);
				intent = null;
				ServiceIntent.klaxonIntent = null;
			}
		}
	
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(NOTI_ID);
		nm.cancel(12467);
		
		try {
			if (timer != null){
				timer.cancel();
				timer.purge();
				timer = null;
			}
			
			if (timer3 != null){
				timer3.cancel();
				timer3.purge();
				timer3 = null;
			}
			
			if (timer5 != null){
				timer5.cancel();
				timer5.purge();
				timer5 = null;
			}
			
			if (timer6 != null){
				timer6.cancel();
				timer6.purge();
				timer6 = null;
			}
			
			if (timer7 != null){
				timer7.cancel();
				timer7.purge();
				timer7 = null;
			}
			
			if (timer8 != null){
				timer8.cancel();
				timer8.purge();
				timer8 = null;
			}
			
		} catch (Exception e){}
		
		if (isTest()) {
			AlarmGoing.setTestAlarmScreenGoing(null);
		} else {
			AlarmGoing.setAlarmGoing(null);
			AlarmGoing.setAlarmScreenGoing(null);
		}
		
		// Releases the wake lock 2000 ms later rather than at once, keeping the screen awake
		// briefly while the activity finishes.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				timer.cancel();
				timer.purge();
				if (wakelock != null && wakelock.isHeld()) { 
			        try {
			        	wakelock.release();
						wakelock=null;
			        } catch (Exception e) {
					}
				}	
			}
		};
		timer.schedule(task, 2000);
		finish();
	}
	
	/**
	 * Repeats the teardown in case the activity is destroyed without finishSteps. Null and isHeld
	 * checks make running it again after finishSteps harmless.
	 */
	public void onDestroy(){
		super.onDestroy();
		
		if (!ABNORMALITY_ALARM_ID.equals(alarmID)){
			if (intent != null){
				stopService(intent);
				intent = null;
				ServiceIntent.klaxonIntent = null;
			}
		}
		
		try {
			if (timer != null){
				timer.cancel();
				timer.purge();
				timer = null;
			}
			
			if (timer3 != null){
				timer3.cancel();
				timer3.purge();
				timer3 = null;
			}
			
			if (timer5 != null){
				timer5.cancel();
				timer5.purge();
				timer5 = null;
			}
			
			if (timer6 != null){
				timer6.cancel();
				timer6.purge();
				timer6 = null;
			}
			
			if (timer7 != null){
				timer7.cancel();
				timer7.purge();
				timer7 = null;
			}
			
			if (timer8 != null){
				timer8.cancel();
				timer8.purge();
				timer8 = null;
			}
			
		} catch (Exception e){}
		
		if (isTest()) {
			AlarmGoing.setTestAlarmScreenGoing(null);
		} else {
			AlarmGoing.setAlarmGoing(null);
			AlarmGoing.setAlarmScreenGoing(null);
		}
		
		UiHelper.appendLogToFile(this, "alarmID:" + alarmID);		
		
		if (wakelock != null && wakelock.isHeld()) { 
	        try {
	        	wakelock.release();
				wakelock=null;
	        } catch (Exception e) {
			}
		}
		
		// After a failed start, the notifications are removed and the whole process is killed.
		if (ABNORMALITY_ALARM_ID.equals(alarmID)){
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(NOTI_ID);
			nm.cancel(12467);
			
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * Volume keys follow ssidekey, Back follows sbackkey and Menu follows smenukey. Handled cases
	 * return true so the key has no further effect, and unmatched keys or codes fall through to
	 * the default handling.
	 */
	public boolean onKeyDown(final int keyCode, KeyEvent event){
		
    	if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			// 0 turns the volume down, 1 runs the stop path, 2 the snooze path, 3 stops without
			// any dialog, 4 snoozes without any dialog and 5 swallows the key.
			switch(ssidekey){
			case 0:
				/**
				 * 音量を下げる
				 */
				AlarmKlaxon.volumeDown();
				return true;
			case 1:
				
				// In long-press mode 14, a long key press stops at once. A short press goes to
				// stopsteps, which does nothing for mode 14.
				if (sStopbutton == 14 && event.isLongPress()){
					stopAlarm();
					UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
					return true;
				}
				
				/**
				 * 停止
				 */
				stopsteps();
				UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
				return true;
			case 2:
				/**
				 * スヌーズ
				 */
				if (!ssnooze){
					return true;
				}
				// Snooze is refused when the count equals a nonzero limit. For limit "3" with 3
				// snoozes done, the key does nothing.
				if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) == alarm.getSnoozeTimes(this, alarm.alarmId)){
					return true;
				}
				if (sSnoozebutton == 14 && event.isLongPress()){
					snoozeAlarm();
					UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
					return true;
				}
				snoozesteps();
				UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
				return true;
			case 3:
				stopAlarm();
				UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
				return true;
			case 4:
				/**
				 * ダメでも問答無用でスヌーズ
				 */
				if (!ssnooze){
					return true;
				}
				if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) == alarm.getSnoozeTimes(this, alarm.alarmId)){
					return true;
				}
				snoozeAlarm();
				UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
				return true;
			case 5:
				// なにもしない
				return true;
			}
    	}
    	
    	if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			// Same mapping as volume down, except 0 raises the volume.
			switch(ssidekey){
			case 0:
				/**
				 * 音量を上げる
				 */
				AlarmKlaxon.volumeUp();
				return true;
			case 1:
				
				if (sStopbutton == 14 && event.isLongPress()){
					stopAlarm();
					UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
					return true;
				}
				
				/**
				 * 停止
				 */
				stopsteps();
				UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
				return true;
			case 2:
				/**
				 * スヌーズ
				 */
				if (!ssnooze){
					return true;
				}
				if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) == alarm.getSnoozeTimes(this, alarm.alarmId)){
					return true;
				}
				if (sSnoozebutton == 14 && event.isLongPress()){
					snoozeAlarm();
					UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
					return true;
				}
				
				snoozesteps();
				UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
				return true;
			case 3:
				stopAlarm();
				UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
				return true;
			case 4:
				/**
				 * ダメでも問答無用でスヌーズ
				 */
				if (!ssnooze){
					return true;
				}
				if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) == alarm.getSnoozeTimes(this, alarm.alarmId)){
					return true;
				}
				snoozeAlarm();
				UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
				return true;
			case 5:
				// なにもしない
				return true;
			}
    	}
    	
    	if(keyCode == KeyEvent.KEYCODE_BACK){
			// 0 ignores Back, so the screen cannot be left with it. 1 to 4 map to stop, snooze,
			// direct stop and direct snooze as for the volume keys.
			switch(sbackkey){
			case 0:
				// 何もしない
				return true;
			case 1:
				/**
				 * 停止
				 */
				
				if (sStopbutton == 14 && event.isLongPress()){
					stopAlarm();
					UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
					return true;
				}
				
				stopsteps();
				UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
				return true;
			case 2:
				/**
				 * スヌーズ
				 */
				if (!ssnooze){
					return true;
				}
				if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) == alarm.getSnoozeTimes(this, alarm.alarmId)){
					return true;
				}
				
				if (sSnoozebutton == 14 && event.isLongPress()){
					snoozeAlarm();
					UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
					return true;
				}
				
				snoozesteps();
				UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
				return true;
			case 3:
				stopAlarm();
				UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
				return true;
			case 4:
				/**
				 * ダメでも問答無用でスヌーズ
				 */
				if (!ssnooze){
					return true;
				}
				if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) == alarm.getSnoozeTimes(this, alarm.alarmId)){
					return true;
				}
				snoozeAlarm();
				UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
				return true;
			}
    	}
    	
    	if(keyCode == KeyEvent.KEYCODE_MENU){
			// Menu follows smenukey with the same codes as Back.
			switch(smenukey){
			case 0:
				// 何もしない
				return true;
			case 1:
				/**
				 * 停止
				 */
				
				if (sStopbutton == 14 && event.isLongPress()){
					stopAlarm();
					UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
					return true;
				}
				
				stopsteps();
				UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
				return true;
			case 2:
				/**
				 * スヌーズ
				 */
				if (!ssnooze){
					return true;
				}
				if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) == alarm.getSnoozeTimes(this, alarm.alarmId)){
					return true;
				}
				
				if (sSnoozebutton == 14 && event.isLongPress()){
					snoozeAlarm();
					UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
					return true;
				}
				
				snoozesteps();
				UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
				return true;
			case 3:
				stopAlarm();
				UiHelper.appendLogToFile(this, "PushEvKeytoStop\talarmID:" + alarmID);
				return true;
			case 4:
				/**
				 * ダメでも問答無用でスヌーズ
				 */
				if (!ssnooze){
					return true;
				}
				if (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) == alarm.getSnoozeTimes(this, alarm.alarmId)){
					return true;
				}
				snoozeAlarm();
				UiHelper.appendLogToFile(this, "PushEvKeytoSnooze\talarmID:" + alarmID);
				return true;
			}
    	}
    	
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Latest created screen, set in onCreate and read by the notification action receivers.
	 */
	private static AlarmTestActivity sInstance;

	/**
	 * Text chosen later for a text view of this screen (SettingAlarmTask mode 1 sets it).
	 */
	public String selectedText;

	/**
	 * Whether a text chosen later for view still applies: the screen is not closing and the view is
	 * still shown in its window.
	 */
	static boolean _access$3400(final AlarmTestActivity activity, final ConfiguredTextView view) {
		return !activity.isFinishing() && view.isAttachedToWindow();
	}

	/**
	 * Set when the test's settings changed while the screen was open (SettingsActivity$30$2 case 4).
	 */
	public boolean refreshRequested;

	/**
	 * Shows the test again with the changed settings, once, unless the screen is closing.
	 */
	static void refreshTestState(final AlarmTestActivity activity) {
		if (activity.refreshRequested && !activity.isFinishing()) {
			activity.refreshRequested = false;
			activity.recreate();
		}
	}
	
}
