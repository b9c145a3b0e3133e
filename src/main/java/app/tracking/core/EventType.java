/*
 * Enumerates tracking event kinds, each with a fixed integer code from CLICK (0) to END (10).
 */
package app.tracking.core;

/*
 * 事件类型
 */
public enum EventType {
    CLICK(0), SLIDE(1),
    SHOW(2), HOVER(3),
    STAY(4), DIS(5),
    PULL(6), DCLICK(7),
    START(8), PRESS(9),
    END(10);

    public int code;

    EventType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
