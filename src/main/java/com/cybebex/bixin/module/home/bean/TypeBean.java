package com.cybebex.bixin.module.home.bean;

/**
 * is_UserType false means the account is blocked for violations.
 */
public class TypeBean {
    private boolean is_UserType;

    public boolean is_UserType() {
        return is_UserType;
    }
}
