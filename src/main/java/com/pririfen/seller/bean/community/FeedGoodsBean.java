/*
 * Response listing goods bodies with a count; the inner Content implements the list interface, and
 * getData returns it typed only as that interface.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

public class FeedGoodsBean extends Bean implements IContentListObject {
    public Content data;

    public class Content implements IContentList {

        /**
         * Count is a separate field; nothing here ties it to the size of the list.
         */
        public int count;

        public List<GoodsBody> list;

        @Override
        public List<?> getList() {
            return list;
        }
    }

    @Override
    public IContentList getData() {
        return data;
    }
}
