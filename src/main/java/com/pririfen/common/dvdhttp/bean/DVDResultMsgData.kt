/*
 * Contract for objects that carry an optional, mutable message string.
 */
package com.pririfen.common.dvdhttp.bean

public interface DVDResultMsgData {
    var msg: String?
}
