/*
 * Converts objects to and from JSON through one shared Gson instance.
 */
package com.syrifen.liblibrary.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * 空字符串得到空列表
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        // The parameterized type makes Gson build elements of clazz rather than generic maps; Gson
        // returns null for empty input, hence the fallback.
        ArrayList<T> list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
