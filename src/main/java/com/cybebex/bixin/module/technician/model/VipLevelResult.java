package com.cybebex.bixin.module.technician.model;

/**
 * data is the user's VIP level; 0 means none.
 */
public class VipLevelResult {
    private int data;

    public int getData() {
        return data;
    }
}
