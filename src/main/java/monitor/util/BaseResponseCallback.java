/*
 * Adapts OkHttp's Callback to two typed callbacks. onResponse checks the status, reads the body
 * and parses it with Gson into the subclass's type argument. Both transport errors and parse
 * errors end in onFailure(Exception).
 */
package monitor.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses a reply body into T, the type argument of the subclass. A transport failure, a non-2xx
 * status or an unparsable body goes to onFailure.
 */
public abstract class BaseResponseCallback<T> implements Callback {
    private static final Gson GSON = new Gson();

    public abstract void onFailure(Exception e);

    public abstract void onSuccess(T bean);

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure((Exception) e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the body on every path, including the early return and the
        // exceptions.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                onFailure(new IOException("HTTP " + response.code()));
                return;
            }
            // Gson returns null for an empty body, so onSuccess can receive null.
            T bean = GSON.fromJson(body.string(), responseType());
            onSuccess(bean);
        } catch (IOException | JsonParseException e) {
            onFailure(e);
        }
    }

    private Type responseType() {
        // Only the direct superclass is inspected. A subclass of a subclass, whose superclass is
        // not parameterized, falls back to Object, and Gson then produces maps, lists, strings and
        // doubles.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
