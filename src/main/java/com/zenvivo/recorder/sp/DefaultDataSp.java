/*
 * Persists app-wide defaults in one private SharedPreferences file through a lazily created
 * singleton, storing lists as Gson JSON and other values as plain strings, longs and booleans.
 * init must be called with a Context before any accessor, because every getter and setter opens
 * the preferences through the stored application Context. Writes use apply, so they return before
 * the value reaches disk, while reads in the same process see the new value at once.
 */
package com.zenvivo.recorder.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/***
 * 类描述：默认数据的sp封装
 **/
public class DefaultDataSp {
    private static final String SP_NAME = "DefaultDataSp";
    private static final String TYPE_LIST = "TYPE_LIST";
    private static final String FILE_ID = "FILE_ID";
    private static final String GUIDE_STICKY = "GUIDE_STICKY";
    private static final String FILE_RECORDING_CONTENT = "FILE_RECORDING_CONTENT";
    private static final String FILE_RECORDING_FLAG = "FILE_RECORDING_FLAG";
    private static final String DEVICE_ID = "DEVICE_ID";
    private static final String FIRST_OPEN_APP = "FIRST_OPEN_APP";
    /**
     * Created on the first getInstance call under the class lock; the second null check stops two
     * threads that both saw null from each building an instance.
     */
    private static DefaultDataSp mInstance;
    /**
     * Application Context stored by init, so the static singleton does not hold on to an Activity;
     * it is null until init runs.
     */
    private Context mContext;

    public static DefaultDataSp getInstance() {
        if (mInstance == null) {
            synchronized (DefaultDataSp.class) {
                if (mInstance == null) {
                    mInstance = new DefaultDataSp();
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 初始化Context以避免空指针
     *
     * @param context
     */
    public void init(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @NonNull
    public List<String> getTypeList() {
        SharedPreferences sp = getSp(mContext);
        // A missing key gives null, which Gson turns into a null list, so both first use and a
        // stored empty list fall through to the default below.
        String typeStr = sp.getString(TYPE_LIST, null);
        Type listType = new TypeToken<List<String>>() {}.getType();
        List<String> typeList = new Gson().fromJson(typeStr, listType);
        // The default one-entry list is returned but not saved, so it appears on every read until
        // setTypeList stores a non-empty list.
        if (typeList == null || typeList.size() == 0) {
            typeList = new ArrayList<>();
            typeList.add("会议记录");
        }
        return typeList;
    }

    public void setTypeList(List<String> list) {
        SharedPreferences sp = getSp(mContext);
        Gson gson = new Gson();
        // The whole list is written as one JSON string, replacing the previous list.
        sp.edit().putString(TYPE_LIST, gson.toJson(list)).apply();
    }

    /**
     * 存储即将上传的数字标识
     *
     * @param id fileId
     */
    public void setMoveUpFileId(long id) {
        SharedPreferences sp = getSp(mContext);
        sp.edit().putLong(FILE_ID, id).apply();
    }

    /**
     * 获取fileId
     *
     * @return fild
     */
    public long getMoveUpFileId() {
        SharedPreferences sp = getSp(mContext);
        // Returns 0 when no id has been stored.
        return sp.getLong(FILE_ID, 0);
    }

    /**
     * 设置默认粘滞文件是否已经创建
     *
     * @param haveInitGuideStickyFile true or false
     */
    public void setHaveInitGuideStickyFile(boolean haveInitGuideStickyFile) {
        SharedPreferences sp = getSp(mContext);
        sp.edit().putBoolean(GUIDE_STICKY, haveInitGuideStickyFile).apply();
    }

    /**
     * 判断默认粘滞文件是否已经创建，避免重复创建
     *
     * @return true or false
     */
    public boolean isHaveInitGuideStickyFile() {
        SharedPreferences sp = getSp(mContext);
        return sp.getBoolean(GUIDE_STICKY, false);
    }

    /**
     * 保存录音中状态下的内容
     *
     * @param content 记录内容
     */
    public void saveRecordingFileContent(String content) {
        SharedPreferences sp = getSp(mContext);
        sp.edit().putString(FILE_RECORDING_CONTENT, content).apply();
    }

    /**
     * 获取录音中状态下的内容
     *
     * @return 以前记录内容
     */
    public String getRecordingFileContent() {
        SharedPreferences sp = getSp(mContext);
        return sp.getString(FILE_RECORDING_CONTENT, "");
    }

    /**
     * 保存当前文件是否是录音中状态的标志
     *
     * @param flag 录音中状态标志
     */
    public void saveRecordingFileFlag(String flag) {
        SharedPreferences sp = getSp(mContext);
        sp.edit().putString(FILE_RECORDING_FLAG, flag).apply();
    }

    /**
     * 获取当前文件是否是录音中状态
     *
     * @return 录音中状态标志，未保存时为""
     */
    public String getRecordingFileFlag() {
        SharedPreferences sp = getSp(mContext);
        return sp.getString(FILE_RECORDING_FLAG, "");
    }

    /**
     * 保存设备 id
     *
     * @param deviceId 设备编号
     */
    public void setDeviceId(String deviceId) {
        SharedPreferences sp = getSp(mContext);
        sp.edit().putString(DEVICE_ID, deviceId).apply();
    }

    /**
     * 获取设备 id
     *
     * @return id
     */
    @NonNull
    public String getDeviceId() {
        String id = getSp(mContext).getString(DEVICE_ID, "");
        // The id is generated only once: after the first call stores it, later calls return the
        // saved value without reading Settings again.
        if (TextUtils.isEmpty(id)) {
            // 获取机器码
            id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // 如果机器码为空则随机生成设备 uuid
            if (TextUtils.isEmpty(id)) {
                // Fallback is a random UUID with its dashes removed, giving 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // 保存设备 id
            setDeviceId(id);
        }
        return id;
    }

    public void setFirstOpen(boolean result) {
        SharedPreferences sp = getSp(mContext);
        sp.edit().putBoolean(FIRST_OPEN_APP, result).apply();
    }

    public boolean isFirstOpen() {
        SharedPreferences sp = getSp(mContext);
        // Defaults to true, so the app counts as first opened until setFirstOpen(false) is stored.
        return sp.getBoolean(FIRST_OPEN_APP, true);
    }

}
