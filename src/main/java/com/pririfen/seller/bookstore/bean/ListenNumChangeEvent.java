/*
 * Event carrying a string-to-string map; setMap stores the caller's map object itself, so later
 * changes to it show through.
 */
package com.pririfen.seller.bookstore.bean;

import java.util.HashMap;

public class ListenNumChangeEvent {
    private HashMap<String,String> map;

    public HashMap<String,String> getMap() {
        return map;
    }

    public void setMap(HashMap<String,String> map) {
        this.map = map;
    }
}
