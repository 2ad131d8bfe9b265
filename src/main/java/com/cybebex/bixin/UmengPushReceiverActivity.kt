package com.cybebex.bixin

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.umeng.message.UmengNotifyClickActivity

class UmengPushReceiverActivity : UmengNotifyClickActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_umeng_push_receiver)
    }

    /**
     * Runs on each delivered push; it always opens MainActivity, ignores the intent's contents and closes.
     */
    override fun onMessage(pushIntent: Intent?) {
        super.onMessage(pushIntent)
        var intent = Intent(this,MainActivity::class.java)
        // Starts MainActivity with the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
        Log.e("-----","接收到消息")
    }
}
