package com.pririfen.seller.web.util;

/**
 *         分发由H5拼接的方法(dvd://,neng://)
 */

public interface IH5MethodDispatcher {

    /**
     * 分发本次H5请求的处理流
     */
    boolean dispatchH5Method(Method method);
}
