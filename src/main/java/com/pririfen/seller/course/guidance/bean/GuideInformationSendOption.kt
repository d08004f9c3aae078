package com.pririfen.seller.course.guidance.bean

/**
 * 课场，课前引导，提交问题选项
 *
 */
class GuideInformationSendOption
