/*
 * Nests everything under data: a list of LabelBean, a count kept as text, and a ShopBean that
 * holds nothing but its id. Labels are read-only except isCheck, a public field the screen changes
 * directly.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

import java.util.List;

/**
 * Technician labels offered for a reward, the reward count and the shop id.
 */
public class LabelResult extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LabelBean> label;
        /**
         * A String, not a number, so callers parse it before any arithmetic.
         */
        private String reward_count;
        private ShopBean shop;

        public List<LabelBean> getLabel() {
            return label;
        }

        public String getReward_count() {
            return reward_count;
        }

        public ShopBean getShop() {
            return shop;
        }

        public static class LabelBean {
            private String id;
            private String title;
            /**
             * Each label's count is also kept as text, like reward_count.
             */
            private String count;
            /** Chosen on screen. */
            public boolean isCheck;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCount() {
                return count;
            }
        }

        public static class ShopBean {
            private String shop_id;

            public String getShop_id() {
                return shop_id;
            }
        }
    }
}
