package com.pririfen.seller.command.event;

/**
 * The contact picked in ContactsActivity; empty when nothing was picked.
 */
public class ConstactsEvent {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
