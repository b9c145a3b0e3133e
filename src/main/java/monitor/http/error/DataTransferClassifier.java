/*
 * Returns one fixed label and ignores the exception it is given.
 */
package monitor.http.error;

/**
 * 数据传输错误
 */
public final class DataTransferClassifier implements ErrorClassifier {
    @Override
    public String classify(Exception e) {
        return "DataTransferUnknownError";
    }
}
