/*
 * Plain mutable holder; object_id stays null until it is set.
 */
package com.pririfen.seller.log;

/**
 * 点击日志的production_data：被点击对象的id
 */
public class DefaultClickProductionData {
    private String object_id;

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }
}
