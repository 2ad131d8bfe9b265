// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei.HuaWeiRegister). This machine
// has no Huawei push service, so registering does nothing; Umeng's own channel still works.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
