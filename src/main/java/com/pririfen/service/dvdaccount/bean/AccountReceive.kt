/*
 * Account response: the generic result carries a UserModel and adds visitor status, session key
 * and shop URL strings.
 */
package com.pririfen.service.dvdaccount.bean

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult
import com.pririfen.service.dvdaccount.UserModel

class AccountReceive : DVDSimlpleResult<UserModel>() {
    var visitor_status : String? = null
    var sess_key : String? = null
    var shop_url : String? = null
}
