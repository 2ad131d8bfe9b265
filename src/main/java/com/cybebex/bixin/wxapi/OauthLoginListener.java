package com.cybebex.bixin.wxapi;

/**
 * 微信登陆监听器: the type of App.listener; nothing in the app calls it.
 */
public interface OauthLoginListener {
}
