/*
 * Contract for turning a failure exception into a short label string.
 */
package monitor.http.error;

public interface ErrorClassifier {
    String classify(Exception e);
}
