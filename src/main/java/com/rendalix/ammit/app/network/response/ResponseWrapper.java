/*
 * Deserializes a JSON string into the given reflective Type, using a new Gson instance on each
 * call.
 */
package com.rendalix.ammit.app.network.response;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ResponseWrapper<T> {

    public T unwrap(String json, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }
}
