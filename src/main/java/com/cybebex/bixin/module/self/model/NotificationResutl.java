package com.cybebex.bixin.module.self.model;

/**
 * Custom push payload; stype tells the kind of notice.
 */
public class NotificationResutl {
    private int stype;

    public int getStype() {
        return stype;
    }
}
