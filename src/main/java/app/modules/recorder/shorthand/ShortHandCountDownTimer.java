package app.modules.recorder.shorthand;

import android.os.CountDownTimer;

import com.zenvivo.recorder.shorthand.VoiceShortHandActivity;

/**
 * The recording limit of the shorthand page. Each tick records the elapsed time in recordDuration
 * and shows the seconds left; at the end recognition is stopped.
 */
public final class ShortHandCountDownTimer extends CountDownTimer {

    private final VoiceShortHandActivity activity;
    private final long millisInFuture;

    public ShortHandCountDownTimer(VoiceShortHandActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.millisInFuture = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.recordDuration = millisInFuture - millisUntilFinished;
        activity.binding.tvCountdown.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.recordDuration = millisInFuture;
        activity.binding.tvCountdown.setText("0s");
        activity.presenter.stopRecognize();
    }
}
