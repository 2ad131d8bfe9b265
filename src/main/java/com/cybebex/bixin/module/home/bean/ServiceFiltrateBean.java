/*
 * Holds two filter groups, auth and fuwu, as two item classes with the same id, title and show
 * fields. Only show can change after parsing, so a panel can toggle a cell in place and later read
 * the checked ids back from these same objects.
 */
package com.cybebex.bixin.module.home.bean;

import java.util.List;

/**
 * Filter choices of the shop list; show is the checked state of a cell.
 */
public class ServiceFiltrateBean {
    private List<AuthBean> auth;
    private List<FuwuBean> fuwu;

    public List<AuthBean> getAuth() {
        return auth;
    }

    public List<FuwuBean> getFuwu() {
        return fuwu;
    }

    public static class AuthBean {
        private String id;
        private String title;
        private boolean show;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean getShow() {
            return show;
        }

        /**
         * Changes the object inside the list that getAuth returns, since the getter hands out the
         * field itself.
         */
        public void setShow(boolean show) {
            this.show = show;
        }
    }

    public static class FuwuBean {
        private String id;
        private String title;
        private boolean show;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean getShow() {
            return show;
        }

        /**
         * Same in-place change for the fuwu list as setShow on AuthBean.
         */
        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
