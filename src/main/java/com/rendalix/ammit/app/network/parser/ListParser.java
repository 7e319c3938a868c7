package com.rendalix.ammit.app.network.parser;

import com.google.gson.reflect.TypeToken;
import com.rendalix.ammit.app.network.response.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class ListParser {

    /**
     * Parses a JSON array into a list of clazz. Gson builds an ArrayList, which callers may
     * change; for the JSON "null" an empty ArrayList is returned.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        List<T> list = new ResponseWrapper<List<T>>().unwrap(json,
                TypeToken.getParameterized(List.class, clazz).getType());
        if (list == null) return new ArrayList<>();
        return list;
    }
}
