/*
 * Converts dp to pixels, builds MenuItem lists from colon-separated string-array resources, and
 * starts activities from any Context. getMenus turns each array entry into at most one item, in
 * array order.
 */
package com.zenvivo.recorder.util.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zenvivo.recorder.entity.MenuItem

fun Context.dip2px(dp: Float): Int {
    val density = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (dp * density + 0.5f).toInt()
}

fun Context.getMenus(arraySource: Int): MutableList<MenuItem> {
    val list = mutableListOf<MenuItem>()
    val array = resources.getStringArray(arraySource)
    if (array.isEmpty()) {
        return list;
    }
    for (i in array) {
        val item = MenuItem()
        // Trailing empty fields are dropped, so an empty entry yields an empty array
        val dataSource = i.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (dataSource.isEmpty()) {
            item.type = 0
            list.add(item)
        }
        // Entries with one to five fields are skipped. Fields 0 and 4 must be integers, or
        // parseInt throws and the whole call fails.
        if (dataSource.size >= 6) {
            item.clickId = Integer.parseInt(dataSource[0])
            item.leftImg =
                resources.getIdentifier(dataSource[1], "drawable", packageName)
            item.itemContent = dataSource[2]
            item.rightContent = dataSource[3]
            item.isSwitch = Integer.parseInt(dataSource[4])
            item.rightImg = resources.getIdentifier(dataSource[5], "drawable", packageName)
            list.add(item)
        }


    }
    return list
}

fun Context.jump(cls: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, cls)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    // Starting an activity from a non-Activity context needs a new task.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
