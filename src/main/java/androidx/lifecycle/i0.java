/*
 * A call of newer platform API that the shrinker moved out of its caller into androidx.lifecycle:
 * on Android 10 (API 29) and later the alarm player's audio attributes leave the haptic channels
 * of a sound unmuted, so a ringtone that carries haptics vibrates with it.
 */
package androidx.lifecycle;

import android.media.AudioAttributes;

public final class i0 {
    private i0() {
    }

    public static AudioAttributes.Builder c(AudioAttributes.Builder builder) {
        return builder.setHapticChannelsMuted(false);
    }
}
