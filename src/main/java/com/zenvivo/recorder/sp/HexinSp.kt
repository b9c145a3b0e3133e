/*
 * Wraps one private SharedPreferences file named HxRecord behind typed save and get overloads, and
 * builds a running recording counter on top of them. Kotlin picks the overload from the type of
 * the value or default passed, so a key must be read with the same type it was saved with. Every
 * save goes through apply(), so later reads in this process see the new value at once while the
 * disk write happens in the background.
 */
package com.zenvivo.recorder.sp

import android.content.Context
import android.content.SharedPreferences

import com.zenvivo.recorder.MyApplication

/**
 * sp缓存工具类
 */
object HexinSp {

    /**
     * 登录用户名
     */
    const val USER_NAME = "USER_NAME"

    /**
     * 是否开启WiFi下自动上传
     */
    const val AUTO_UPLOAD_WITH_WIFI = "AUTO_UPLOAD_WITH_WIFI"

    /**
     * 录音数量
     */
    const val RECORD_COUNT = "RECORD_COUNT"

    /**
     * 用户信息
     */
    const val USER_INFO = "USER_INFO"

    /**
     * 是否同意隐私政策
     */
    const val AGREE_POLICY = "AGREE_POLICY"

    /**
     * sp实例，文件名为HxRecord
     */
    private var sp: SharedPreferences = MyApplication.getAppContext().getSharedPreferences("HxRecord", Context.MODE_PRIVATE)

    /**
     * 保存String类型数据
     */
    fun saveData(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    /**
     * 获取String类型数据
     */
    fun getData(key: String, default: String): String {
        return sp.getString(key, default)!!
    }

    /**
     * 保存Boolean类型数据
     */
    fun saveData(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    /**
     * 获取Boolean类型数据
     */
    fun getData(key: String, default: Boolean): Boolean {
        return sp.getBoolean(key, default)
    }

    /**
     * 保存Int类型数据
     */
    fun saveData(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    /**
     * 获取Int类型数据
     */
    fun getData(key: String, default: Int): Int {
        return sp.getInt(key, default)
    }

    /**
     * 删除Key对应的数据
     */
    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    /**
     * 获取当前录音的数量
     */
    fun getRecordCount(): Int {
        // With nothing stored yet, the count reads as 1, not 0.
        return getData(RECORD_COUNT, 1)
    }

    /**
     * 增加一次录音数量
     */
    fun saveRecordCount() {
        // This reads and then writes, so on a fresh file the first call stores 1 + 1 = 2.
        saveData(RECORD_COUNT, getRecordCount() + 1)
    }

}
