package monitor.event.module;

/*
 * 在 Recorder 之上增加 flush()，刷新时把聚合好的数据转成message push到队列里
 */

public interface FlushableRecorder extends Recorder {
    /**
     * Called by EventModule.upload for every cached metric of the module.
     */
    void flush();
}
