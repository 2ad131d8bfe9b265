/*
 * Response model extending BaseResponse with one string and three double amounts, each behind a
 * plain getter and setter. Nothing here computes one value from another, so cutfee and total_cny
 * hold just what was set.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

public class PuushTopResult extends BaseResponse {
    private String cen;
    private double ccen;
    private double cutfee;
    private double total_cny;


    public String getCen() {
        return cen;
    }

    public void setCen(String cen) {
        this.cen = cen;
    }

    public double getCcen() {
        return ccen;
    }

    public void setCcen(double ccen) {
        this.ccen = ccen;
    }


    public double getCutfee() {
        return cutfee;
    }

    public void setCutfee(double cutfee) {
        this.cutfee = cutfee;
    }

    public double getTotal_cny() {
        return total_cny;
    }

    public void setTotal_cny(double total_cny) {
        this.total_cny = total_cny;
    }
}
