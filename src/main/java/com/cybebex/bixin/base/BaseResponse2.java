package com.cybebex.bixin.base;

/**
 * Common part of the server's JSON replies: status 1 means success, msg carries the message.
 */
public class BaseResponse2 {
    private int status;
    private String msg;

    public boolean isSucc() {
        return status == 1;
    }

    public String getError() {
        return msg;
    }
}
