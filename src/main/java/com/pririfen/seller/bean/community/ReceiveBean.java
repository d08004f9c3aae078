/*
 * Response for received messages: data is an inner ReceiveList whose getList returns the stored
 * ReceiveBody list. Both getData and getList keep their concrete types.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

public class ReceiveBean extends Bean implements IContentListObject {

    public ReceiveList data;

    @Override
    public ReceiveList getData() {
        return data;
    }

    public class ReceiveList implements IContentListObject.IContentList {

        public List<ReceiveBody> list;

        @Override
        public List<ReceiveBody> getList() {
            return list;
        }
    }
}
