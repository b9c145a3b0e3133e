/*
 * Receives share results in an activity that only handles callbacks. Every incoming intent, the
 * first in onCreate and later ones in onNewIntent, goes to WeiXinShare.handleIntent with this
 * activity as the handler. onResp logs the error code, shows a toast only on success, and
 * finishes. onReq finishes without handling the request.
 */
package com.zenvivo.recorder.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.share.WeiXinShare;

import app.ui.toast.ToastHelper;

/**
 * WeChat calls back into this activity (package name + ".wxapi.WXEntryActivity") with the result
 * of a share sent by WeiXinShare. It reports the result and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private WeiXinShare weiXinShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before any onNewIntent that uses it.
        weiXinShare = new WeiXinShare(this);
        weiXinShare.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the starting
        // one.
        setIntent(intent);
        weiXinShare.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("WXEntryActivity onResp errCode = " + baseResp.errCode);
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastHelper.show(getString(R.string.share_success));
        }
        finish();
    }
}
