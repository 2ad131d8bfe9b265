/*
 * Mutable record for one time-selector entry: go_time, the time text, status and is_history ints,
 * and a selected flag. Each field has a plain getter and setter with no checks.
 */
package com.cybebex.bixin.module.home.bean;

public class TimeSelectorBean {
    private int go_time;
    private String time;
    private int status;
    /**
     * Starts false, as Java defaults boolean fields, until setSelected is called.
     */
    private boolean selected;
    private int is_history;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIs_history() {
        return is_history;
    }

    public void setIs_history(int is_history) {
        this.is_history = is_history;
    }

    public int getGo_time() {
        return go_time;
    }

    public void setGo_time(int go_time) {
        this.go_time = go_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
