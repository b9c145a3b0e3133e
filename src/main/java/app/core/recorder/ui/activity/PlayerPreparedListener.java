package app.core.recorder.ui.activity;

import android.media.MediaPlayer;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Starts playback once the player is prepared, unless the page paused it.
 */
public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioDetailActivity activity;

    public PlayerPreparedListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!activity.paused) {
            mp.start();
        }
    }
}
