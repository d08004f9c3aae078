/*
 * A minimal DVDResultMsgData whose message is a settable property, null until it is assigned.
 */
package com.pririfen.common.dvdhttp.bean

public open class DVDSimpleResultMsgData : DVDResultMsgData {
    override var msg: String? = null
}
