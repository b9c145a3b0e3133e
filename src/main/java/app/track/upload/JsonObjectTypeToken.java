package app.track.upload;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 反序列化 JsonObject 所用的类型标记。
 */
final class JsonObjectTypeToken extends TypeToken<JsonObject> {
}
