/*
 * Server reply with the user's profile fields at the top level rather than under a data object;
 * every field is read-only.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

/**
 * The user's profile: vip 1 is a member, sex "1" is male.
 */
public class RegisterResult extends BaseResponse {
    private String head;
    private String nick;
    private String sex;
    /**
     * vip, coupon_num and both show_more flags are ints, while sex, vip_end_time and score are
     * Strings.
     */
    private int vip;
    private String vip_end_time;
    private int coupon_num;
    private String score;
    private int show_more0;
    private int show_more1;

    public String getHead() {
        return head;
    }

    public String getNick() {
        return nick;
    }

    public String getSex() {
        return sex;
    }

    public int getVip() {
        return vip;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public String getScore() {
        return score;
    }

    public int getShow_more0() {
        return show_more0;
    }

    public int getShow_more1() {
        return show_more1;
    }
}
