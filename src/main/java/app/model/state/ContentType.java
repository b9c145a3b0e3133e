/*
 * Three constants, audio, word and text; ordinals follow declaration order.
 */
package app.model.state;

public enum ContentType {
    audio,
    word,
    text
    ;
}
