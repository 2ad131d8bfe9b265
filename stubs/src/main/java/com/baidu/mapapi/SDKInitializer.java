// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer. The stand-in map and search
// classes load nothing native and need no key, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
