/*
 * Returns one fixed fallback label, whatever the exception.
 */
package monitor.http.error;

public final class OtherClassifier implements ErrorClassifier {
    @Override
    public String classify(Exception e) {
        return "OtherUnknownError";
    }
}
