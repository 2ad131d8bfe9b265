/*
 * Turns a JSON string into an instance of clazz, using a new Gson for each call.
 */
package com.cybebex.bixin.net;

import com.google.gson.Gson;

public class JSONUtils {

    public static <T> T readJSONToObject(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
