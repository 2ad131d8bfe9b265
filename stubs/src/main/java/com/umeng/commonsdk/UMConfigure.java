// Stand-in for Umeng's common SDK (com.umeng.commonsdk.UMConfigure, umsdk common 9.5.6), whose classes
// fail bytecode verification on this JVM. There is no Umeng statistics server here, so init has
// nothing to set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
