/*
 * Gson type token that lets ConfigController.requestConfig parse a reply as BaseRespModel.
 */
package app.track.upload;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

final class ConfigBaseTypeToken extends TypeToken<BaseRespModel> {
}
