/*
 * The audio output devices currently connected (API 23 and later).
 */
package audio;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public final class AudioDeviceQuery {
    private AudioDeviceQuery() {
    }

    public static AudioDeviceInfo[] getDevices(AudioManager audioManager) {
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }
}
