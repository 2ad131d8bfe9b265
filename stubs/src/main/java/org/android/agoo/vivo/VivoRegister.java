// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo.VivoRegister). This machine has no
// vivo push service, so registering does nothing; Umeng's own channel still works.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
