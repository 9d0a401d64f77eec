/*
 * Keeps one shared MediaPlayer. start releases any current player, prepares the new source
 * asynchronously, and begins playback once it is prepared. Completion or an error releases the
 * player again. The volume carries over to later players.
 */
package com.quabezo.dz.sdk.voice;

import android.media.MediaPlayer;
import android.util.Log;

/** Plays one voice message at a time, from a file path or a URL. */
public class VoicePlayer {
    private static final String TAG = "VoicePlayer";
    private static VoicePlayer mInstance;
    private MediaPlayer player;
    private float volume = 1f;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized VoicePlayer getInstance() {
        if (mInstance == null) mInstance = new VoicePlayer();
        return mInstance;
    }

    public void start(String content) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(content);
            player.setVolume(volume, volume);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stop());
            // prepareAsync returns at once, and playback begins only when the prepared listener
            // fires.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "start exp:" + e.getMessage());
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        // False while the player is preparing, and after completion or stop, since player is then
        // either not started or null.
        return player != null && player.isPlaying();
    }

    /** 0 to 1, for the sound playing and later ones. */
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume, volume);
    }
}
