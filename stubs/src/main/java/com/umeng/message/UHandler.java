// Stand-in for Umeng push (com.umeng.message.UHandler): what the push service hands a message to.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage msg);
}
