package com.cybebex.bixin.module.technician.model;

/**
 * data is true when the user follows the chat partner.
 */
public class UserFollowBean {
    private int result;
    private boolean data;

    public int getResult() {
        return result;
    }

    public boolean isData() {
        return data;
    }
}
