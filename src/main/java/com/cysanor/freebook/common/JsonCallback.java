/*
 * Callback whose convertResponse reads the body text through bodyText, a hook that
 * JsonEncryptCallback overrides. It then parses the text with a shared Gson instance into the type
 * returned by resultType.
 */
package com.cysanor.freebook.common;

import com.cysanor.base.okutil.callback.AbsCallback;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 把 json 响应解析为 T(由子类的泛型参数决定, 如 new JsonCallback&lt;BookInfoBean&gt;(){...}); T 为 String 时原样返回
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final Gson GSON = new Gson();

    private Type type;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.type = clazz;
    }

    protected Type resultType() {
        if (type == null) {
            Type superType = getClass().getGenericSuperclass();
            // Climbs past non-generic subclasses until it meets a parameterized superclass and
            // takes its first type argument. For new JsonCallback<Book>(){} that is Book right
            // away. If there is no parameterized superclass the type is Object, and the result is
            // cached in type.
            while (!(superType instanceof ParameterizedType) && superType instanceof Class) {
                superType = ((Class<?>) superType).getGenericSuperclass();
            }
            type = superType instanceof ParameterizedType
                    ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
        }
        return type;
    }

    /**
     * 响应体的 json 文本
     */
    protected String bodyText(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String json = bodyText(response);
        if (json == null) {
            return null;
        }
        Type t = resultType();
        // This check lets JsonCallback<String> receive the raw text without Gson parsing.
        if (t == String.class) {
            return (T) json;
        }
        return GSON.fromJson(json, t);
    }
}
