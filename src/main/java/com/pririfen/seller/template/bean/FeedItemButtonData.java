/*
 * Read-only holder of a button's name; there is no setter, and the name is null when unset.
 */
package com.pririfen.seller.template.bean;

/**
 * 标题栏右侧的按钮
 */
public class FeedItemButtonData {
    private String name;

    public String getName() {
        return name;
    }
}
