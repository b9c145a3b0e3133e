/*
 * Labels any error as a cancellation, ignoring the exception.
 */
package monitor.http.error;

public final class CancelClassifier implements ErrorClassifier {
    @Override
    public String classify(Exception e) {
        return "Cancel";
    }
}
