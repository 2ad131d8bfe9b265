/*
 * Every java-websocket callback here only writes a Log.e line tagged JWebSocketClient, adding the
 * close code and reason or the exception; a subclass overrides these to act on the events.
 */
package com.cybebex.bixin.im.websocket

import android.util.Log

import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

import java.net.URI

/**
 * Chat socket; JWebSocketClientService subclasses it with the message handling.
 */
open class JWebSocketClient(serverUri: URI) : WebSocketClient(serverUri) {

    override fun onOpen(handshakedata: ServerHandshake?) {
        Log.e("JWebSocketClient", "onOpen()")
    }

    /**
     * The message text itself is not logged, only that one arrived.
     */
    override fun onMessage(message: String) {
        Log.e("JWebSocketClient", "onMessage()")
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        Log.e("JWebSocketClient", "onClose() $code $reason")
    }

    override fun onError(ex: Exception?) {
        Log.e("JWebSocketClient", "onError() $ex")
    }
}
