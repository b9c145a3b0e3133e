/*
 * Returns a device id for the speech service. A value cached in the default store is returned
 * first. Otherwise the Android id is read, but only after the privacy policy is agreed. An id that
 * passes checkUniqueIDString is stored. Otherwise a random "feef"-prefixed id is generated.
 */
package com.zenvivo.recorder.util;

import android.content.Context;
import android.text.TextUtils;

import app.core.storage.MmkvHelper;
import app.ui.PrivacyPolicyHelper;
import app.base.device.id.hidden.UtilityForHiddenApi;

public final class TokenUtil {

    private static final int UDID_RANDOM_DIGIT = 12;
    private static final int NUM_10 = 10;
    private static final int NUM_6 = 6;
    private static final int NUM_48 = 48;
    private static final int MD5_CUT_DIGIT = 15;


    private TokenUtil() {
    }

    /**
     * 检查udid是否有效
     *
     * @param udid 待检测的udid
     * @return 待检测的udid是否有效
     */
    public static boolean checkUniqueIDString(String udid) {
        if (TextUtils.isEmpty(udid)) {
            return false;
        }
        // One fixed id value is rejected along with empty and "null".
        if (TextUtils.equals("9774d56d682e549c", udid)) {
            return false;
        }
        if (TextUtils.equals("null", udid)) {
            return false;
        }
        // Requires at least 15 characters.
        return udid.length() >= MD5_CUT_DIGIT;
    }

    /**
     * 获取长度为count的随机字符串
     *
     * @param count 随机字符串的长度
     * @return 随机字符串
     */
    private static String getRandom16(int count) {
        StringBuilder sb = new StringBuilder();
        if (count <= 0) {
            return "";
        }
        for (int i = 0; i < count; i++) {
            char c = 0;
            // Each character is picked with equal odds: a digit ('0'–'9', from 48 plus 0–9) or a
            // letter 'a'–'f'.
            switch ((int) (Math.random() * 2)) {
                case 0:
                    c = (char) (Math.random() * NUM_10 + NUM_48);
                    break;
                case 1:
                    c = (char) (Math.random() * NUM_6 + 'a');
                    break;
                default:
                    break;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 获取UDID
     *
     * @return UDID
     */
    public static String getUDID(Context context) {
        String uniqueId = MmkvHelper.defaultStore().decodeString("speech_udid");
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }
        // Before agreement, the empty id fails the check below, so a random id is returned.
        if (!PrivacyPolicyHelper.getInstance().isAgreed()) {
            uniqueId = "";
        } else {
            uniqueId =  UtilityForHiddenApi.getInstance().getAndroidId(context);
            LogUtils.d("get android id for UDID: " + uniqueId);
        }


        if (!checkUniqueIDString(uniqueId)) {
            // The random id is not stored, so each call returns a new one until a valid id is
            // saved.
            uniqueId = "feef" + getRandom16(UDID_RANDOM_DIGIT);
        } else {
            MmkvHelper.defaultStore().encode("speech_udid", uniqueId);
        }
        return uniqueId;
    }

}
