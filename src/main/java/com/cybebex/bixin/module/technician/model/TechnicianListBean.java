/*
 * Reply shape of a shop list page: a result code and data, which here is a list of shop entries
 * rather than one object. Each entry holds its shop_address_id, cover, name, labels as objects
 * with a title, intro, score, order count and distance as strings, plus two int flags.
 */
package com.cybebex.bixin.module.technician.model;

import java.util.List;

/**
 * One page of shops. is_far 1 means out of range; is_success_service 0 means resting.
 */
public class TechnicianListBean {
    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String shop_address_id;
        private String cover;
        private String shop_name;
        private List<LabelsBean> labels;
        /**
         * An absent key parses to 0 under Gson, which reads as in range.
         */
        private int is_far;
        private String intro;
        private String shop_score;
        private String take_order_num;
        /**
         * A string, so any sorting by distance needs parsing first.
         */
        private String distance;
        /**
         * An absent key parses to 0 under Gson, which reads as resting.
         */
        private int is_success_service;

        public String getShop_address_id() {
            return shop_address_id;
        }

        public String getCover() {
            return cover;
        }

        public String getShop_name() {
            return shop_name;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public int getIs_far() {
            return is_far;
        }

        public String getIntro() {
            return intro;
        }

        public String getShop_score() {
            return shop_score;
        }

        public String getTake_order_num() {
            return take_order_num;
        }

        public String getDistance() {
            return distance;
        }

        public int getIs_success_service() {
            return is_success_service;
        }

        public static class LabelsBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
