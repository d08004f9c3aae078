/*
 * Carries a BDLocation together with an int type that the constants first (1) and second (2) name.
 * The type defaults to 0, which matches neither constant, until setType is called.
 */
package com.pririfen.seller.bean;

import com.baidu.location.BDLocation;

public class ShakeTransBean {
    public static final int first=1;
    public static final int second=2;
    private int type;

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private BDLocation bdLocation;
}
