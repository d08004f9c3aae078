/*
 * LivedContainer with no overrides, so it shares type 3 and its labels.
 */
package com.pririfen.seller.bean.live;

import java.util.List;

public class MyApplyContainer extends LivedContainer {
    public MyApplyContainer(List<LiveEntity> list, long dataTime) {
        super(list, dataTime);
    }
}
