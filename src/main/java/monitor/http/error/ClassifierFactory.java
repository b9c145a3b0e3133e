/*
 * Maps an error stage name to the classifier for that stage. The status code is passed only to the
 * HTTP-code classifier.
 */
package monitor.http.error;

public final class ClassifierFactory {
    public static final ClassifierFactory instance = new ClassifierFactory();

    /**
     * dns tcp ssl httpCode cancel other
     */
    public final ErrorClassifier create(Integer code, String stage) {
        // Matching is case-sensitive, and a null stage makes the string switch throw. Any unlisted
        // stage, such as "http", falls through to DataTransferClassifier.
        switch (stage) {
            case "cancel":
                return new CancelClassifier();
            case "httpCode":
                return new HttpCodeClassifier(code);
            case "dns":
                return new DnsClassifier();
            case "ssl":
                return new SslClassifier();
            case "tcp":
                return new TcpClassifier();
            case "other":
                return new OtherClassifier();
            default:
                break;
        }
        return new DataTransferClassifier();
    }
}
