/*
 * Receives recognition text, translations with their language, state changes and errors as
 * strings.
 */
package asr;

public interface RecognizeCallback {
    void onResult(String text);

    void onResultWithLanguage(String text, String language);

    void onTranslateResult(String text, String language);

    void onStateChanged(String state);

    void onError(String error);
}
