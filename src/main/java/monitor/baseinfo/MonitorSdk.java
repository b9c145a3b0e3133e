/*
 * Gathers app and device details at startup and uploads them. init records the Application,
 * resolves the app version, fills a BaseInfoBean, caches the MD5 of its encoded form and posts a
 * PostInitTask through MainThreadPoster. When that task runs it calls doUpload, which reaches
 * sendRequest; there the bean is encoded again and sent to BaseInfoUploader together with the
 * cached MD5, the key id and public key read in init, and the device code. The hash is stored
 * before posting, so it is set by the time the task runs.
 */
package monitor.baseinfo;

import android.app.Application;

import com.hexin.android.monitor.baseinfo.bean.BaseInfoBean;
import com.hexin.android.monitor.baseinfo.bean.RequestParamBean;

import monitor.config.AppConfig2;
import monitor.config.UploadEncryptConfig;
import monitor.util.AppInfo;
import monitor.util.BaseInfoEncoder;
import monitor.util.Cipher;
import monitor.util.DeviceInfo;
import monitor.util.MainThreadPoster;

public final class MonitorSdk {

    /**
     * Static state written by init; getEncodedBaseInfo substitutes an empty string while
     * encodedBaseInfo is still null.
     */
    public static Application application;
    public static String encodedBaseInfo;

    public static final MonitorSdk INSTANCE = new MonitorSdk();

    /**
     * Static bridge that lets PostInitTask invoke sendRequest on the given instance.
     */
    public static final void doUpload(MonitorSdk sdk, String appId, AppConfig2 appConfig, BaseInfoBean bean, String keyId, String publicKey) {
        sdk.sendRequest(appId, appConfig, bean, keyId, publicKey);
    }

    public final String getEncodedBaseInfo() {
        String value = encodedBaseInfo;
        if (value == null) {
        value = "";
        }

        return value;
    }

    public final void init(String appId, Application application, AppConfig2 appConfig) {
        // The field is static, so this sets the shared Application for the whole process.
        this.application = application;
        String appVersion = appConfig.getVersion();
        boolean versionEmpty;
        // A null or zero-length configured version falls back to
        // AppInfo.getVersionName(application).
        if (appVersion != null && appVersion.length() != 0) {
            versionEmpty = false;
        } else {
            versionEmpty = true;
        }

        if (versionEmpty) {
            appVersion = AppInfo.getVersionName(application);
        }

        BaseInfoBean bean = new BaseInfoBean();
        bean.setAppId(appId);
        bean.setSdkVersion("1.1.9");
        bean.setPackageName(application.getPackageName());
        bean.setAppVersion(appVersion);
        bean.setDeviceOS(DeviceInfo.getDeviceOS());
        bean.setDeviceModel(DeviceInfo.getDeviceModel());
        bean.setDeviceVersion(DeviceInfo.getDeviceVersion());
        // Key id and public key are read here and carried in the task, so values set on
        // UploadEncryptConfig after init do not reach this upload.
        String keyId = UploadEncryptConfig.getInstance().getKeyId();
        String publicKey = UploadEncryptConfig.getInstance().getPublicKey();
        encodedBaseInfo = Cipher.md5(BaseInfoEncoder.encode(bean));
        MainThreadPoster.getInstance().post(new PostInitTask(appId, appConfig, bean, keyId, publicKey));

    }

    public final void sendRequest(String appId, AppConfig2 appConfig, BaseInfoBean bean, String keyId, String publicKey) {
        RequestParamBean requestParam = new RequestParamBean();
        requestParam.setAppId(appId);
        requestParam.setKeyId(keyId);
        requestParam.setPublicKey(publicKey);
        requestParam.setUuid(appConfig.getDeviceCode());
        requestParam.setBaseInfo(BaseInfoEncoder.encode(bean));
        // The MD5 is read from the static cache filled by init rather than recomputed from this
        // bean.
        requestParam.setMd5(INSTANCE.getEncodedBaseInfo());
        (new BaseInfoUploader(requestParam)).sendBaseInfo();
    }
}
