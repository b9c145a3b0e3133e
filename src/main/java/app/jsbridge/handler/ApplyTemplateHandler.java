/*
 * Bridge handler named applyTemplate that turns the index chosen on the page into an activity
 * result, then closes the current activity.
 */
package app.jsbridge.handler;

import android.app.Activity;
import android.content.Intent;

import com.zenvivo.recorder.util.LogUtils;

import app.jsbridge.handler.base.BaseJsHandler;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ApplyTemplateHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "applyTemplate";
    }

    /**
     * Reads the integer under key query and passes it on as select_pos with RESULT_OK, so
     * {"query":2} gives select_pos 2. The JS callback is never answered.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(function, "function");
            LogUtils.d(Intrinsics.stringPlus("ApplyTemplateHandler data:", data));
            JSONObject jsonObject = new JSONObject(data);
            int position = jsonObject.getInt("query");
            Intent intent = new Intent();
            intent.putExtra("select_pos", position);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } catch (Throwable throwable) {
            // Rethrows without wrapping, so a JSONException from malformed data or a missing query
            // reaches the bridge unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // 不包装地重新抛出原异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
