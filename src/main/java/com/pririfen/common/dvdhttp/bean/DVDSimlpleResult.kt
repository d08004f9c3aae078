/*
 * Open DVDResult implementation whose code defaults to -1 and other fields to null.
 */
package com.pririfen.common.dvdhttp.bean

public open class DVDSimlpleResult<R>(
        override var code: Int = -1,
        override var data: R? = null,
        override var json: String? = null
) : DVDResult<R>
