/*
 * Response wrapper carrying GuideInformationData as its typed payload.
 */
package com.pririfen.seller.course.guidance.bean

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult

class GuideInformationReceive : DVDSimlpleResult<GuideInformationData>()
