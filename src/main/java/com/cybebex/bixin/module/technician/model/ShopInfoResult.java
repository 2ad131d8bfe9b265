/*
 * Reply shape of a shop header: a result code plus data with two parts. address_info holds the
 * head picture, shop_uid, nickname, shop_name and similar, and shop_info holds auth_type and
 * auth_info, a list of strings.
 */
package com.cybebex.bixin.module.technician.model;

import java.util.List;

/**
 * A shop's head of page: owner, name, face-match score and certifications.
 * auth_type 0 is a personal certification, any other value a company one.
 */
public class ShopInfoResult {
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
        private ShopInfoBean shop_info;

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public ShopInfoBean getShop_info() {
            return shop_info;
        }

        public static class AddressInfoBean {
            private String head;
            private String shop_uid;
            private String nickname;
            private String shop_name;
            /**
             * A string, so showing it as a number or percentage needs parsing first.
             */
            private String similar;

            public String getHead() {
                return head;
            }

            public String getShop_uid() {
                return shop_uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getSimilar() {
                return similar;
            }
        }

        public static class ShopInfoBean {
            /**
             * An int, so an absent key parses to 0 under Gson, which reads as a personal
             * certification.
             */
            private int auth_type;
            /**
             * Null when absent, so callers must check it before reading entries.
             */
            private List<String> auth_info;

            public int getAuth_type() {
                return auth_type;
            }

            public List<String> getAuth_info() {
                return auth_info;
            }
        }
    }
}
