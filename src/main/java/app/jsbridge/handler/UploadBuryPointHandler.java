/*
 * Bridge handler named uploadBuryPoint that turns an underscore-separated string from the page
 * into an event named activity_<type>_<id>.
 */
package app.jsbridge.handler;

import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.UmAgentUtils;

import app.jsbridge.handler.base.BaseJsHandler;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class UploadBuryPointHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "uploadBuryPoint";
    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        Intrinsics.checkNotNullParameter(data, "p0");
        LogUtils.d(Intrinsics.stringPlus("receive from web--", data));
        // The data must split into exactly three parts, otherwise it is ignored. For
        // {"k":"a_pv_12"} the parts are {"k":"a, pv and 12"}, which gives type pv.
        List<String> temp = StringsKt.split(data, new String[]{"_"}, false, 0);
        if (temp.size() == 3) {
            String type = temp.get(1);
            // Cuts the third part at the closing quote and brace, so 12"} becomes 12. If that
            // delimiter is absent, the whole part is used.
            String id = StringsKt.substringBefore(temp.get(2), "\"}", temp.get(2));
            LogUtils.d("UploadBuryHandler:" + type + id);
            switch (type) {
                case "award":
                    UmAgentUtils.onEvent(getActivity().getBaseContext(), Intrinsics.stringPlus("activity_award_", id));
                    return;
                case "download":
                    UmAgentUtils.onEvent(getActivity().getBaseContext(), Intrinsics.stringPlus("activity_download_", id));
                    return;
                case "pv":
                    UmAgentUtils.onEvent(getActivity().getBaseContext(), Intrinsics.stringPlus("activity_pv_", id));
                    return;
                // Unknown types are only logged. No event is sent, and the callback is never
                // answered on any path.
                default:
                    LogUtils.d("UploadBuryHandler error");
            }
        }
    }
}
