/*
 * Three constants, wwan, wifi and none, in ordinal order.
 */
package app.model.state;

public enum NetworkType {
    wwan,
    wifi,
    none
    ;
}
