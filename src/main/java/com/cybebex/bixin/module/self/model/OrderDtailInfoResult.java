/*
 * Server reply holding one order in full: identifiers, status, recipient and address, money,
 * payment state and the signed payment string, plus nested shop and item beans. Every field is
 * read-only, and all amounts are Strings, so totals and discounts must be parsed before any
 * arithmetic.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

/**
 * One order in detail (ORDERINFONEW), read by TechOrderDetailAct.
 */
public class OrderDtailInfoResult extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String order_id;
        private String order_sn;
        /**
         * status_code and status are separate fields; the list entries in OrderResult carry the
         * same pair plus order_status.
         */
        private String status_code;
        private String status;
        private String shop_uid;
        private String shop_address_id;
        private String create_time;
        /**
         * The go time arrives already as text; no raw time value sits beside it.
         */
        private String go_time_text;
        private String total_count;
        private String r_name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String address;
        private String location;
        private String remark;
        /**
         * The four amounts arrive as separate Strings, and this class derives none of them from
         * the others.
         */
        private String total_price;
        private String coupon_money;
        private String score_money;
        private String pay_price;
        /**
         * The only int among the order fields, so an unfilled value reads as 0 rather than null.
         */
        private int is_pay;
        private String cancel_reason;
        private String order_info;
        /**
         * These nested beans share their names with those in OrderResult but are separate classes;
         * this shop bean also carries head and mobile.
         */
        private ShopAddressInfoBean shop_address_info;
        private GoodsInfoBean goods_info;

        public String getId() { return id; }
        public String getOrder_id() { return order_id; }
        public String getOrder_sn() { return order_sn; }
        public String getStatus_code() { return status_code; }
        public String getStatus() { return status; }
        public String getShop_uid() { return shop_uid; }
        public String getShop_address_id() { return shop_address_id; }
        public String getCreate_time() { return create_time; }
        public String getGo_time_text() { return go_time_text; }
        public String getTotal_count() { return total_count; }
        public String getR_name() { return r_name; }
        public String getPhone() { return phone; }
        public String getProvince() { return province; }
        public String getCity() { return city; }
        public String getArea() { return area; }
        public String getAddress() { return address; }
        public String getLocation() { return location; }
        public String getRemark() { return remark; }
        public String getTotal_price() { return total_price; }
        public String getCoupon_money() { return coupon_money; }
        public String getScore_money() { return score_money; }
        public String getPay_price() { return pay_price; }
        public int getIs_pay() { return is_pay; }
        public String getCancel_reason() { return cancel_reason; }
        /** The Alipay order string the server signed for this unpaid order. */
        public String getOrder_info() { return order_info; }
        public ShopAddressInfoBean getShop_address_info() { return shop_address_info; }
        public GoodsInfoBean getGoods_info() { return goods_info; }

        public static class ShopAddressInfoBean {
            private String cover;
            private String shop_name;
            private String head;
            private String mobile;

            public String getCover() { return cover; }
            public String getShop_name() { return shop_name; }
            public String getHead() { return head; }
            public String getMobile() { return mobile; }
        }

        /**
         * Item side of the order; price is text, like the order amounts.
         */
        public static class GoodsInfoBean {
            private String label;
            private String price;
            private String cover;

            public String getLabel() { return label; }
            public String getPrice() { return price; }
            public String getCover() { return cover; }
        }
    }
}
