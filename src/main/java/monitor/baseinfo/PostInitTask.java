/*
 * Carries the values captured by MonitorSdk.init so the base-info upload can run later as a
 * Runnable; run hands them unchanged to MonitorSdk.doUpload on the shared INSTANCE. All fields are
 * final and set once by the constructor.
 */
package monitor.baseinfo;

import com.hexin.android.monitor.baseinfo.bean.BaseInfoBean;

import monitor.config.AppConfig2;

public final class PostInitTask implements Runnable {
    public final  String appId;

    public final  AppConfig2 appConfig;

    public final  BaseInfoBean bean;

    public final  String keyId;

    public final String publicKey;

    public PostInitTask(String appId, AppConfig2 appConfig, BaseInfoBean bean, String keyId, String publicKey) {
        this.appId = appId;
        this.appConfig = appConfig;
        this.bean = bean;
        this.keyId = keyId;
        this.publicKey = publicKey;

    }

    @Override
    public final void run() {
        MonitorSdk.doUpload(MonitorSdk.INSTANCE, appId, appConfig, bean, keyId, publicKey);
    }
}
