/*
 * Builds statistics event names and reports one event together with device and app details through
 * Retrofit. Each public name is a page prefix plus an action. uploadSimple sends one such id along
 * with the open time, and the outcome ends up only in the log.
 */
package com.zenvivo.recorder.bp;

import android.os.Build;

import com.zenvivo.recorder.BuildConfig;
import com.zenvivo.recorder.retrofit.RetrofitFactory;
import com.zenvivo.recorder.sp.DefaultDataSp;
import com.zenvivo.recorder.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppDataUtils {
    /**
     * Each page prefix adds a segment to this one, so SHOUYE_PAGE_LUYIN resolves to
     * g_luyin_shouye_luyin.
     */
    private static final String PREFIX = "g_luyin_";

    private static final String SHOUYE_PAGE = PREFIX + "shouye_";
    public static final String SHOUYE_PAGE_LUYIN = SHOUYE_PAGE + "luyin";
    public static final String SHOUYE_PAGE_SHEZHI = SHOUYE_PAGE + "shezhi";
    public static final String SHOUYE_PAGE_DAORU = SHOUYE_PAGE + "daoru";
    public static final String SHOUYE_PAGE_SOUSUO = SHOUYE_PAGE + "sousuo";
    public static final String SHOUYE_PAGE_ZUOHUA = SHOUYE_PAGE + "zuohua.[";
    public static final String SHOUYE_PAGE_ZHIDING = SHOUYE_PAGE + "zhiding";
    public static final String SHOUYE_PAGE_QXZHIDING = SHOUYE_PAGE + "qxzhiding";
    public static final String SHOUYE_PAGE_SHAN = SHOUYE_PAGE + "shan";

    private static final String SOUSUO_PAGE = PREFIX + "sousuo_";
    public static final String SOUSUO_PAGE_OK = SOUSUO_PAGE + "ok";

    private static final String YINPINDETAIL_PAGE = PREFIX + "yinpindetail_";
    public static final String YINPINDETAIL_PAGE_BOFANG = YINPINDETAIL_PAGE + "bofang";
    public static final String YINPINDETAIL_PAGE_HUADONG = YINPINDETAIL_PAGE + "huadong";
    public static final String YINPINDETAIL_PAGE_DAOCHU = YINPINDETAIL_PAGE + "daochu";
    /**
     * Sub-actions append a dot and a suffix to the parent action, giving
     * g_luyin_yinpindetail_daochu.yinpin here.
     */
    public static final String YINPINDETAIL_PAGE_DAOCHU_YINPIN = YINPINDETAIL_PAGE_DAOCHU + ".yinpin";
    public static final String YINPINDETAIL_PAGE_DAOCHU_WENBEN = YINPINDETAIL_PAGE_DAOCHU + ".wenben";
    public static final String YINPINDETAIL_PAGE_GAIBIAOTI = YINPINDETAIL_PAGE + "gaibiaoti";
    public static final String YINPINDETAIL_PAGE_GAIBIAOTI_OK = YINPINDETAIL_PAGE_GAIBIAOTI + ".ok";
    public static final String YINPINDETAIL_PAGE_ZHUANXIE = YINPINDETAIL_PAGE + "zhuanxie";

    private static final String LUYINZHONG_PAGE = PREFIX + "luyinzhong_";
    public static final String LUYINZHONG_PAGE_ZANTING = LUYINZHONG_PAGE + "zanting";
    public static final String LUYINZHONG_PAGE_JIESHU = LUYINZHONG_PAGE + "jieshu";
    public static final String LUYINZHONG_PAGE_BIAOTI = LUYINZHONG_PAGE + "biaoti";
    public static final String LUYINZHONG_PAGE_BIAOJI = LUYINZHONG_PAGE + "biaoji";

    private static final String SETTING_PAGE = PREFIX +"shezhi_";
    public static final String SETTING_PAGE_YINSIZHENGCE = SETTING_PAGE + "yinsizhengce";
    public static final String SETTING_PAGE_YONHUXIEYI = SETTING_PAGE + "yonghuxieyi";
    public static final String SETTING_PAGE_FANKUI = SETTING_PAGE + "fankui";

    public static final String CABS_LB = "luyin";

    /**
     * openTime is forwarded unchanged as the opentime parameter.
     */
    public static void uploadSimple(String id, long openTime) {
        String userId = getUserId();
        // Arguments map by position onto AppDataService.uploadSimple. ld is CABS_LB upper-cased,
        // and ts is the current time in whole seconds, where integer division turns 12345 ms into
        // 12. operator is the OS release string joined to android with no separator, and platform
        // and packagename are fixed strings.
        RetrofitFactory.createService("https://stat.vendor-cloud.example/", AppDataService.class)
                .uploadSimple(id, CABS_LB.toUpperCase(), System.currentTimeMillis() / 1000,
                        BuildConfig.VERSION_NAME, userId, "android" + Build.VERSION.RELEASE,
                        "gphone", DefaultDataSp.getInstance().getDeviceId(),
                        Build.MODEL, "com.zenvivo.recorder", openTime)
                .enqueue(new Callback<Void>() {
                    // enqueue runs the request asynchronously, and both callbacks only log, so a
                    // failed upload is neither retried nor reported to the caller.
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                        LogUtils.i(LogUtils.XX_CBAS, "onResponse: is Successful = " + response.isSuccessful());
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        LogUtils.i(LogUtils.XX_CBAS, "onFailure: msg = " + t.getMessage());
                    }
                });
    }

    /**
     * The same device ID is sent twice: once as device_id and once inside this visitor_ user id.
     */
    private static String getUserId() {
        return "visitor_" + DefaultDataSp.getInstance().getDeviceId();
    }
}
