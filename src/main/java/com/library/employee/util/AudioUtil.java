/*
 * One shared player for the looping alarm sound. initPlayVoice returns at once when the sound is
 * already playing; otherwise it releases any old player through stopVoice and builds a new one.
 * Both methods lock the single instance, so start and stop calls from different threads cannot
 * interleave.
 */
package com.library.employee.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.library.employee.EmployeeApplication;
import com.library.employee.R;

/** Plays the alarm sound in a loop, at the ring volume, until stopVoice. */
public class AudioUtil {
    private static final AudioUtil AUDIO = new AudioUtil();
    private MediaPlayer player;

    public static AudioUtil getAudio() {
        return AUDIO;
    }

    public synchronized void initPlayVoice() {
        if (player != null && player.isPlaying()) {
            return;
        }
        // Releases a player that exists but is not playing before a new one replaces it.
        stopVoice();
        Context context = EmployeeApplication.getAppContext();
        player = MediaPlayer.create(context, R.raw.alarm);
        if (player == null) {
            LogUtil.e("alarm sound could not be opened");
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int max = am.getStreamMaxVolume(AudioManager.STREAM_RING);
            // Example: ring volume 5 of a maximum of 7 gives 0.714 on both channels; a maximum of
            // 0 falls back to full volume instead of dividing by zero.
            float volume = max > 0 ? am.getStreamVolume(AudioManager.STREAM_RING) / (float) max : 1f;
            player.setVolume(volume, volume);
        }
        player.setLooping(true);
        player.start();
    }

    public synchronized void stopVoice() {
        if (player != null) {
            try {
                // stop throws IllegalStateException in states where it is not allowed; catching it
                // lets release still run.
                player.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            player.release();
            player = null;
        }
    }
}
