/*
 * Response wrapper whose payload is the data that GuideCoursesManager loads.
 */
package com.pririfen.seller.course.guidance.bean

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult

class GuideCoursesReceive : DVDSimlpleResult<GuideCoursesData>()
