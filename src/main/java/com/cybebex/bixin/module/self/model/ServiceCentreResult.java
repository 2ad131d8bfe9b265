/*
 * Response model extending BaseResponse with head and nickname strings, a content string, the
 * NextVipTime string list, a vipEndTime string, and for each of month, quarter and year a fee, a
 * discount fee and a last_time count. Every member is a plain accessor with no checks or derived
 * values. The nested Agreement class is a separate id/content pair.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

import java.util.List;

public class ServiceCentreResult extends BaseResponse {
    /**
     * fee is an int, unlike the float period fees below, so it cannot hold a fractional amount.
     */
    private int fee;
    private String content;
    /**
     * The field name starts with a capital letter, yet the accessors are still getNextVipTime and
     * setNextVipTime.
     */
    private List<String> NextVipTime;
    private String head;
    private String nickname;

    /**
     * Each period has a matching trio of fee, discount fee and last_time, e.g. yearFee,
     * yearDiscountFee and year_last_time; last_time without a prefix stands apart from the three.
     */
    private int year_last_time;
    private float yearDiscountFee;
    private float yearFee;
    private int last_time;
    private String vipEndTime;
    private float monthDiscountFee;
    private float monthFee;
    private float quarterDiscountFee;
    private float quarterFee;
    private int month_last_time;
    private int quarter_last_time;

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes it changes this object's
     * list.
     */
    public List<String> getNextVipTime() {
        return NextVipTime;
    }

    /**
     * No this. qualifier is needed because the parameter differs from the field only in the case
     * of its first letter.
     */
    public void setNextVipTime(List<String> nextVipTime) {
        NextVipTime = nextVipTime;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getYear_last_time() {
        return year_last_time;
    }

    public void setYear_last_time(int year_last_time) {
        this.year_last_time = year_last_time;
    }

    public float getYearDiscountFee() {
        return yearDiscountFee;
    }

    public void setYearDiscountFee(float yearDiscountFee) {
        this.yearDiscountFee = yearDiscountFee;
    }

    public float getYearFee() {
        return yearFee;
    }

    public void setYearFee(float yearFee) {
        this.yearFee = yearFee;
    }

    public int getLast_time() {
        return last_time;
    }

    public void setLast_time(int last_time) {
        this.last_time = last_time;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public float getMonthDiscountFee() {
        return monthDiscountFee;
    }

    public void setMonthDiscountFee(float monthDiscountFee) {
        this.monthDiscountFee = monthDiscountFee;
    }

    public float getMonthFee() {
        return monthFee;
    }

    public void setMonthFee(float monthFee) {
        this.monthFee = monthFee;
    }

    public float getQuarterDiscountFee() {
        return quarterDiscountFee;
    }

    public void setQuarterDiscountFee(float quarterDiscountFee) {
        this.quarterDiscountFee = quarterDiscountFee;
    }

    public float getQuarterFee() {
        return quarterFee;
    }

    public void setQuarterFee(float quarterFee) {
        this.quarterFee = quarterFee;
    }

    public int getMonth_last_time() {
        return month_last_time;
    }

    public void setMonth_last_time(int month_last_time) {
        this.month_last_time = month_last_time;
    }

    public int getQuarter_last_time() {
        return quarter_last_time;
    }

    public void setQuarter_last_time(int quarter_last_time) {
        this.quarter_last_time = quarter_last_time;
    }

    /**
     * Static nested id/content pair with plain accessors; creating one needs no
     * ServiceCentreResult instance.
     */
    public static class Agreement {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
