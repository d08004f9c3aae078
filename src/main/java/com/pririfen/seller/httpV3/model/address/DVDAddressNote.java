/*
 * A node in a tree of address names. Each node holds an id, a name, a flag for changing its text
 * colour and a list of child nodes.
 */
package com.pririfen.seller.httpV3.model.address;

import java.util.List;

public class DVDAddressNote {
    public DVDAddressNote() {
    }

    /**
     * Sets only id and name, leaving the flag false and the children null.
     */
    public DVDAddressNote(int id, String addressName) {
        this.id = id;
        this.addressName = addressName;
    }

    private int id;
    private boolean changeTextColor;
    /**
     * Null until setChildNoteList is called. The list passed in is stored as it is, not copied, so
     * later changes to it show up here.
     */
    private List<DVDAddressNote> childNoteList;
    private String addressName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChangeTextColor() {
        return changeTextColor;
    }

    public void setChangeTextColor(boolean changeTextColor) {
        this.changeTextColor = changeTextColor;
    }

    public List<DVDAddressNote> getChildNoteList() {
        return childNoteList;
    }

    public void setChildNoteList(List<DVDAddressNote> childNoteList) {
        this.childNoteList = childNoteList;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
}
