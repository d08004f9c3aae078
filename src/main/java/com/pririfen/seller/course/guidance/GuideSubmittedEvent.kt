package com.pririfen.seller.course.guidance

/**
 * 引导填写提交成功的事件
 * 当前事件仅作为TypeToken, 没有任何携带数据.
 */
class GuideSubmittedEvent
