/*
 * Each run posts the player's current position as message 7. It only does so while a player
 * exists, the page says it is playing, and playback is not paused.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

import java.util.TimerTask;

/**
 * Each tick sends the play position to the page (message 7).
 */
public class PlayTimerTask extends TimerTask {
    public final AudioDetailActivity activity;

    public PlayTimerTask(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null && activity.isPlaying && !activity.paused) {
            activity.sendUiMessage(7, activity.mediaPlayer.getCurrentPosition());
        }
    }
}
