/*
 * Gson type token that lets ErrorController parse a reply as BaseRespModel.
 */
package app.track.upload;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

final class ErrorRespTypeToken extends TypeToken<BaseRespModel> {
}
