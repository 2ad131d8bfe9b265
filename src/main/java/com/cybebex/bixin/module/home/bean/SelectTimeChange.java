/*
 * Immutable holder for one go_time value, set only through the constructor.
 */
package com.cybebex.bixin.module.home.bean;

public class SelectTimeChange {
    private int go_time;

    public int getGo_time() {
        return go_time;
    }

    public SelectTimeChange(int go_time) {
        this.go_time = go_time;
    }
}
