/*
 * Reply shape with a result code and data.img_arr, the list of certificate image addresses; data
 * or the list is null when the reply omits it.
 */
package com.cybebex.bixin.module.technician.model;

import java.util.List;

/**
 * Certificate images of a shop.
 */
public class CertificateBean {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> img_arr;

        public List<String> getImg_arr() {
            return img_arr;
        }
    }
}
