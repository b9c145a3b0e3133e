/*
 * Supplies the name under which a handler is identified.
 */
package app.jsbridge.handler.base;

public interface NamedAction {
    String getName();
}
