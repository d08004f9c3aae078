/*
 * Base for feed templates: shared image, command, colour, child list and tplId fields; subclasses
 * decide how to copy and fill log data.
 */
package com.pririfen.service.dvdfeedlist.bean.base

/**
 * 模板基类
 */
abstract class FeedItemTemplate<C : FeedItemTemplateChild?> {
    /*
    图片链接
     */
    var imageUrl: String? = null
    /*
    命令
     */
    var command: FeedItemCommand? = null
    /*
    背景色
     */
    var bgColor: String? = null
    /*
    数据列表
     */
    var dataList: List<C>? = null
    /*
    模板id
     */
    var tplId: String? = null

    // 新建数据列表
    fun newDataList(): MutableList<C> {
        // Each call returns a fresh empty list and leaves dataList unchanged.
        return ArrayList()
    }

    // 拷贝一个模板
    abstract fun copy(): FeedItemTemplate<C>?

    /**
     * 填写log信息
     */
    abstract fun fillLogData(pContent: FeedItemContent)
}
