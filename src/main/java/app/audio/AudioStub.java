/*
 * Declares an empty public class with no fields or methods.
 */
package app.audio;

public class AudioStub {
}
