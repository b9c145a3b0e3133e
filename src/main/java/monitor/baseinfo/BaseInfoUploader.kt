/*
 * Uploads the app's base info under combined RSA and AES encryption. sendBaseInfo makes a random
 * AES key, encrypts it with the RSA public key from requestParam, encrypts baseInfo with the AES
 * key, and packs both into a BaseInfoRequestBean. It then serialises the bean to JSON and posts it
 * with a lazily created OkHttp client. A null from any step is logged and ends the upload before a
 * request exists; a transport failure is retried once, while an unsuccessful response is only
 * logged.
 */
package monitor.baseinfo

import com.hexin.android.monitor.baseinfo.bean.BaseInfoRequestBean
import com.hexin.android.monitor.baseinfo.bean.RequestParamBean
import com.hexin.android.monitor.uploads.client.bean.BaseResponseBean
import monitor.config.MonitorUrlManager
import monitor.util.AppInfo
import monitor.util.BaseInfoEncoder
import monitor.util.Logger
import monitor.util.AesEncryptor
import monitor.util.RsaEncryptor
import monitor.util.OkHttpClientFactory
import monitor.util.BaseResponseCallback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.SecureRandom

/**
 * 基本信息上报
 *
 */
internal class BaseInfoUploader internal constructor(
    private val requestParam: RequestParamBean
) {

    /**
     * Created on first use inside enqueue, so constructing an uploader creates no client.
     */
    private val client: OkHttpClient by lazy(OkHttpClientFactory::create)

    private fun buildRequest(content: String): Request? {
        // Returns null when uploadUrl does not parse as an http or https URL, and sendBaseInfo
        // then sends nothing; reqid carries the encoded uuid.
        val url = MonitorUrlManager.getInstance().uploadUrl.toHttpUrlOrNull() ?: return null
        val urlBuilder = url.newBuilder()
        urlBuilder.addQueryParameter(PARAM_REQ_ID, AppInfo.encodeUuid(requestParam.uuid))
        return Request.Builder()
            .url(urlBuilder.build())
            .post(
                content.toRequestBody(
                    "application/json;charset=utf-8".toMediaTypeOrNull()
                )
            )
            .build()
    }

    /**
     * aKey and logTime are left unset here; sendBaseInfo assigns them before serialising.
     */
    private fun buildBaseInfo(content: String): BaseInfoRequestBean {
        return BaseInfoRequestBean().apply {
            this.content = content
            this.appId = requestParam.appId
            this.uuid = requestParam.uuid
            this.keyId = requestParam.keyId
            this.baseMd5 = requestParam.md5
        }
    }

    /**
     * retry is true only on the first call, so a failing request is sent at most twice, each time
     * as a new Call on the same Request.
     */
    private fun enqueue(request: Request, retry: Boolean) {
        client.newCall(request).enqueue(object :
            BaseResponseCallback<BaseResponseBean<Any>>() {
            override fun onFailure(e: Exception?) {
                Logger.e(TAG, "enqueue->e" + e?.message)
                if (retry) {
                    enqueue(request, false)
                }
            }

            // A null bean or isSuccess false is logged and never retried.
            override fun onSuccess(bean: BaseResponseBean<Any>?) {
                if (bean?.isSuccess == true) {
                    Logger.i(TAG, "enqueue->onSuccess")
                } else {
                    Logger.e(TAG, "enqueue->fail, code:" + bean?.statusCode + ", msg:" + bean?.statusMessage)
                }
            }
        })
    }

    // 随机生成 16 位字符作为 AES 密钥
    private fun createAesKey(): String {
        // Each of the 16 characters is drawn uniformly from 62 letters and digits, so the key is
        // 16 ASCII characters, which encode to 16 bytes.
        val random = SecureRandom()
        val chars = CharArray(AES_KEY_SIZE) { AES_KEY_CHARS[random.nextInt(AES_KEY_CHARS.length)] }
        return String(chars)
    }

    fun sendBaseInfo() {
        Logger.i(TAG, "start send base info")
        // One key string serves both steps: its bytes are RSA-encrypted into aKey and the same
        // string drives AesEncryptor for the payload.
        val key: String = createAesKey()
        val aesKey: String? =
            RsaEncryptor.encrypt(key.toByteArray(), requestParam.publicKey, RSA_ALGORITHM)
        if (aesKey == null) {
            Logger.e(TAG, "request->aesKeyEncrypt == null")
            return
        }
        val text = requestParam.baseInfo
        val base64 = AesEncryptor.encrypt(text?.toByteArray(), key, AES_ALGORITHM)
        if (base64 == null) {
            Logger.e(TAG, "request->aes encrypt error,base64 == null")
            return
        }
        val requestBean = buildBaseInfo(base64)
        requestBean.aKey = aesKey
        requestBean.logTime = AppInfo.currentLogTime()

        val json = BaseInfoEncoder.toJson(requestBean)

        val request = buildRequest(json)
        if (request == null) {
            Logger.e(TAG, "request->create request == null")
            return
        }
        enqueue(request, true)
    }

    companion object {
        private const val TAG = "Monitor.BaseInfo"
        private const val AES_ALGORITHM = "AES/CBC/PKCS5Padding"
        private const val RSA_ALGORITHM = "RSA/None/PKCS1Padding"
        private const val AES_KEY_SIZE = 16
        private const val AES_KEY_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private const val PARAM_REQ_ID = "reqid"
    }
}
