package com.pririfen.common.dvdhttp.bean

/**
 * Why a call failed: the HTTP status or the result's code (-1 when neither is known), a message,
 * and the throwable, parsed result and raw JSON when there are any.
 */
public class DVDFailureResult<T> {
    public var code: Int = -1
    public var errorMsg: String? = null
    public var throwable: Throwable? = null
    public var data: T? = null
    public var json: String? = null
}
