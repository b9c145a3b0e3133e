/*
 * Five task states from ready to fail, with ordinals in declaration order.
 */
package app.model.state;

public enum TaskState {
    ready,
    dictation,
    finish,
    wait,
    fail
    ;
}
