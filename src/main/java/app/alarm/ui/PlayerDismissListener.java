/*
 * When a preview dialog closes, releases its sound player and puts the stream volume back. The
 * MediaPlayer sits in a shared one-element array, so the code that started playback and this
 * listener work on the same slot. Clearing the slot marks that no player is active.
 */
package app.alarm.ui;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceActivity;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final MediaPlayer[] player;
    public final AudioManager   audioMgr;
    public final int streamType;
    public final int oldVolume;
    public PlayerDismissListener(PreferenceActivity activity, MediaPlayer[] player, AudioManager audioMgr, int streamType, int oldVolume, int mode) {  
        this.mode=mode;
        this.player=player;
        this.audioMgr=audioMgr;
        this.streamType=streamType;
        this.oldVolume=oldVolume;
    }
    @Override
    public final void onDismiss(DialogInterface dialog){
        switch (mode){

        case 0:{
        final int dialogSoundId=SetAlarm.soundId;
        // The slot is cleared before release, so it never holds a released player, even if release
        // throws.
        MediaPlayer mp=this.player[0];
        this.player[0]=null;
        // A failing release is only logged, so the volume restore below still runs.
        try{
            if(mp!=null){
	    		 mp.release();
        }} catch(RuntimeException e){
            e.printStackTrace();
        }
        try{
            // Restores oldVolume on streamType with no flags, so no volume UI is shown; a
            // SecurityException is logged and leaves the volume as it is.
            audioMgr.setStreamVolume(streamType,oldVolume,0);
        }catch(SecurityException e){
            e.printStackTrace();
        }
        break;
        }
        default:{
            final int dialogSoundId=SettingAlarm.alarmSoundId;
        MediaPlayer mp=this.player[0];
        this.player[0]=null;
        try{
            if(mp!=null){
	    		 mp.release();
        }} catch(RuntimeException e){
            e.printStackTrace();
        }
        try{
            audioMgr.setStreamVolume(streamType,oldVolume,0);
        }catch(SecurityException e){
            e.printStackTrace();
        }
        break;
        }
        }
    }
}
