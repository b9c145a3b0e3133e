package app.track.upload;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

/**
 * Gson反序列化配置对象获取[BaseRespModel]类型的类型Token(类型信息)
 * 用于确保Gson能正确处理泛型
 */
final class TokenBaseTypeToken extends TypeToken<BaseRespModel> {
}
