/*
 * Mutable one-field holder; the title is null until setTitle is called.
 */
package com.pririfen.seller.log;

/**
 * 首页次级菜单点击日志的production_data：菜单标题
 */
public class IndexMenuProductionData {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
