package com.galmera.gameplus.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gets the response data bound to T. T is read from the subclass's type argument
 * (e.g. new HttpDefaultCallback<LoginInfoModel>(){...}), so Gson can bind to it.
 */
public abstract class AbstractHttpCallback<T> {

    public abstract void callback(int code, String msg, T data);

    public Type getGenericType() {
        Class<?> c = getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
            c = c.getSuperclass();
        }
        return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
