/*
 * Concrete body template that copies itself through Object.clone and attaches item log data to its
 * command. The clone is shallow, so a copy shares its command and dataList with the source.
 */
package com.pririfen.service.dvdfeedlist.bean.base

import com.pririfen.common.dvdutils.logger.Logger

/**
 * 正文模板基类
 */
open class FeedItemTemplateBody<C : FeedItemTemplateChild?> : FeedItemTemplate<C>(), Cloneable {
    override fun copy(): FeedItemTemplate<C>? {
        return try {
            clone() as FeedItemTemplate<C>
        } catch (e: CloneNotSupportedException) {
            Logger.error("clone", "clone", e)
            this
        }
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * 命令尚无log数据时才录入log数据
     */
    override fun fillLogData(pContent: FeedItemContent) {
        // Log data is filled once. A missing command, or one that already has log data, is left
        // untouched; otherwise the command records the content position, image, tplId, data
        // position "0" and type 3.
        if (command == null) {
            return
        }
        if (command!!.getItemLogData() != null) {
            return
        }
        val logData = FeedItemLogData()
        val itemLogData = FeedItemLogData()
        itemLogData.setItemPosition(pContent.position)
        itemLogData.setImageUrl(imageUrl)
        itemLogData.setTplId(tplId)
        itemLogData.setDataPosition("0")
        itemLogData.setType(3)
        command!!.setItemLogData(itemLogData)
        command = command
    }
}
