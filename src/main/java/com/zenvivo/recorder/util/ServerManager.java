/*
 * Lazily created singleton that picks one of three string-array resources (test, pre-release,
 * production) from the stored environment value. It returns the entry at a given ADDRESS_* index.
 * init copies the stored "environment" value (default 3) into the field read by getAddress. isTest
 * reads the store directly instead.
 */
package com.zenvivo.recorder.util;

import android.content.Context;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;

import app.core.storage.MmkvHelper;

public class ServerManager {

    private static ServerManager mInstance;

    public static ServerManager getInstance() {

        // Double-checked locking: the second null check stops two threads that pass the first
        // check from both creating an instance.
        if (mInstance == null) {
            synchronized (ServerManager.class) {
                if (mInstance == null) {
                    mInstance = new ServerManager();
                }
            }
        }
        return mInstance;
    }

    private ServerManager() {
    }

    private static String[] mEnvironmentArray;

    public static final int ADDRESS_INTERFACE = 0;
    public static final int ADDRESS_VERSION_REQUEST = 1;
    public static final int ADDRESS_LOGIN_PAGE = 2;
    public static final int ADDRESS_TRAN_FEEDBACK = 3;
    public static final int ADDRESS_EDIT_CONTENT = 4;
    public static final int ADDRESS_CBAS = 5;
    public static final int ADDRESS_SPEECH = 6;
    // 1 测试环境, 2 预发布环境, 3 生产环境
    private int environment = 3;

    public String getAddress(int which) {
        int arrayId;
        // Any value other than 1 or 2 falls back to production.
        switch (environment) {
            case 3:
                arrayId = R.array.production_address;
                break;
            case 2:
                arrayId = R.array.preproduction_address;
                break;
            case 1:
                arrayId = R.array.test_address;
                break;
            default:
                arrayId = R.array.production_address;
        }
        // Reloaded from resources on every call, so the static field only holds the last array
        // read.
        mEnvironmentArray = MyApplication.getAppContext().getResources().getStringArray(arrayId);

        // An index past the end, or an empty array, yields "" instead of throwing.
        if (mEnvironmentArray != null && mEnvironmentArray.length > 0 &&
                which < mEnvironmentArray.length) {
            return mEnvironmentArray[which];
        } else {
            return "";
        }
    }

    public String removeAddressParams(int which) {
        String address = getAddress(which);
        if (address.length() > 0) {
            // Cuts from the first "?" on, e.g. "host/a?x=1" becomes "host/a". Addresses without
            // one are returned unchanged.
            int indexOf = address.indexOf("?");
            if (indexOf >= 0) {
                return address.substring(0, indexOf);
            } else {
                return address;
            }
        } else {
            return "";
        }
    }

    private Context context;

    public void init(Context pContext) {
        // Until init runs, environment keeps its initial 3, so production addresses are used.
        loadEnvironment(pContext, MmkvHelper.defaultStore().decodeInt("environment", 3));
    }

    private void loadEnvironment(Context pContext, int key) {
        environment = key;
        context = pContext;
    }

    public boolean isTest() {
        return MmkvHelper.defaultStore().decodeInt("environment", 3) == 1;
    }
}
