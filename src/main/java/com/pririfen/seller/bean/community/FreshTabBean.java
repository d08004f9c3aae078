/*
 * Response listing feed tabs: data is a TabList whose list holds TabInfo entries, each with an id,
 * a name, a display flag and a sort order. FreshBody reuses TabInfo for its tags. Both nested
 * classes are inner classes, so each instance belongs to an enclosing FreshTabBean.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

public class FreshTabBean extends Bean implements IContentListObject {

    public TabList data;

    @Override
    public IContentList getData() {
        return data;
    }

    public class TabInfo {
        public String catId;
        public String catName;

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        /**
         * isDisplay is also a public field, so a write to it skips setDisplay.
         */
        public boolean isDisplay() {
            return isDisplay;
        }

        public void setDisplay(boolean display) {
            isDisplay = display;
        }

        public boolean isDisplay;

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int sortOrder;

        /**
         * Sets all four fields; being an inner class, it is built from an outer instance, e.g.
         * bean.new TabInfo("1", "Home", true, 0).
         */
        public TabInfo(String catId, String catName, boolean isDisplay, int sortOrder) {
            this.catId = catId;
            this.catName = catName;
            this.isDisplay = isDisplay;
            this.sortOrder = sortOrder;
        }
    }

    /**
     * getList returns the stored TabInfo list typed as a wildcard list.
     */
    public class TabList implements IContentListObject.IContentList {
        public List<TabInfo> list;

        @Override
        public List<?> getList() {
            return list;
        }
    }


}
