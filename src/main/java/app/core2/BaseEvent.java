package app.core2;

/**
 * 事件总线事件的公共父类，没有成员；订阅者按 instanceof 区分具体事件。
 */
public abstract class BaseEvent {
}
