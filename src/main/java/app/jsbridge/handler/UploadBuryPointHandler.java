package app.jsbridge.handler;

import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.UmAgentUtils;

import app.jsbridge.handler.base.BaseJsHandler;

import d.f.b.a.d_2;

import f.a0.d.m;
import f.e0.t;

import java.util.List;

public final class UploadBuryPointHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "uploadBuryPoint";
    }

    @Override
    public void b(String p0, d_2 p1) {
        m.e(p0, "p0");
        LogUtils.d(m.l("receive from web--", p0));
        List<String> temp = t.X(p0, new String[]{"_"}, false, 0, 6, null);
        if (temp.size() == 3) {
            String type = temp.get(1);
            String id = t.m0(temp.get(2), "\"}", null, 2, null);
            LogUtils.d("UploadBuryHandler:" + type + id);
            switch (type) {
                case "award":
                    UmAgentUtils.onEvent(getActivity().getBaseContext(), m.l("activity_award_", id));
                    return;
                case "download":
                    UmAgentUtils.onEvent(getActivity().getBaseContext(), m.l("activity_download_", id));
                    return;
                case "pv":
                    UmAgentUtils.onEvent(getActivity().getBaseContext(), m.l("activity_pv_", id));
                    return;
                default:
                    LogUtils.d("UploadBuryHandler error");
            }
        }
    }
}
