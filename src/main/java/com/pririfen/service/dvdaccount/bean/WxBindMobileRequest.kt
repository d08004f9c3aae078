/*
 * Holds mobile, captcha and password strings for a mobile-binding request; each starts null.
 */
package com.pririfen.service.dvdaccount.bean

class WxBindMobileRequest {
    var mobile : String? = null
    var captcha : String? = null
    var password : String? = null
}
