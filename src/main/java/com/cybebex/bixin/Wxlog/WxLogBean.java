package com.cybebex.bixin.Wxlog;

/**
 * Payload of a WeChat login result event.
 */
public class WxLogBean {
}
