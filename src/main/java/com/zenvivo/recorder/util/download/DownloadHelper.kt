/*
 * Downloads a file from the server into a local directory and reports progress through a
 * DownloadListener. A caller sets fileId, fileName, destDir, the listener and, for the audio path,
 * remoteUrl through the chained setters, then calls one of the start methods, which read those
 * fields at that moment. Each start method picks a DownloadApi request, streams the response body
 * to destDir/fileName on a background scheduler and delivers the File or the error to the listener
 * on the main thread. Starting a new download on the same instance first cancels the request still
 * held in disposable.
 */
package com.zenvivo.recorder.util.download

import android.text.TextUtils
import com.zenvivo.recorder.MyApplication
import com.zenvivo.recorder.R
import com.zenvivo.recorder.retrofit.CookieInterceptor
import com.zenvivo.recorder.retrofit.service.DownloadApi
import com.zenvivo.recorder.util.Log
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.ServerManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class DownloadHelper {

    /**
     * Built once in init: every request goes to ServerManager's address 0 through a client that
     * carries CookieInterceptor.
     */
    private val retrofit: Retrofit
    /**
     * Required by every start method; when it is empty they report no_file_id to the listener and
     * start nothing.
     */
    private var fileId = ""
    private var destDir = ""
    /**
     * Name of the saved file inside destDir. startDownLoad may rewrite it for m4s names, and the
     * rewritten value stays for later calls on this instance.
     */
    private var fileName = ""
    private var remoteUrl = ""
    /**
     * Subscription of the latest download, set in onSubscribe and cancelled by dispose() at the
     * next start.
     */
    private var disposable: Disposable? = null
    private var mDownloadListener: DownloadListener? = null

    init {
        // Connect and read timeouts are both 10 seconds (10 * 1000 ms).
        val client = OkHttpClient.Builder().addInterceptor(CookieInterceptor()).retryOnConnectionFailure(true)
            .connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
            .readTimeout(10 * 1000L, TimeUnit.MILLISECONDS).build()
        retrofit = Retrofit.Builder()
            .baseUrl(ServerManager.getInstance().getAddress(0))
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun setFileID(fileId: String): DownloadHelper {
        this.fileId = fileId
        return this
    }

    fun setFileName(fileName: String): DownloadHelper {
        this.fileName = fileName
        return this
    }

    fun setDestDir(destDir: String): DownloadHelper {
        this.destDir = destDir
        return this
    }

    fun setDownLoadListener(listener: DownloadListener): DownloadHelper {
        this.mDownloadListener = listener
        return this

    }

    fun setRemoteUrl(url: String): DownloadHelper {
        this.remoteUrl = url
        return this
    }


    /**
     * Downloads a recording: when fileName ends with m4s and remoteUrl is set, it fetches
     * remoteUrl directly; otherwise it requests the file by fileId.
     */
    fun startDownLoad() {

        // Checked before dispose(), so a missing id leaves any running download untouched.
        if (TextUtils.isEmpty(fileId)) {
            mDownloadListener?.onFail(MyApplication.getAppContext().resources.getString(R.string.no_file_id))
            return
        }
        // Cancels the previous request before the listener hears onStartDownload for the new one.
        dispose()
        mDownloadListener?.onStartDownload()

        val downObject: Observable<ResponseBody>
        //m4s文件和格式
        if (fileName.endsWith("m4s") && !TextUtils.isEmpty(remoteUrl)) {
            var name = fileName
            // Cuts at the first dot, so "a.b.m4s" becomes "a"; a name such as "xm4s" without a dot
            // is kept whole.
            if (name.contains(".")) {
                name = name.substring(0, name.indexOf("."))
            }
            // Drops the query and fragment, takes the last path segment and keeps it from its last
            // dot. Example: fileName "talk.m4s" with remoteUrl "a/b.mp3?x=1#t" gives ".mp3", so
            // the file is saved as "talk.mp3"; a last segment without a dot gives an empty
            // extension and just "talk".
            val extension = remoteUrl.substringBefore('?').substringBefore('#').substringAfterLast("/").let { if (it.contains(".")) it.substring(it.lastIndexOf(".")) else "" }
            fileName = "$name$extension"
            downObject = retrofit.create(DownloadApi::class.java).downLoadRecordFromUrl(remoteUrl)
        } else {
            downObject = retrofit.create(DownloadApi::class.java).downLoadRecord(fileId)
        }

        // The request is subscribed on io, saveFile runs on the computation scheduler, and the
        // listener callbacks run on the main thread.
        downObject.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { responseBody ->
                // 把下载的文件存入本地
                saveFile(responseBody.byteStream(), destDir, fileName)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DownLoadOberver<File>() {

                // Passes the error message to the listener, or an empty string when the throwable
                // has none.
                override fun onDownloadError(e: Throwable) {
                    LogUtils.d("129")
                    mDownloadListener?.onFail(e.message ?: "")
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onDownloadSuccess(file: File) {
                    LogUtils.d("124")
                    mDownloadListener?.onFinishDownload(file)
                }

            })
    }

    //下载导出文件
    fun startMarkDownLoad(type: String) {
        // Same checks and order as startDownLoad; type selects the export format.
        if (TextUtils.isEmpty(fileId)) {
            mDownloadListener?.onFail(MyApplication.getAppContext().resources.getString(R.string.no_file_id))
            return
        }
        dispose()
        mDownloadListener?.onStartDownload()

        // Starts as Observable.empty, so a type other than type_word or type_txt emits no
        // ResponseBody and saveFile never runs.
        var downObject: Observable<ResponseBody> = Observable.empty<ResponseBody>()
        if (TextUtils.equals(type, "type_word")) {
            downObject = retrofit.create(DownloadApi::class.java).exportMarkByFileId(fileId, "word")
        } else if (TextUtils.equals(type, "type_txt")) {
            downObject = retrofit.create(DownloadApi::class.java).exportMarkByFileId(fileId, "txt")
        }

        // Saves to destDir/fileName exactly as the caller set them; fileName is not changed to
        // match the word or txt format.
        downObject.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { responseBody ->
                // 把下载的文件存入本地
                saveFile(responseBody.byteStream(), destDir, fileName)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DownLoadOberver<File>() {

                override fun onDownloadError(e: Throwable) {
                    LogUtils.d("257")
                    mDownloadListener?.onFail(e.message ?: "")
                }

                override fun onSubscribe(d: Disposable) {
                    LogUtils.d("262")
                    disposable = d
                }

                override fun onDownloadSuccess(file: File) {
                    LogUtils.d("252")
                    mDownloadListener?.onFinishDownload(file)
                }

            })
    }

    /**
     * Cancels the held subscription only while it is still active. It also sets the global
     * RxJavaPlugins error handler to log the message, so errors that can no longer be delivered
     * after disposal are logged. This handler applies to the whole process, not only to this
     * instance.
     */
    private fun dispose() {
        if (disposable != null && !disposable!!.isDisposed){
            disposable!!.dispose()
            RxJavaPlugins.setErrorHandler{
                Log.e(it.message ?: "RxJavaError")
            }
        }
    }

    /**
     * Creates destFileDir if needed, deletes any file with the same name and copies the stream
     * into a new file. Both streams are closed in finally even when the copy throws, and the
     * exception then travels down the Rx chain to the error callback.
     */
    private fun saveFile(input: InputStream?, destFileDir: String, destFileName: String): File {
        val dirFile = File(destFileDir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }

        val file = File(dirFile, destFileName)
        if (file.exists()) {
            file.delete()
        }

        // A 10 MiB (1024 * 1024 * 10 byte) buffer is allocated on each call; each read fills at
        // most that much.
        val buf = ByteArray(1024 * 1024 * 10)
        var len = 0
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // A null input reads as -1, so the loop ends at once and an empty file is returned.
            while ((input?.read(buf) ?: -1).also {
                    len = it
                } != -1){
                fos?.write(buf, 0, len)
            }
            fos?.flush()
            return file
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 翻译 问稿 下载
     */
    fun startTranslationWenGaoDownLoad(type: String) {
        // Same flow as startMarkDownLoad, but it uses the translation export endpoints: type_word
        // calls exportTranslationWord and type_txt calls exportTranslationTxt.
        if (TextUtils.isEmpty(fileId)) {
            mDownloadListener?.onFail(MyApplication.getAppContext().resources.getString(R.string.no_file_id))
            return
        }
        dispose()
        mDownloadListener?.onStartDownload()
        // Any other type leaves this empty, so nothing is downloaded or saved.
        var downObject: Observable<ResponseBody> = Observable.empty<ResponseBody>()
        when {
            TextUtils.equals(type, "type_word") -> {
                downObject =
                    retrofit.create(DownloadApi::class.java).exportTranslationWord(fileId)
            }
            TextUtils.equals(type, "type_txt") -> {
                downObject = retrofit.create(DownloadApi::class.java).exportTranslationTxt(fileId)
            }
        }

        downObject.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { responseBody ->
                // 把下载的文件存入本地
                saveFile(responseBody.byteStream(), destDir, fileName)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DownLoadOberver<File>() {
                override fun onSubscribe(d: Disposable) {
                    LogUtils.d("")
                    disposable = d
                }

                override fun onDownloadError(e: Throwable) {
                    mDownloadListener?.onFail(e.message ?: "")
                }

                override fun onDownloadSuccess(file: File) {
                    LogUtils.d("startTranslationWenGaoDownLoad-->" + file.absoluteFile.path)
                    mDownloadListener?.onFinishDownload(file)
                }
            })
    }

    /**
     * 文稿下载
     */
    fun startWenGaoDownLoad(
        userId: String,
        type: String,
        page: Int,
        paragraphsNum: Int,
        timeEnabled: Int,
        lyricFormat: Int
    ) {
        // Same flow again; userId, page, paragraphsNum, timeEnabled and lyricFormat go to
        // exportWord or exportTxt unchanged, with paragraphsNum placed before page in the call.
        if (TextUtils.isEmpty(fileId)) {
            mDownloadListener?.onFail(MyApplication.getAppContext().resources.getString(R.string.no_file_id))
            return
        }
        dispose()
        mDownloadListener?.onStartDownload()
        // Stays empty for a type other than type_word or type_txt, so saveFile never runs.
        var downObject: Observable<ResponseBody> = Observable.empty<ResponseBody>()
        when {
            TextUtils.equals(type, "type_word") -> {
                downObject = retrofit.create(DownloadApi::class.java)
                    .exportWord(
                        userId,
                        fileId,
                        paragraphsNum,
                        page,
                        timeEnabled,
                        lyricFormat
                    )
            }
            TextUtils.equals(type, "type_txt") -> {
                downObject = retrofit.create(DownloadApi::class.java)
                    .exportTxt(
                        userId,
                        fileId,
                        paragraphsNum,
                        page,
                        timeEnabled,
                        lyricFormat
                    )
            }
        }
        // Unlike startDownLoad, fileName is used as set, so the caller must give it the right
        // extension for the chosen format.
        downObject.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { responseBody ->
                saveFile(responseBody.byteStream(), destDir, fileName)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DownLoadOberver<File>() {
                override fun onDownloadError(e: Throwable) {
                    LogUtils.d("")
                    mDownloadListener?.onFail(e.message ?: "")
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onDownloadSuccess(file: File) {
                    mDownloadListener?.onFinishDownload(file)
                }
            })
    }
}
