/*
 * Auth response type: the generic simple result whose payload is an AuthBean.
 */
package com.pririfen.service.dvdaccount.bean

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult

class AuthReceive : DVDSimlpleResult<AuthBean>()
