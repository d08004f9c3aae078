/*
 * Response model for results whose whole payload is carried in one public string field.
 */
package com.pririfen.seller.bean.user;

import com.pririfen.seller.bean.Bean;

public class DataStringResultBean extends Bean {

    /**
     * 这里的数据无结构, 只携带一个String信息
     */
    public String data;

}
