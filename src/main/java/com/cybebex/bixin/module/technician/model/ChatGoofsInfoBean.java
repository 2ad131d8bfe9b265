/*
 * Reply shape with a result code and one data object for the card: lable, the price and o_price,
 * unit, volume and an image address, all strings. Gson matches fields to JSON keys by name, so the
 * key must be spelled lable as well.
 */
package com.cybebex.bixin.module.technician.model;

/**
 * The service card shown at the top of a chat.
 */
public class ChatGoofsInfoBean {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String lable;
        private String price;
        private String o_price;
        private String unit;
        private String volume;
        private String img;

        public String getLable() {
            return lable;
        }

        public String getPrice() {
            return price;
        }

        public String getO_price() {
            return o_price;
        }

        public String getUnit() {
            return unit;
        }

        public String getVolume() {
            return volume;
        }

        public String getImg() {
            return img;
        }
    }
}
