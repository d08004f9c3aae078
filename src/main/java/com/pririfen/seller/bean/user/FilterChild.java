/*
 * One selectable filter option that remembers its parent's name and id and whether it is selected.
 */
package com.pririfen.seller.bean.user;

public class FilterChild {
    /**
     * name has a getter but no setter, so it is only filled from outside the accessors.
     */
    private String name;
    private String parentName;
    /**
     * select is false until setSelect is called.
     */
    private boolean select;
    private String parentId;

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
