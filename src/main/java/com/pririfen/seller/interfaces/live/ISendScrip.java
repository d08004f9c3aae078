/*
 * Reports a send result, either the ScripBean on success or the Exception on failure.
 */
package com.pririfen.seller.interfaces.live;

import com.pririfen.seller.bean.live.ScripBean;

public interface ISendScrip {
    void sendScripOnsuccess(ScripBean scripBean);

    void sendScripOnError(Exception e);
}
