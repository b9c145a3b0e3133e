/*
 * Labels from the stored status code, ignoring the exception: 503 gives "HTTP_503", and a null
 * code gives the unknown label.
 */
package monitor.http.error;

public final class HttpCodeClassifier implements ErrorClassifier {
    public final Integer code;

    public HttpCodeClassifier(Integer code) {
        this.code = code;
    }

    @Override
    public String classify(Exception e) {
        if (code != null) {
            return "HTTP_" + code;
        }

        return "HttpCodeUnknownError";
    }
}
