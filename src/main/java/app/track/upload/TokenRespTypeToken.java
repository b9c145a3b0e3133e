package app.track.upload;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.hxcbas.net.model.resp.AccessTokenRespModel;

/**
 * Gson反序列化配置对象获取[AccessTokenRespModel]类型的类型Token(类型信息)
 * 用于确保Gson能正确处理泛型
 */
final class TokenRespTypeToken extends TypeToken<AccessTokenRespModel> {
}
