package com.cybebex.bixin.widget.customwebview;

/**
 * Event carrying the title of the page a web view has loaded.
 */
public class UpdateWebViewTitle {

    private final String title;

    public UpdateWebViewTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
