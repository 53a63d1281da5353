/*
 * Parses JSON from a JsonReader into a given class or generic Type, with one Gson instance shared
 * by all calls.
 */
package com.sollanor.oa.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * json 解析
 */
public class Convert {

    private static final Gson gson = new Gson();

    /**
     * 按 type（类或泛型类型）解析 json
     */
    public static <T> T fromJson(JsonReader reader, Type type) {
        return gson.fromJson(reader, type);
    }
}
