/*
 * Response type that binds IMApiResponse to a RongIMTokenData payload and is serializable.
 */
package com.pririfen.service.imservice.bean;

import java.io.Serializable;

public class RongIMTokenReceive extends IMApiResponse<RongIMTokenData> implements Serializable {
    private static final long serialVersionUID = -3142488876913247318L;
}
