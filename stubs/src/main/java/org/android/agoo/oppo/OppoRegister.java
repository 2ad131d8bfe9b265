// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo.OppoRegister). This machine has no
// OPPO push service, so registering does nothing; Umeng's own channel still works.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
