/*
 * When the sound-preview dialog closes, this releases the MediaPlayer held in players[0] and sets
 * the stream given by streamType to the stored volume. Both modes do the same release and volume
 * work. The players array is a one-slot holder shared with the code that started playback.
 */
package app.alarm.ui2;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class RingtoneDismissListener implements DialogInterface.OnDismissListener
{
	public final MediaPlayer[] players;
	public final AudioManager audioManager;
	public final int streamType;
	public final int volume;
	public final int mode;

	public RingtoneDismissListener( android.preference.PreferenceActivity activity, MediaPlayer[] players, AudioManager audioManager, int streamType, int volume, int mode )
	{
		super();
		this.mode = mode;
		this.players = players;
		this.audioManager = audioManager;
		this.streamType = streamType;
		this.volume = volume;
	}

	@Override
	public final void onDismiss( DialogInterface dialog )
	{
        switch( mode )
        {
            default:
                int soundId2 = SettingAlarm.alarmSoundId;
                MediaPlayer poplayer = players[ 0 ];
                // The slot is cleared before release, so other holders of the array cannot reach a
                // released player, and a second dismiss finds null and skips release.
                players[ 0 ] = null;
                if( poplayer != null )
                {
                    try
                    {
                        poplayer.release();
                    }
                    catch( RuntimeException e )
                    {
                        // A failure while releasing is only printed, so the volume step below
                        // still runs.
                        e.printStackTrace();
                    }
                }
                try
                {
                    // Flag 0 sets the volume without showing the system volume UI; setStreamVolume
                    // can throw SecurityException, which is printed and ignored.
                    audioManager.setStreamVolume( streamType, volume, 0 );
                }
                catch( SecurityException e )
                {
                    e.printStackTrace();
                }
                break;
            case 0:
                int soundId = SetAlarm.alarmSoundId;
                MediaPlayer player = players[ 0 ];
                players[ 0 ] = null;
                if( player != null )
                {
                    try
                    {
                        player.release();
                    }
                    catch( RuntimeException e )
                    {
                        e.printStackTrace();
                    }
                }
                try
                {
                    audioManager.setStreamVolume( streamType, volume, 0 );
                }
                catch( SecurityException e )
                {
                    e.printStackTrace();
                }
                break;
        }
	}
}
