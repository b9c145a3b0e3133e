/*
 * Keeps an UploadManager alive inside a started service and exposes it through a static instance.
 * onCreate publishes the instance and builds the manager. onDestroy clears the manager and drops
 * it, after which the query methods return their defaults (0, -1, false, null). Callers reach the
 * service through getInstance rather than by binding, since onBind returns null.
 */
package com.zenvivo.recorder.util.upload

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UploadService : Service() {
    private var uploadManager: UploadManager? = null

    override fun onCreate() {
        super.onCreate()
        Log.d("创建UploadService")
        instance = this
        uploadManager = UploadManager()
    }

    override fun onDestroy() {
        Log.d("销毁UploadService")
        uploadManager?.clear()
        uploadManager = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("启动UploadService")
        if (uploadManager == null) {
            uploadManager = UploadManager()
        }
        // START_STICKY asks the system to restart the service if its process is killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    fun addTask(info: TbRecordInfo) {
        // The add runs after a 500 ms delay on the IO dispatcher. If the service is destroyed in
        // the meantime, the null manager drops the task.
        GlobalScope.launch(Dispatchers.IO) {
            delay(500)
            uploadManager?.add(info)
        }
    }

    fun queueSize(): Int {
        return uploadManager?.size() ?: 0
    }

    /**
     * @return -1 when there is no upload manager
     */
    fun getUploadingRecordId(): Int {
        return uploadManager?.curTaskId ?: -1
    }

    fun hasTask(id: Int): Boolean {
        return uploadManager?.has(id) ?: false
    }

    fun getUploadingRecord(): SerialWorker.Task? {
        return uploadManager?.curRunningTask
    }

    companion object {
        private var instance: UploadService? = null

        @JvmStatic
        fun getInstance(): UploadService? {
            return instance
        }

        @JvmStatic
        fun setInstance(instance: UploadService?) {
            UploadService.instance = instance
        }
    }
}
