/*
 * Reply shape of the shop's about page: a result code and a data object with two parts.
 * address_info holds the shop's name, score, order counts, rates and texts, and business_info
 * holds a single business_ids string. The fields have getters but no setters, so they are filled
 * reflectively, for example by Gson from JSON keys of the same names.
 */
package com.cybebex.bixin.module.technician.model;

/**
 * The shop's "about" page: figures of the shop and its business licence number.
 */
public class BusinessAboutBean {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AddressInfoBean address_info;
        private BusinessInfoBean business_info;

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public BusinessInfoBean getBusiness_info() {
            return business_info;
        }

        public static class AddressInfoBean {
            private String s_uid;
            private String shop_name;
            /**
             * Score, counts and rates are all strings, so a null or non-numeric value only shows
             * up when a caller parses it.
             */
            private String shop_score;
            private String take_order_num;
            private String take_order_rate;
            private String good_comment_rate;
            private String service_text;
            private String intro;

            public String getS_uid() {
                return s_uid;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_score() {
                return shop_score;
            }

            public String getTake_order_num() {
                return take_order_num;
            }

            public String getTake_order_rate() {
                return take_order_rate;
            }

            public String getGood_comment_rate() {
                return good_comment_rate;
            }

            public String getService_text() {
                return service_text;
            }

            public String getIntro() {
                return intro;
            }
        }

        public static class BusinessInfoBean {
            private String business_ids;

            public String getBusiness_ids() {
                return business_ids;
            }
        }
    }
}
