/*
 * Fieldless event; an instance carries nothing but its class.
 */
package com.pririfen.seller.bean;

public class DynamicGoTopEvent {

    /**
     * 单击回到顶部事件
     */
}
