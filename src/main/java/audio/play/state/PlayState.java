package audio.play.state;

/**
 * Playback states: playing, paused, buffering, finished and failed.
 */
public enum PlayState {
    playing, //播放中
    pause,   //暂停中
    loading, //缓冲中
    finish,  //播放完成
    error,  //播放出错
}
