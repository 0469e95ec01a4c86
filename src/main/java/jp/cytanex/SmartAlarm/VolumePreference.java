/*
 * A dialog preference for choosing an alarm volume on a 0 to 20 seek bar, shown and summarized as
 * a percentage in steps of five. Opening the dialog creates a MediaPlayer and records the current
 * stream volume. Dragging updates the label, and releasing the thumb applies the level to the
 * audio stream and to the player. A toggle button plays the current alarm sound in a loop at the
 * last released level. Closing always releases the player and restores the recorded stream volume,
 * and a positive close stores the level in alarmVolume and, for a few pID values, in default
 * SharedPreferences.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

public class VolumePreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	// シークバーの最大値
	private static final int OPT_SEEKBAR_MAX = 20;

	// これは、他のUI項目に対するレイアウトパディングです
	private static final int LAYOUT_PADDING = 20;

	private Alarm$DaysOfWeek alarmVolume;
	private MediaPlayer player;
	private SeekBar bar;
	private TextView mValueText;
	private int mStreamType;
	private AudioManager mVolume;
	private Context mContext;
	private TextView sValueText;
	/**
	 * Stream volume captured when the dialog opens, restored by cleanup.
	 */
	private int currentvol;
	/**
	 * Level from the last released drag; the preview button plays at this level, not at the live
	 * thumb position.
	 */
	private int newVol;
	/**
	 * Taken from "keyspeaker", default true: it selects STREAM_ALARM instead of STREAM_MUSIC and
	 * decides how levels are applied in onStopTrackingTouch and sample.
	 */
	private boolean speaker;
	private boolean buttonEnable;
	/**
	 * Stays 0 with the two-argument constructor, so only the three-argument form can turn on
	 * SharedPreferences saving and the SettingAlarm sound source.
	 */
	private int pID;

	public VolumePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mValueText = new TextView(mContext);
		alarmVolume = new Alarm$DaysOfWeek(0);
		mVolume = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		speaker = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("keyspeaker", true);
		if (speaker)
			mStreamType = AudioManager.STREAM_ALARM;
		else
			mStreamType = AudioManager.STREAM_MUSIC;
	}

	public VolumePreference(Context context, AttributeSet attrs, int pID) {
		super(context, attrs);
		this.pID = pID;
		mContext = context;
		mValueText = new TextView(mContext);
		alarmVolume = new Alarm$DaysOfWeek(0);
		mVolume = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		speaker = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("keyspeaker", true);
		if (speaker)
			mStreamType = AudioManager.STREAM_ALARM;
		else
			mStreamType = AudioManager.STREAM_MUSIC;
	}

	public void onStartTrackingTouch(SeekBar sb) {}
	// 現在の移動音量に現在の音量を一致させるためのリスナ
	public void onStopTrackingTouch(SeekBar sb) {
		if (speaker) {
			// For a 7-step stream the scaling is left to AlarmKlaxon; otherwise the stream goes to
			// maximum and the player gain is the square of the fraction, e.g. progress 10 gives
			// 0.5 squared, 0.25.
			if (mVolume.getStreamMaxVolume(mStreamType) == 7) {
				mVolume.setStreamVolume(mStreamType,
						AlarmKlaxon.getStVol(bar.getProgress()), 0);
				player.setVolume(
						AlarmKlaxon.getPlVol(bar.getProgress()),
						AlarmKlaxon.getPlVol(bar.getProgress()));
			} else {
				mVolume.setStreamVolume(mStreamType,
						mVolume.getStreamMaxVolume(mStreamType), 0);
				player.setVolume(bar.getProgress()/(float)OPT_SEEKBAR_MAX*bar.getProgress()/(float)OPT_SEEKBAR_MAX,
								bar.getProgress()/(float)OPT_SEEKBAR_MAX*bar.getProgress()/(float)OPT_SEEKBAR_MAX);
			}
		} else {
			// On the music stream the level is mapped onto the stream's own steps by
			// setssoundVolume.
			mVolume.setStreamVolume(mStreamType, setssoundVolume(bar.getProgress()), 0);
		}

		newVol = bar.getProgress();
	}

	@Override
	protected View onCreateDialogView() {

		// A new player is created on each opening because cleanup releases and nulls the previous
		// one.
		player = new MediaPlayer();
		// Read before any preview changes the stream, so cleanup can put it back.
		currentvol = mVolume.getStreamVolume(mStreamType);

		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(LAYOUT_PADDING, LAYOUT_PADDING, LAYOUT_PADDING,
				LAYOUT_PADDING);
		bar = new SeekBar(mContext);
		bar.setOnSeekBarChangeListener(this);
		bar.setMax(OPT_SEEKBAR_MAX);
		bar.setProgress(alarmVolume.getVolume());
		newVol = alarmVolume.getVolume();
		sValueText = new TextView(mContext);
		sValueText.setTextSize(17);
		sValueText.setText(mContext.getText(R.string.alamevolumeexplanation).toString());

		mValueText = new TextView(mContext);
		mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
		mValueText.setTextSize(32);


		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The label and the summary show progress times five, e.g. 13 gives 65 followed by the
		// denominator string.
		mValueText.setText(String.valueOf(
				bar.getProgress() * 5)
				+ mContext.getText(R.string.alamevolumeDenominator).toString());
		setSummary(mValueText.getText().toString());
		final Button mbutton = new Button(mContext);
		mbutton.setText(R.string.alamevolumepreview);
		mbutton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// buttonEnable tracks the toggle; a second press pauses rather than stops, so the
				// prepared looping player can be restarted by sample.
				if (!buttonEnable) {
					mbutton.setText(R.string.alamevolumepreviewstop);
					buttonEnable = true;
					if (!(player == null) && !player.isPlaying()) {
						sample();
					}

				} else {
					mbutton.setText(R.string.alamevolumepreview);
					buttonEnable = false;
					if (!(player == null) && player.isPlaying()) {
						player.pause();
					}
				}
			}
		});

		LinearLayout buttonlayout = new LinearLayout(mContext);
		buttonlayout.setGravity(Gravity.CENTER);
		buttonlayout.setPadding(0, 50, 0, 0);
		LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(350,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonlayout.addView(mbutton,buttonparams);

		layout.addView(mValueText, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(bar, params);
		layout.addView(buttonlayout,params);

		params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(sValueText,params);

		ScrollView scrollView = new ScrollView(mContext);
		scrollView.addView(layout);

		return scrollView;
	}

	@Override
	public void onProgressChanged(SeekBar volume, int currentVolume, boolean isfromUser) {
		mValueText.setText(
				String.valueOf(currentVolume * 5) + mContext.getText(R.string.alamevolumeDenominator).toString());
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
	}

	// これはユーザーがダイアログを終了するたびに発生します
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// A negative close leaves alarmVolume untouched but still goes through cleanup below.
		if (positiveResult) {
			// 負でない結果は、ユーザーがデータ項目を保存する必要があることを意味します
			setSummary(mValueText.getText().toString());

			alarmVolume.set(bar.getProgress());
			if (pID == 101 || pID == 102 || pID == 10000) {
				// SharedPreferences への保存
				SharedPreferences.Editor pref = PreferenceManager
						.getDefaultSharedPreferences(mContext).edit();
				// Stored under "keyVolume" plus pID, e.g. keyVolume101; commit writes it before
				// returning.
				pref.putInt("keyVolume" + pID, getAlarmVolume().getVolume());
				pref.commit();
			}
		}
		// Reset so the button of the next dialog starts in the play state.
		buttonEnable = false;
		cleanup();
	}

	/**
	 * Updates the held instance through set and refreshes the summary, e.g. volume 4 shows 20 plus
	 * the denominator; the seek bar picks it up only when the dialog is next created.
	 */
	public void setAlartVolume(Alarm$DaysOfWeek av) {
		alarmVolume.set(av);
		setSummary(String.valueOf(alarmVolume.getVolume()* 5)
				+ mContext.getText(R.string.alamevolumeDenominator).toString());
	}

	public Alarm$DaysOfWeek getAlarmVolume() {
		return alarmVolume;
	}

	private Uri getCurrentAlarm() {
		Uri mAlarm;
		// These pID values take the sound from SettingAlarm and all others from SetAlarm; the
		// literal "default" is replaced by the system default URI for all ringtone types.
		if (pID == 101 || pID == 102 || pID == 10000) {
			mAlarm = Uri.parse(SettingAlarm.getCalarm(mContext));
		} else {
			mAlarm = Uri.parse(SetAlarm.getCalarm(mContext));
		}
		if ("default".equals(mAlarm.toString())) {
			mAlarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);
		}
		return mAlarm;
	}


	// オーディオマネージャに現在のボリュームを設定します
	private void sample() {
		if (speaker) {
			if (mVolume.getStreamMaxVolume(mStreamType) == 7) {
				mVolume.setStreamVolume(mStreamType,
						AlarmKlaxon.getStVol(newVol), 0);
				player.setVolume(
						AlarmKlaxon.getPlVol(newVol),
						AlarmKlaxon.getPlVol(newVol));
			} else {
				mVolume.setStreamVolume(mStreamType,
						mVolume.getStreamMaxVolume(mStreamType), 0);
				player.setVolume(newVol/(float)OPT_SEEKBAR_MAX*newVol/(float)OPT_SEEKBAR_MAX,
								newVol/(float)OPT_SEEKBAR_MAX*newVol/(float)OPT_SEEKBAR_MAX);
			}
		} else {
			mVolume.setStreamVolume(mStreamType, setssoundVolume(newVol), 0);
		}

		Uri alarmNoise = getCurrentAlarm();

		if ((alarmNoise != null) && !alarmNoise.toString().isEmpty()) {
			try {
				// isLooping turns true only after the first setup, so repeated previews skip
				// setDataSource and prepare, which MediaPlayer accepts only from its idle state,
				// and just call start again.
				if (!player.isLooping()) {
					player.setDataSource(getContext(), getCurrentAlarm());
					// これを行うには、クラクションの音量に応じて呼び出し音をアクティブにします。.
					player.setAudioStreamType(mStreamType);
					player.setLooping(true);
					player.prepare();
				}
				player.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// クリーンアップ
	private void cleanup() {
		// Stops and releases the player; bar is nulled, so onCreateDialogView builds a new seek
		// bar next time.
		stopSample();

		if (bar != null) {
			bar = null;
		}
		// クリーンアップの前に現在のボリュームを復元します（プレビューの前）
		mVolume.setStreamVolume(mStreamType, currentvol, 0);
	}

	/**
	 * stop runs only while playing and release runs whenever a player exists; nulling it makes the
	 * click handler's null checks skip a released player.
	 */
	private void stopSample() {
		if ((player != null) && (player.isPlaying())) {
			player.stop();
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	
	/**
	 * Maps a 0 to 20 level onto the music stream's range with rounding: level 10 with a maximum of
	 * 15 gives round(7.5) = 8, level 0 gives 0 and level 20 gives the maximum.
	 */
	public int setssoundVolume(int alarmVolume){
		final AudioManager mAudioManager = (AudioManager) getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int maxRingerVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return Math.round( alarmVolume / (float)OPT_SEEKBAR_MAX
		        * maxRingerVolume);
	}
}
