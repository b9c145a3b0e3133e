/*
 * Helpers for a recorder app that turn second counts and timestamps into display text, sort record
 * lists, open a debug log overlay, check connectivity and copy a content URI into a file. isToday,
 * formatTime and formatRemindTime pass raw timestamps through timeLen, so 10-digit second values
 * and 13-digit millisecond values are both accepted. formatTimestamp does its own seconds check
 * instead. The sorters use convertTo10Digits for creation times, reorder the given list in place
 * and return that same list. The one-argument sortLocalAndCloudRecord takes its key and order from
 * SortConfig.
 */
package com.zenvivo.recorder.util

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import sort.config.SortConfig
import com.zenvivo.recorder.MyApplication
import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.RecordItemBean
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.util.log.LogWindow
import com.zenvivo.recorder.util.log.LogWindowService
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

class HxUtils {

    companion object {

        /**
         * Splits a second count into hours, minutes and seconds, each padded to two digits, and
         * drops the hour part when it is zero. For example, 3725 gives 01:02:05 and 125 gives
         * 02:05. Hours are not capped, so 360000 gives 100:00:00.
         */
        fun formatDuration(second: Long): String {
            val hours = second / 3600
            val min = (second % 3600) / 60
            val sec = (second % 3600) % 60 / 1
            return if (hours == 0L) {
                "${checkTime(min)}:${checkTime(sec)}"
            } else {
                "${checkTime(hours)}:${checkTime(min)}:${checkTime(sec)}"
            }
        }

        /**
         * Uses the same split as formatDuration but puts Chinese unit characters after each part,
         * so 3725 gives 01时02分05秒 and 125 gives 02分05秒.
         */
        fun formatDurationHan(second: Long): String {
            val hours = second / 3600
            val min = (second % 3600) / 60
            val sec = (second % 3600) % 60 / 1
            return if (hours == 0L) {
                "${checkTime(min)}分${checkTime(sec)}秒"
            } else {
                "${checkTime(hours)}时${checkTime(min)}分${checkTime(sec)}秒"
            }
        }

        /**
         * Puts a leading zero before values below 10, so 5 becomes "05" while 12 stays "12".
         */
        private fun checkTime(time: Long): String {
            return if (time < 10) {
                "0$time"
            } else {
                "" + time
            }
        }

        /**
         * 本地时间戳
         */
        fun formatTimestamp(timestamp: Long): String {
            val now = Calendar.getInstance()
            // 10位秒级时间戳转为毫秒
            val time = if (timestamp.toString().length == 10) timestamp * 1000 else timestamp
            // Only a value with exactly 10 digits is treated as seconds. A 9-digit value such as
            // 999999999 is read as milliseconds, unlike timeLen, which scales anything under 11
            // digits.
            val target = Calendar.getInstance().apply { timeInMillis = time }

            // The same calendar day shows HH:mm. The same year with a day-of-year exactly one
            // lower gives the localized yesterday text. Anything else shows yyyy/MM/dd. Because
            // the yesterday test needs the same year, the last day of a year viewed on the first
            // day of the next year falls through to the date form.
            val sdf =  if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                now.get(Calendar.MONTH) == target.get(Calendar.MONTH) &&
                now.get(Calendar.DATE) == target.get(Calendar.DATE)){
                SimpleDateFormat("HH:mm", Locale.getDefault())
            } else if ((now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) && (now.get(Calendar.DAY_OF_YEAR) -
                        target.get(Calendar.DAY_OF_YEAR) == 1)
            ) {
                // This return leaves the whole function, so the yesterday case never reaches
                // sdf.format and carries no time of day.
                return MyApplication.getAppContext().getString(R.string.text_yestoday)
            } else {
                SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            }
            return sdf.format(Date(time))
        }

        /**
         * True when the normalized timestamp has the same year and day-of-year as the current
         * moment in the default time zone.
         */
        fun isToday(time: Long): Boolean {
            val mDate = Date(timeLen(time))
            val mCalendar = Calendar.getInstance()
            mCalendar.time = mDate
            val mCalendarNow = Calendar.getInstance()
            return (mCalendarNow.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                    && mCalendarNow.get(Calendar.DAY_OF_YEAR) == mCalendar.get(Calendar.DAY_OF_YEAR))
        }

        /**
         *  本地录音时间
         */
        fun formatTime(time: Long): String {
            val mDate = Date(timeLen(time))
            val mCalendar = Calendar.getInstance()
            mCalendar.time = mDate

            val mCalendarNow = Calendar.getInstance()
            // Holds the fallback text that is kept when neither the today test nor the yesterday
            // test below matches.
            var mDateTime: String =
                DateUtils.formatDate(mDate, "yyyy/MM/dd " + DateUtils.formatDate(mDate, "HH:mm"))
            if ((mCalendarNow.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) && (mCalendarNow.get(
                    Calendar.DAY_OF_YEAR
                ) == mCalendar.get(Calendar.DAY_OF_YEAR))
            ) {
                mDateTime = "${MyApplication.getAppContext().getString(R.string.text_record_today)} ${DateUtils.formatDate(
                    mDate,
                    "HH:mm"
                )}"
            } else if ((mCalendarNow.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) && (mCalendarNow.get(
                    Calendar.DAY_OF_YEAR
                ) == mCalendar.get(Calendar.DAY_OF_YEAR) + 1)
            ) {
                // Reached when the current day-of-year is one more than the record's within the
                // same year. As in formatTimestamp, a year boundary keeps the fallback.
                mDateTime = "${MyApplication.getAppContext().getString(R.string.text_yestoday)} ${DateUtils.formatDate(
                    mDate,
                    "HH:mm"
                )}"
            }
            return mDateTime
        }

        /**
         *  云端提醒格式
         */
        fun formatRemindTime(time: Long): String {
            val mDate = Date(timeLen(time))
            val mCalendar = Calendar.getInstance()
            mCalendar.time = mDate

            val mCalendarNow = Calendar.getInstance()
            var mDateTime: String =
                DateUtils.formatDate(mDate, "yyyy/MM/dd " + DateUtils.formatDate(mDate, "HH:mm"))
            if ((mCalendarNow.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) && (mCalendarNow.get(
                    Calendar.DAY_OF_YEAR
                ) == mCalendar.get(Calendar.DAY_OF_YEAR))
            ) {
                mDateTime = "今天 ${DateUtils.formatDate(
                    mDate,
                    "HH:mm"
                )}"
            } else if ((mCalendarNow.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) && (mCalendarNow.get(
                    Calendar.DAY_OF_YEAR
                ) == mCalendar.get(Calendar.DAY_OF_YEAR) - 1)
            ) {
                // Unlike formatTime, the second test here looks one day ahead, labelling the
                // record's day-of-year equal to today's plus one as tomorrow. Both labels are
                // fixed Chinese text rather than string resources.
                mDateTime = "明天 ${DateUtils.formatDate(
                    mDate,
                    "HH:mm"
                )}"
            }
            return mDateTime
        }

        /**
         * Does nothing while LogWindow reports the window as shown. From Android 6.0 the overlay
         * permission is required: if it is granted, the log service starts. Otherwise only the
         * system permission screen for this package opens, and the method must be called again
         * after the user grants it. Older versions start the service directly.
         */
        fun openWindowDebug(context: Context) {
            if (!LogWindow.isShowWindow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context)) {
                        context.startService(Intent(context, LogWindowService::class.java))
                    } else {
                        context.startActivity(
                            Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.packageName)
                            )
                        )
                    }
                } else {
                    context.startService(Intent(context, LogWindowService::class.java))
                }
            }
        }

        fun getUUID(name: String): String {
            // Builds a name-based version 3 (MD5) UUID from the string's UTF-8 bytes, so the same
            // name always yields the same UUID.
            return UUID.nameUUIDFromBytes(name.toByteArray()).toString()
        }

        /**
         * Returns false for a null context or when there is no active network. Otherwise it
         * returns the active network's isAvailable flag.
         */
        fun isNetworkConnected(context: Context?): Boolean {
            if (context != null) {
                val mConnectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val mNetworkInfo: NetworkInfo? = mConnectivityManager.activeNetworkInfo
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable
                }
            }
            return false
        }

        /**
         * * 时间为10位 * 时间为13位
         * @param time
         * @return 时间戳timeLen
         */
        fun timeLen(time: Long): Long {
            // Any value with fewer than 11 decimal characters is treated as seconds and multiplied
            // by 1000, so 1700000000 becomes 1700000000000. Longer values are returned unchanged
            // as milliseconds.
            return if (time.toString().length < 11) time * 1000L else time
        }

        /**
         * Only a value with exactly 13 digits is divided by 1000, truncating, so 1700000000123
         * becomes 1700000000. Other values come back unchanged, which lets second and millisecond
         * creation times sort on one scale.
         */
        fun convertTo10Digits(timestamp: Long):Long {
            return if (timestamp.toString().length == 13) {
                timestamp / 1000
            }else{
                timestamp
            }
        }


        /**
         * 给本地, 云端的录音与排序用的。
         */
        fun sortLocalRecord(
            items: MutableList<RecordItemBean>,
            sortWay: Int,
            sortRule: String
        ): MutableList<RecordItemBean> {
            // sortWay 0 sorts by creation time, 1 by file size, 2 by file name and 3 by the
            // timeLen field. Each sort is stable and ascending. An unknown sortWay only logs an
            // error and keeps the current order, but the desc reversal below still applies.
            when (sortWay) {
                0 -> if (items.size > 1) {
                    items.sortBy { convertTo10Digits(it.recordInfo.createTime) }
                }
                1 -> if (items.size > 1) {
                    items.sortBy { it.recordInfo.fileSize }
                }
                2 -> if (items.size > 1) {
                    items.sortBy { it.recordInfo.fileName }
                }
                3 -> if (items.size > 1) {
                    items.sortBy { it.recordInfo.timeLen }
                }
                else -> LogUtils.e("error sortWay")
            }

            // Any rule other than exactly "desc" keeps ascending order. Reversing after a stable
            // sort also flips the order of items with equal keys.
            if (sortRule == "desc"){
                items.reverse()
            }
            return items
        }

        /**
         * 给本地, 云端的录音与排序用的。
         */
        fun sortLocalAndCloudRecord(items: MutableList<TbRecordInfo>, sortWay: Int, sortRule: String): MutableList<TbRecordInfo> {
            // Applies the same key table, empty-list skip and desc handling as sortLocalRecord,
            // but reads the fields directly from TbRecordInfo.
            when (sortWay) {
                0 -> if (items.size > 1) {
                    items.sortBy { convertTo10Digits(it.createTime) }
                }
                1 -> if (items.size > 1) {
                    items.sortBy { it.fileSize }
                }
                2 -> if (items.size > 1) {
                    items.sortBy { it.fileName }
                }
                3 -> if (items.size > 1) {
                    items.sortBy { it.timeLen }
                }
                else -> LogUtils.e("error sortWay")
            }

            if (sortRule == "desc"){
                items.reverse()
            }
            return items
        }

        fun sortLocalAndCloudRecord(items: MutableList<TbRecordInfo>) : MutableList<TbRecordInfo> {
            // Reads the key and the order from the SortConfig instance on every call.
            return sortLocalAndCloudRecord(items, SortConfig.getInstance().type, SortConfig.getInstance().order)
        }

        /**
         * Copies the URI's content into newPath through a 10 MB buffer, creating or truncating
         * that file. It returns an empty string on success. On failure it returns the exception
         * message, or a fixed Chinese fallback when the message is null.
         */
        fun copyFile(context: Context, uri: Uri, newPath: String): String { //本地copy文件，成功返回空字符串，失败返回异常信息

            var fis: InputStream? = null
            var fos: FileOutputStream? = null
            return try {
                fis = context.contentResolver.openInputStream(uri)
                val inBuff = BufferedInputStream(fis)
                fos = FileOutputStream(newPath)
                val outBuff = BufferedOutputStream(fos)
                val buffer = ByteArray(1024 * 1024 * 10)
                var len = -1
                // The loop ends only when read returns -1 at end of stream. also keeps the byte
                // count, so write copies just the bytes read in that pass.
                while (inBuff.read(buffer)
                        .also { len = it } != -1
                ) {
                    outBuff.write(buffer, 0, len)
                }
                // 刷新此缓冲区的输出流
                outBuff.flush()
                try {
                    inBuff.close()
                    outBuff.close()
                    fos.close()
                    fis?.close()
                } catch (ignored: Exception) {
                    // 关闭流失败时忽略
                }
                ""
            } catch (e: Exception) {
                e.printStackTrace()
                e.message?: "文件异常"
            } finally {
                // Closes the raw streams again in separate try blocks, which also covers failures
                // before the buffered wrappers were closed. One close failing does not skip the
                // other.
                try {
                    fis?.close()
                } catch (ignored: Exception) {
                }
                try {
                    fos?.close()
                } catch (ignored: Exception) {
                }
            }
        }
    }

}
