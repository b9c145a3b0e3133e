package app.track.upload;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

/**
 * Gson 反序列化 BaseRespModel 所用的类型标记。
 */
final class BaseRespTypeToken extends TypeToken<BaseRespModel> {
}
