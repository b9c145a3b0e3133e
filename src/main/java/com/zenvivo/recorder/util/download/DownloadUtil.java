/*
 * Downloads one URL to a file as a process-wide singleton. Callers set mDownloadUrl, mDownloadPath
 * and mDownloadName and register a DownLoadListener, then call start, which checks the three
 * strings and runs startDownLoad off the main thread. startDownLoad streams the response to
 * path/name, and every state change is posted as a Message to CallbackHandler, which calls the
 * listener on the handler's thread. The isDownload flag keeps a second download from starting
 * while one runs.
 */
package com.zenvivo.recorder.util.download;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenvivo.recorder.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载工具类
 *
 */
public class DownloadUtil implements BaseDownload {

    /**
     * Handler's no-arg constructor runs when the singleton is built, binding it to that thread's
     * Looper. getInstance must therefore first run on a Looper thread, normally the main one, and
     * listener callbacks arrive there.
     */
    private CallbackHandler handler = new CallbackHandler();

    /**
     * These are the Message.what codes. Start and fail both go through sendStartAndFail, and PAUSE
     * is handled as a no-op.
     */
    private static final int HANDLER_START = 0; // 开始
    private static final int HANDLER_PAUSE = 1; // 暂停
    private static final int HANDLER_PROCESS = 2; // 进度
    private static final int HANDLER_COMPLETE = 3; // 完成
    private static final int HANDLER_FAIL = -1; // 失败

    public String mDownloadUrl = "";
    public String mDownloadPath = ""; // 存储路径
    public String mDownloadName = ""; // 下载文件保存的名字

    /**
     * Only one listener is held, so adding a listener replaces the previous one. It must be set
     * before start, because CallbackHandler calls it with no null check.
     */
    private DownLoadListener downloadListener = null;// 监听

    private static DownloadUtil instance = null;// 单例

    private Boolean isDownload = false; // 是否正在下载

    private DownloadUtil() {

    }

    /* 单例 */
    public static DownloadUtil getInstance() {
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 添加一个下载监听
     */
    public void addDownloadListener(DownLoadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 检测是否准备好，为空时抛出 NullTextException
     */
    private boolean checkReady(String chekText) {
        // This check never returns false: an empty or null string throws NullTextException out of
        // start instead.
        if (!TextUtils.isEmpty(chekText)) {
            return true;
        } else {
            throw new NullTextException("name or path or url is null text!");
        }
    }

    /**
     * 开始下载
     */
    private void startDownLoad() {
        // The test-and-set under the lock is what stops two threads from downloading at once; the
        // unlocked check in start is only an early exit. The finally block resets the flag.
        synchronized (this) {
            if (isDownload) {
                return;
            }
            isDownload = true;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            Log.i("xiazai", "下载地址: " + mDownloadUrl);
            URL url = new URL(mDownloadUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
            httpURLConnection.connect();

            inputStream = httpURLConnection.getInputStream();

            int contentLength = httpURLConnection.getContentLength();
            Log.i("xiazai", "当前文件长度 = " + contentLength);

            // getContentLength is -1 when the server sends no length. That, or zero, fails before
            // onStart, because the progress calculation divides by this value.
            if (contentLength <= 0) {
                sendStartAndFail("未获取到文件大小", HANDLER_FAIL);
                return;
            }

            File file = new File(mDownloadPath);
            // mkdir returns false both on failure and when the folder already exists, so only a
            // folder that is still missing counts as a failure. It creates a single level, so the
            // parent folder must already exist.
            if (!file.mkdir()) {
                if (!file.exists()) {
                    sendStartAndFail("创建文件夹失败", HANDLER_FAIL);
                    return;
                }
            }

            // onStart fires only after the length and folder checks pass.
            sendStartAndFail("", HANDLER_START);

            fileOutputStream = new FileOutputStream(mDownloadPath + File.separator + mDownloadName);
            byte[] bytes = new byte[1024 * 1024 * 10];


            int count = 0;
            int current = 0;
            Log.i("xiazai", "开始下载\n mDownloadUrl=" + mDownloadUrl);
            Log.i("xiazai", "开始下载\n mDownloadName=" + mDownloadName);
            Log.i("xiazai", "开始下载\n mDownloadPath=" + mDownloadPath);
            while ((count = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, count);
                current += count;

                // Multiplying by 100L first keeps the product in long range. For example, 500,000
                // of 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25 percent.
                sendProcess(current, (int) (100L * current / contentLength));

                Log.i("xiazai", "当前下载进度" + (int) (100L * current / contentLength) + "%");
            }

            Log.i("xiazai", "下载完毕");
            sendComplete();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure after onStart, including an I/O error mid-stream, also reaches the
            // listener as onFail with the exception message.
            sendStartAndFail("异常" + e.getMessage(), HANDLER_FAIL);
            Log.e("xiazai", e.getMessage());
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("xiazai", e.getMessage());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("xiazai", e.getMessage());
                }
            }
            // The flag is cleared last, so a later start can run again.
            synchronized (this) {
                isDownload = false;
            }
        }
    }

    private void sendProcess(int current, int progess) {
        Message message = Message.obtain();
        message.arg1 = current;
        message.arg2 = progess;
        message.what = HANDLER_PROCESS;
        handler.sendMessage(message);
    }

    private void sendComplete() {
        Message message = Message.obtain();
        message.what = HANDLER_COMPLETE;
        handler.sendMessage(message);
    }

    private void sendStartAndFail(String content, int state) {
        Log.d("xiazai", "状态=" + state + "\n内容" + content);
        Message message = Message.obtain();
        message.obj = content;
        message.what = state;
        handler.sendMessage(message);
    }

    /**
     * 异步获取数据Handler
     */
    public class CallbackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HANDLER_START:
                    downloadListener.onStart();
                    break;
                case HANDLER_FAIL:
                    downloadListener.onFail((String) msg.obj);
                    break;
                case HANDLER_PAUSE:
                    break;
                case HANDLER_PROCESS:
                    downloadListener.onProcess(msg.arg1, msg.arg2);
                    break;
                case HANDLER_COMPLETE:
                    downloadListener.onComplete();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
        }
    }

    /**
     * This ContentObserver uses the same handler, so its onChange callbacks would run on that
     * Looper thread.
     */
    public class DownloadObserver extends ContentObserver {
        public DownloadObserver() {
            super(handler);
        }
    }

    // 开始下载
    @Override
    public void start() {
        if (!checkReady(mDownloadName) || !checkReady(mDownloadPath) || !checkReady(mDownloadUrl)) {
            return;
        }

        if (isDownload) {
            return;
        }
        // Network I/O is not allowed on the main thread, so a call from there starts a worker
        // thread. A call from any other thread downloads synchronously and blocks until the
        // download is done.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startDownLoad();
                }
            }).start();
        } else {
            startDownLoad();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void reStart() {
    }

    @Override
    public void finish() {
    }
}
