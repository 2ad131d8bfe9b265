/*
 * Pairs a payment number string with a checked flag; both are public fields first set by the
 * single constructor.
 */
package com.cybebex.bixin.module.self.model;

public class PayNumBean {

    public String payNum;
    public boolean isCheck;

    public PayNumBean(String payNum, boolean isCheck) {
        this.payNum = payNum;
        this.isCheck = isCheck;
    }
}
