/*
 * Response bean whose data field holds a single url string.
 */
package com.pririfen.seller.bean.image;

import com.pririfen.seller.bean.Bean;

public class ImageUploadResultBean extends Bean {
    public ImageUrl data;

    public class ImageUrl{
        public String url;
    }
}
