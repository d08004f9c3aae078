/*
 * Generic event holding an integer code, a payload of type T and a sticky flag; subclasses add
 * code constants and factory methods on top of these accessors.
 */
package com.pririfen.seller.mvc;

/**
 * 平台Event基类
 */
public class DVDEvent<T> {
    private int eventCode;
    private T eventEntity;
    private boolean stick;  //是不是粘性的

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public T getEventEntity() {
        return eventEntity;
    }

    public void setEventEntity(T eventEntity) {
        this.eventEntity = eventEntity;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }
}
