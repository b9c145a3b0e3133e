/*
 * Shows a short toast built from the app's toast layout. One overload also sets the toast gravity.
 * A null context shows nothing.
 */
package com.zenvivo.recorder.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivo.recorder.R;

public class ToastManager {


    /** Toast 的样式和显示位置由用户指定 */
    @SuppressLint("SetTextI18n")
    public static void showDefineToast(Context context, int gravity, String s) {
        if (context == null) {
            return;
        }
        // Inflated without a parent, since the toast owns the view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView tv = view.findViewById(R.id.toast_tv);
        // One space is added on each side of the message.
        tv.setText(" " + s + " ");
        Toast toast = new Toast(context);
        toast.setView(view);
        // Gravity is applied with zero x and y offsets.
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Toast 的样式由用户指定 */
    public static void showDefineToast(Context context, String s) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView tv = view.findViewById(R.id.toast_tv);
        tv.setText(" " + s + " ");
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
