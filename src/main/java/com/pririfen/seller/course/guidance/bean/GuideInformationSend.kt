/*
 * Empty class with no fields or behavior of its own.
 */
package com.pririfen.seller.course.guidance.bean

class GuideInformationSend
