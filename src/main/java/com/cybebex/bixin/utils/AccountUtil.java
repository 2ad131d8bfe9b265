/*
 * Tracks sign-in state through the single "uid" preference: updateUserInfonew writes it from a
 * login result, isLogin checks it, and clearUserInfo deletes it with the other session keys, all
 * through PreferenceHelper.
 */
package com.cybebex.bixin.utils;

import com.cybebex.bixin.module.self.model.UserResult;

/**
 * The signed-in user, kept in the preferences ("uid" set = signed in).
 */
public class AccountUtil {

    private static final AccountUtil instance = new AccountUtil();

    public static AccountUtil getInstance() {
        return instance;
    }

    public boolean isLogin() {
        // A stored empty string counts as signed out, the same as a missing key.
        return !PreferenceHelper.getString("uid", "").isEmpty();
    }

    public void updateUserInfonew(UserResult result) {
        // Stores only the uid and never touches the other session keys; result.getData() must be
        // non-null.
        PreferenceHelper.putString("uid", result.getData().getUid());
    }

    public void clearUserInfo() {
        // Each key is removed with its own apply(); removing a key that is absent does nothing.
        for (String key : new String[]{"uid", "username", "head", "phone", "Authorization", "SocketToken",
                "RongYunToken", "BaichuanID", "BaichuanPWD", "isNew"}) {
            PreferenceHelper.remove(key);
        }
    }
}
