/*
 * Common contract for upload controllers. ErrorDispatcher logs an error message and posts it as an
 * ErrorMessage on the MessageCenter channel chosen by the code.
 */
package app.track.upload;

import app.tracking.core.MessageCenter;
import monitor.util.Logger;
import app.tracking.core.ErrorMessage;
import app.tracking.core.ReportParam;

/**
 * 定义处理 {@code ReportParam} 请求参数的统一接口。
 */
public interface Controller {

    void process(ReportParam paramModel);

    final class ErrorDispatcher {
        public static void dispatch(Controller controller, int errorCode, String errorMessage) {
            Logger.logError(errorMessage);
            MessageCenter.instance.getChannel(errorCode).post(new ErrorMessage(errorMessage, errorCode));
        }
    }
}
