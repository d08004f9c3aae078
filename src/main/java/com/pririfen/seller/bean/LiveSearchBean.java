package com.pririfen.seller.bean;

import com.pririfen.seller.bean.live.LiveEntity;

import java.util.List;

/**
 * The answer of live/search: the lessons found, and the server time they are compared with.
 */
public class LiveSearchBean extends Bean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private long datetime;
        private List<ListEntity> list;

        public long getDatetime() {
            return datetime;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /** A lesson found; it opens as the live it is. */
        public static class ListEntity extends LiveEntity {
        }
    }
}
