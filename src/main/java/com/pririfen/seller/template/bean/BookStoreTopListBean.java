/*
 * Read-only entry in the top list, holding only a nickname string.
 */
package com.pririfen.seller.template.bean;

public class BookStoreTopListBean {
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
