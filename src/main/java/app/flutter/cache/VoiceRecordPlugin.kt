/*
 * Connects a Flutter method channel to the app's EventBus. Each known Dart call is posted as an
 * event, and every call except getCurrentVolume is answered true at once. Unknown names get
 * notImplemented. For getCurrentVolume, the Result is held in resultHandlers under the method name
 * until it is fetched with getResultHandler and cleared with removeResultHandler. setupChannel
 * must run before sendMethod can reach Dart.
 */
package app.flutter.cache

import com.zenvivo.recorder.util.ThreadPoolUtils
import app.voice.event.DefaultEvent
import app.voice.event.PositionEvent
import app.voice.event.RecordIndexEvent
import app.voice.event.RecordNameEvent
import app.voice.event.RecordOperationEvent
import app.voice.event.RecordingOperation
import app.voice.event.TimestampEvent
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

class VoiceRecordPlugin : MethodChannel.MethodCallHandler {
	
	// Flutter-Dart侧固定为_method_VoiceRecordMethodChannel
	private var channel: MethodChannel? = null
	/**
	 * Holds one pending Result per method name. A second getCurrentVolume that arrives before the
	 * first is answered overwrites the earlier Result.
	 */
	private val resultHandlers = ConcurrentHashMap<String, MethodChannel.Result>()
	
	companion object {
		@get:JvmName("instance") private val instance by lazy { VoiceRecordPlugin() }
		
		fun getInstance() = instance
	}
	
	override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
		// Arguments that are absent or not a map leave data null, so every lookup below falls back
		// to its default.
		val data = call.arguments as? HashMap<String, Any?>
		when (call.method) {
			"getCurrentVolume" -> {
				// 不立即回复，保存 result 供之后通过 getResultHandler 取用
				resultHandlers[call.method] = result
				EventBus.getDefault().post(DefaultEvent())
			}
			"startRecord" -> {
				EventBus.getDefault().post(RecordOperationEvent(RecordingOperation.START))
				result.success(true)
			}
			"cancelRecord" -> {
				EventBus.getDefault().post(RecordOperationEvent(RecordingOperation.CANCEL))
				result.success(true)
			}
			"pauseRecord" -> {
				EventBus.getDefault().post(RecordOperationEvent(RecordingOperation.PAUSE))
				result.success(true)
			}
			"resumeRecord" -> {
				EventBus.getDefault().post(RecordOperationEvent(RecordingOperation.RESUME))
				result.success(true)
			}
			"stopRecord" -> {
				EventBus.getDefault().post(RecordOperationEvent(RecordingOperation.STOP))
				result.success(true)
			}
			"sendMarkInfoToNative" -> {
                // A Dart int larger than 2147483647 arrives as a Long, fails the as? Int check and
                // becomes 0.
                val time: Long = (data?.get("markTimestamp") as? Int)?.toLong() ?: 0L
				EventBus.getDefault().post(PositionEvent(time))
				result.success(true)
			}
			"sendRecordDurationToNative" -> {
                val time: Long = (data?.get("duration") as? Int)?.toLong() ?: 0
				EventBus.getDefault().post(TimestampEvent(time))
				result.success(true)
			}
			"sendRecordTitleToNative" -> {
				val title = data?.get("title") as? String ?: ""
				EventBus.getDefault().post(RecordNameEvent(title))
				result.success(true)
			}
			"saveRecord" -> {
				val path: String = data?.get("recordName") as? String ?: ""
				val duration: Int = data?.get("recordDuration") as? Int ?: 0
				EventBus.getDefault().post(RecordIndexEvent(path, duration))
				result.success(true)
			}
			else -> { result.notImplemented() }
		}
	}
	
	fun getResultHandler(method: String): MethodChannel.Result? {
		return resultHandlers[method]
	}
	
	fun setupChannel(messenger: BinaryMessenger) {
		channel = MethodChannel(messenger, "_method_VoiceRecordMethodChannel")
		// Registers the singleton as the handler but keeps the channel on this object, so
		// sendMethod only works on the instance this was called on.
		channel?.setMethodCallHandler(getInstance())
	}
	
	fun removeResultHandler(method: String) {
		if (resultHandlers.containsKey(method))
			resultHandlers.remove(method)
	}
	
	fun sendMethod(method: String, data: Map<String, Any>) {
		// invokeMethod has to run on the main thread. While channel is null, this does nothing.
		ThreadPoolUtils.runOnUiThread {
			channel?.invokeMethod(method, data)
		}
	}
	
	
}
