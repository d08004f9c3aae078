/*
 * Wraps one OrderSubData as the data payload of a Bean; either constructor may be used, and the
 * payload stays null until one of them or setData supplies it.
 */
package com.pririfen.seller.bean;

public class OrderStateBean extends Bean {

    private OrderSubData data;

    public OrderStateBean(){}

    public OrderStateBean(OrderSubData data) {
        this.data = data;
    }

    public OrderSubData getData() {
        return data;
    }

    public void setData(OrderSubData data) {
        this.data = data;
    }

}
