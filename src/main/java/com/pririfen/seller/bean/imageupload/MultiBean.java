/*
 * Response bean whose data field is a MultiBody holding a list of ImageBody entries; getData
 * returns that same object typed as Placeholder.
 */
package com.pririfen.seller.bean.imageupload;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.Placeholder;

import java.util.List;

public class MultiBean extends Bean {
    public MultiBody data;

    public Placeholder getData() {
        return getMultiBody();
    }

    public MultiBody getMultiBody() {
        return data;
    }

    public class MultiBody implements Placeholder{
        public List<ImageBody> list;

        public List<ImageBody> getList() {
            return list;
        }
    }
}
