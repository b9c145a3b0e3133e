package app.jsbridge.handler;

import android.app.Activity;
import android.content.Intent;

import com.zenvivo.recorder.util.LogUtils;

import app.jsbridge.handler.base.BaseJsHandler;

import d.f.b.a.d_2;

import f.a0.d.m;

import org.json.JSONObject;

public final class ApplyTemplateHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "applyTemplate";
    }

    @Override
    public void b(String data, d_2 function) {
        try {
            m.e(data, "data");
            m.e(function, "function");
            LogUtils.d(m.l("ApplyTemplateHandler data:", data));
            JSONObject jsonObject = new JSONObject(data);
            int position = jsonObject.getInt("query");
            Intent intent = new Intent();
            intent.putExtra("select_pos", position);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不包装地重新抛出原异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
