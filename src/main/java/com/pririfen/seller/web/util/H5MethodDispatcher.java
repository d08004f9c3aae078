/*
 * Single callback taking a parsed H5Method; SearchClassifyActivity returns true once it has
 * handled the call.
 */
package com.pririfen.seller.web.util;

/**
 * h5分发
 */
public interface H5MethodDispatcher {

    boolean dispatchH5Method(H5Method method);

}
