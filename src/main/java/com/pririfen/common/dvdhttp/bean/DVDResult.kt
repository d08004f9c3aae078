/*
 * Response result: a status code, optional typed payload and raw JSON text.
 */
package com.pririfen.common.dvdhttp.bean

public interface DVDResult<R> {
    var code: Int
    var data: R?
    var json: String?
}
