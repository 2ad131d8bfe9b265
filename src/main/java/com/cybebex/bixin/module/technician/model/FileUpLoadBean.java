package com.cybebex.bixin.module.technician.model;

import com.cybebex.bixin.base.BaseResponse;

/**
 * An uploaded image: its address and its id on the server. The forms also use an entry with
 * src "end" as the add-image tile.
 */
public class FileUpLoadBean extends BaseResponse {
    private String src;
    private String cover_id;

    public FileUpLoadBean(String src, String cover_id) {
        this.src = src;
        this.cover_id = cover_id;
    }

    public String getSrc() {
        return src;
    }

    public String getCover_id() {
        return cover_id;
    }
}
