package com.cybebex.bixin.net;

import java.util.Map;

public class RequestUtil {

    /**
     * The form parameters to post for the given request map.
     */
    public static Map<String, String> getParams(Map<String, String> params) {
        return params;
    }
}
