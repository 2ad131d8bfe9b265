package com.cybebex.bixin.module.self.model;

/**
 * Custom push payload; stype tells the kind of notice.
 */
public class NotificationResutl {
    private int stype;
    private String title;
    private String content;

    public int getStype() {
        return stype;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
