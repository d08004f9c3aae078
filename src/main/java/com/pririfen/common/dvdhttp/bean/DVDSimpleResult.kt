/*
 * Open DVDResult with code -1 and null defaults; @JvmOverloads generates Java constructor
 * overloads.
 */
package com.pririfen.common.dvdhttp.bean

public open class DVDSimpleResult<R> @JvmOverloads constructor(
        override var code: Int = -1,
        override var data: R? = null,
        override var json: String? = null
) : DVDResult<R>
