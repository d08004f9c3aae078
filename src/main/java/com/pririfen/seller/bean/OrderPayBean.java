/*
 * Holds one OrderPayDataBean payload in data, with a plain getter and setter, on top of Bean.
 */
package com.pririfen.seller.bean;

public class OrderPayBean extends Bean {

    private OrderPayDataBean data;

    public OrderPayDataBean getData() {
        return data;
    }

    public void setData(OrderPayDataBean data) {
        this.data = data;
    }
}
