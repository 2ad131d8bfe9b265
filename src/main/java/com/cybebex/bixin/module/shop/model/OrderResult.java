/*
 * Server reply for one page of orders: a data object wraps order_list, whose entries carry ids,
 * three status fields, shop and recipient data, and nested shop and item beans. Everything is
 * read-only and every value is a String, so counts and prices need parsing before use.
 */
package com.cybebex.bixin.module.shop.model;

import com.cybebex.bixin.base.BaseResponse;

import java.util.List;

/**
 * One page of the user's orders. status_code names the order state (cancel, waiting, ...).
 */
public class OrderResult extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Orders are reached through getData().getOrder_list(); either step is null if nothing
         * fills it.
         */
        private List<OrderListBean> order_list;

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public static class OrderListBean {
            /**
             * id, order_id and order_sn are three separate identifiers; this class ties none of
             * them to the others.
             */
            private String id;
            private String order_id;
            private String order_sn;
            /**
             * status_code, status and order_status are three separate fields; OrderDtailInfoResult
             * carries only the first two.
             */
            private String status_code;
            private String status;
            private String order_status;
            private String shop_uid;
            private String shop_address_id;
            private String create_time;
            /**
             * The count is text, not a number.
             */
            private String total_count;
            private String r_name;
            private String phone;
            /**
             * A lighter shop bean than the detail reply's, holding only cover and shop_name.
             */
            private ShopAddressInfoBean shop_address_info;
            /**
             * Item summary with label, price and cover; price is text, like total_count.
             */
            private GoodsInfoBean goods_info;

            public String getId() {
                return id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getStatus_code() {
                return status_code;
            }

            public String getStatus() {
                return status;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getShop_uid() {
                return shop_uid;
            }

            public String getShop_address_id() {
                return shop_address_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getTotal_count() {
                return total_count;
            }

            public String getR_name() {
                return r_name;
            }

            public String getPhone() {
                return phone;
            }

            public ShopAddressInfoBean getShop_address_info() {
                return shop_address_info;
            }

            public GoodsInfoBean getGoods_info() {
                return goods_info;
            }

            public static class ShopAddressInfoBean {
                private String cover;
                private String shop_name;

                public String getCover() {
                    return cover;
                }

                public String getShop_name() {
                    return shop_name;
                }
            }

            public static class GoodsInfoBean {
                private String label;
                private String price;
                private String cover;

                public String getLabel() {
                    return label;
                }

                public String getPrice() {
                    return price;
                }

                public String getCover() {
                    return cover;
                }
            }
        }
    }
}
