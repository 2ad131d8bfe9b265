/*
 * Start-up reply read one field at a time, with no setters. Any int the reply leaves out keeps
 * Java's default 0, and a missing tabList stays null, so callers must check tabList before use.
 */
package com.cybebex.bixin.module.home.bean;

import java.util.List;

/**
 * Start-up settings: a code per phone brand, a status flag and the home tab titles.
 */
public class StatusBean {
    private int huawei;
    private int vivo;
    private int xiaomi;
    private int oppo;
    private int meizu;
    private int other;
    private int status;
    private List<String> tabList;

    public int getHuawei() {
        return huawei;
    }

    public int getVivo() {
        return vivo;
    }

    public int getXiaomi() {
        return xiaomi;
    }

    public int getOppo() {
        return oppo;
    }

    public int getMeizu() {
        return meizu;
    }

    public int getOther() {
        return other;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTabList() {
        return tabList;
    }
}
