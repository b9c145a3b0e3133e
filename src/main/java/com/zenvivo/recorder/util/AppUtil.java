/*
 * Reports the device language from the app context as a short code, and brings this app's task
 * back to the front.
 */
package com.zenvivo.recorder.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenvivo.recorder.MyApplication;

import java.util.List;

public class AppUtil {
    public static String getLanguage(){
        String language = MyApplication.getAppContext().getResources().getConfiguration().locale.getLanguage();
        // Any language other than "zh" is reported as "EN".
        if (language.equals("zh")){
            return "CN";
        }else{
            return "EN";
        }
    }
    /**
     * Same test as getLanguage, but returns the lowercase codes "zh" or "en".
     */
    public static String getLanguageType(){
        String language = MyApplication.getAppContext().getResources().getConfiguration().locale.getLanguage();
        if (!language.equals("zh")){
            return "en";
        }
        return language;
    }

    @SuppressLint("NewApi")
    public static void talkAppToForeGround(Context context) {
        //获取ActivityManager
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的task
        List<android.app.ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(20);
        // Looks at up to 20 running tasks and stops at the first whose root activity belongs to
        // this package; if none matches, nothing moves.
        for (android.app.ActivityManager.RunningTaskInfo rti : taskList) {
            //找到当前应用的task，并将其移到前台，达到程序切换到前台
            if (rti.baseActivity.getPackageName().equals(context.getPackageName())) {
                Log.e("timerTask","timerTask  pid "+rti.id);
                Log.e("timerTask","timerTask  processName "+rti.topActivity.getPackageName());
                Log.e("timerTask","timerTask  getPackageName "+context.getPackageName());


                // Moves the matched task in front of the others, using its task id.
                am.moveTaskToFront(rti.id, 1);

                break;
            }
        }
    }
}
