/*
 * Holds a result and a failure; success means a non-null result with code 0.
 */
package com.pririfen.common.dvdhttp.bean

/**
 * @param T 具体的结果
 */
public class DVDResultWrapper<T : DVDResult<*>> {
    public var result: T? = null
    public var failure: DVDFailureResult<T>? = null
    public val isSuccess: Boolean
        get() = result?.code == 0
}
