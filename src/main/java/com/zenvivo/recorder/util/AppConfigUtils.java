/*
 * Supplies the app's AppConfig through one shared instance, taking it from a server response, a
 * JSON copy saved in the external cache directory, or a bundled assets file. getAppConfig loads
 * from disk lazily on first use. requestNewConfig fetches a fresh copy and saves it, falling back
 * to the disk chain when the response fails or is unusable. mAppConfig is the only shared state.
 * Loading from disk never replaces a value already held, so once set it changes only through a
 * successful network response.
 */
package com.zenvivo.recorder.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvivo.recorder.entity.AppConfig;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.OtherApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AppConfigUtils {
    //app配置信息对象
    private AppConfig mAppConfig;
    //存放在assets里的配置文件名称
    private final String ASSETS_FILE_NAME = "setting.idea_cloud";
    //存放在本地的配置文件名称
    private final String LOCAL_FILE_NAME = "local_setting.idea_cloud";


    public static AppConfigUtils getInstance() {
        return AppConfigUtils.SingletonConfig.appConfigUtils;
    }

    /**
     * Reads the bundled copy; an IOException leaves mAppConfig untouched.
     */
    private void loadAssetsConfig(Context context) {
        try {
            InputStream inputStream = context.getAssets().open(ASSETS_FILE_NAME);
            String jsonStr = readConfigFromFile(inputStream);
            parseAppConfig(jsonStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取本地配置信息
     */
    private void loadLocalConfig(Context context) {
        boolean needLoadAssets = true;
        try {
            // getExternalCacheDir can return null when external storage is unavailable; the
            // resulting exception is caught, and the assets copy is used instead.
            File file = new File(context.getExternalCacheDir().getPath() + File.separator + LOCAL_FILE_NAME);

            //检查本地是否存有配置文件，有则读取本地的，否则读取assets中的配置文件
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                String jsonStr = readConfigFromFile(inputStream);
                if (!jsonStr.isEmpty()) {
                    parseAppConfig(jsonStr);
                    // Local JSON that parsed to null leaves the assets copy to fill mAppConfig.
                    needLoadAssets = mAppConfig == null;
                } else {
                    needLoadAssets = true;
                }
            } else {
                // With no local file the assets copy is read here and again in finally; the second
                // read changes nothing if the first set mAppConfig, because parseAppConfig keeps
                // an existing value.
                loadAssetsConfig(context);
                needLoadAssets = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            needLoadAssets = true;
        } finally {
            //是否需要读取assets文件中的配置
            if (needLoadAssets) {
                loadAssetsConfig(context);
            }
        }
    }

    /**
     * 解析配置信息
     */
    private void parseAppConfig(String jsonStr) {
        // Keeps the first config parsed; later JSON is ignored until mAppConfig is assigned
        // directly, as onNext does.
        if (mAppConfig == null) {
            Gson gson = new Gson();
            mAppConfig = gson.fromJson(jsonStr, AppConfig.class);
        }
    }

    /**
     * 从配置文件中读取信息
     *
     * @param inputStream
     * @return json格式数据
     */
    private String readConfigFromFile(InputStream inputStream) {
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String lineTxt = null;
            StringBuilder sb = new StringBuilder();
            while ((lineTxt = bufferedReader.readLine()) != null) {
                sb.append(lineTxt);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure gives "{}", which Gson parses to an AppConfig with default field
            // values rather than null; the stream is closed in finally either way.
            return "{}";
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将配置信息存储在本地
     */
    private void saveConfig2Local(Context context) {
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(context.getExternalCacheDir().getPath() + File.separator + LOCAL_FILE_NAME);
            if (!file.exists()) {
                file.createNewFile();
            }
            Gson gson = new Gson();
            String jsonStr = gson.toJson(mAppConfig);
            // false opens the file for overwrite, so each save replaces the old JSON; the writer
            // uses the platform default charset.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
            bufferedWriter.write(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public AppConfig getAppConfig(Context context) {
        if (mAppConfig == null) {
            loadLocalConfig(context);
        }
        return mAppConfig;
    }

    /**
     * Runs asynchronously: the request is made on an IO thread and both callbacks run on the main
     * thread, so getAppConfig can return the old value until onNext runs.
     */
    public void requestNewConfig(Context context) {
        //更新config,
        RM.getInstance().create(OtherApi.class)
                .getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<AppConfig>>() {
            @Override
            public void onError(ErrorMsg errorMsg) {
                loadLocalConfig(context);
            }

            @Override
            public void onNext(NetData<AppConfig> data) {
                //请求成功并且返回数据有效
                try {
                    // Only status_code 1 with a non-null payload counts as valid; the payload
                    // replaces any held config and is then written to the local file.
                    if (1 == data.status_code && null != data.data) {
                        mAppConfig = data.data;
                        saveConfig2Local(context);
                    } else {
                        // Falls back to disk, which fills mAppConfig only if it is still null.
                        loadLocalConfig(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadLocalConfig(context);
                }
            }
        });
    }

    private AppConfigUtils() {
    }


    public static class SingletonConfig {
        private static AppConfigUtils appConfigUtils = new AppConfigUtils();

        private SingletonConfig() {
        }
    }
}
