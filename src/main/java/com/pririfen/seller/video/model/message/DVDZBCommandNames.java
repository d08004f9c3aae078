package com.pririfen.seller.video.model.message;

/**
 * 命令类消息
 */

public interface DVDZBCommandNames {

    /**
     * 点赞
     */
    String COMMAND_RC_PRAISE = "RC_PRAISE";

    /**
     * 暂停
     */
    String COMMAND_RC_PAUSE = "RC_PAUSE";

    /**
     * 重播
     */
    String COMMAND_RC_RELIVE = "RC_RELIVE";

    /**
     * 关注
     */
    String COMMAND_RC_ATTENTION = "RC_ATTENTION";

    /**
     * 进入房间
     */
    String COMMAND_RC_COMEIN = "RC_COMEIN";

    /**
     * 离开房间
     */
    String COMMAND_RC_LEAVE = "RC_LEAVE";

    /**
     * 更新用户信息(分销员)
     */
    String COMMAND_RC_UPDATEINFO = "RC_UPDATEINFO";

    /**
     * 添加商品(直播)
     */
    String COMMAND_RC_ADD_SHOP_CART_GOODS = "RC_ADDSHOPCART_GOODS";

    /**
     * 推荐商品(回播)
     */
    String COMMAND_RC_RECOMMEND_GOODS = "RC_RECOMMEND_GOODS";

    /**
     * 首次点赞（分销员）
     */
    String COMMAND_RC_FIRST_PRAISE = "RC_FIRST_PRAISE";

    /**
     * 分享 + 感谢
     */
    String COMMAND_RC_SHARE = "RC_SHARE";

    /**
     * 发红包
     */
    String COMMAND_RC_BONUS = "RC_BONUS";

    /**
     * 发送系统消息
     */
    String COMMAND_RC_SYSTEM = "RC_SYSTEM";

    /**
     * 点赞值
     */
    String RC_DVK_PV = "RC_DVK_PV";

    /**
     * 禁言
     */
    String COMMAND_RC_DISABLE_SENCMSG = "RC_DISABLEMSG";

    /**
     * 取消禁言
     */
    String COMMAND_RC_ALLOWED_SENCMSG = "RC_CANCELDISABLE";


    /**
     * 发放优惠券通知(RC_COUPON_NOTIFY)
     */
    String COMMAND_RC_COUPON_NOTIFY = "RC_COUPON_NOTIFY";

    /**
     * 分销员管理--关闭直播(RC_DVK_CLOSELIVE)
     */
    String RC_DVK_CLOSELIVE = "RC_DVK_CLOSELIVE";

    /**
     * 分销员管理--删除课程(RC_DVK_DELETECLASS)
     */
    String RC_DVK_DELETECLASS = "RC_DVK_DELETECLASS";

    /**
     * 分销员管理--删除嘉宾(RC_DVK_DELETEGUEST)
     */
    String RC_DVK_DELETEGUEST = "RC_DVK_DELETEGUEST";

    /**
     * 分销员管理--允许评论(RC_DVK_ALLOWCOMMENT)
     */
    String RC_DVK_ALLOWCOMMENT = "RC_DVK_ALLOWCOMMENT";

    /**
     * 播放完毕推出课程，观看类收益(COMMAND_RC_VIDEO_END)
     */
    String COMMAND_RC_VIDEO_END = "RC_VIDEO_END";

    /**
     * 佣金
     */
    String COMMAND_RC_COMMISSION = "RC_COMMISSION";
}
