/*
 * Response model whose data holds a list of entries, each with an id, a name and a url as strings;
 * ApiResponse supplies the wrapper around that data.
 */
package com.pririfen.seller.bean.live;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

public class JournalClassifyBean extends ApiResponse<JournalClassifyBean.DataBean> {
    public static class DataBean {
        /**
         * There is no setter, so getList returns null unless the field is filled from outside the
         * accessors.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
