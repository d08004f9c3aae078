/*
 * Holds the string codes that tracking logs carry. Production values name the first-level business
 * area, action and action_type values the second level, and share_type and share_source values the
 * third level inside share payloads. LogJsonData and LogJsonProductionData take their starting
 * values from DEFAULT_STRING, DEFAULT_NUMBER, PRODUCTION_DEFAULT, ACTION_DEFAULT and
 * ACTION_TYPE_DEFAULT, and LogUtil picks the rest when it builds each event. Nearly all codes are
 * strings, so they go straight into the String fields that get serialized to JSON.
 */
package com.pririfen.seller.log;

/**
 * Every field is static final, so nothing here changes at run time.
 */
public class LogConstant {

    /**
     * 直接访问或没找到对应的production
     */
    public static final String DEFAULT_STRING = "";//默认值
    /**
     * Used as the default for log_source in LogJsonData, and ACTION_TYPE_DEFAULT is defined from
     * it, so both read "0".
     */
    public static final String DEFAULT_NUMBER = "0";

    /**************************************************************************一级业务类型常量表*/
    public static final String PRODUCTION_DEFAULT = DEFAULT_STRING;
    public static final String PRODUCTION_INDEX = "1";//首页模板
    public static final String PRODUCTION_COLLEGE = "2";//云课堂
    public static final String PRODUCTION_SHARE_APP = "4";//应用分享
    public static final String PRODUCTION_ICONS_AND_INDEX_TAB_APP = "6";//首页模块和二级索引接口
    public static final String PRODUCTION_MATERIAL = "7";
    public static final String PRODUCTION_COLLEGE_FEED = "10";//养成计划
    public static final String PRODUCTION_MINE = "18";//我的
    public static final String PRODUCTION_BOOK_STORE = "25";//云书店切换
    public static final String PRODUCTION_GOODS_MATERIAL = "31";//素材库
    public static final String PRODUCTION_GROUP_DIALOG = "38";//群话术

    /**
     * Unlike the other codes this one is an int, so it has to be converted before it can be stored
     * in a String field.
     */
    public static final int PRODUCTION_NEW_TAB = 999; //未知tab新增url

    /**************************************************************************二级业务类型常量表*/
    //默认的action_type
    public static final String ACTION_TYPE_DEFAULT = DEFAULT_NUMBER;

    //选项卡(Production_material ACTION_TYPE)
    public static final String ACTION_TYPE_MATERIAL_LIST = "1";//素材列表点击（自动生成分享内容）
    public static final String ACTION_TYPE_MATERIAL_DETAIL = "2";//素材详情页点击（自己编辑分享内容）
    /**
     * Has the same value "1" as ACTION_TYPE_MATERIAL_LIST. action_type values repeat across
     * groups, so a value only has meaning together with its production.
     */
    public static final String ACTION_TYPE_MATERIAL_SECONDARY_MENU = "1";//首页二级索引入口进入素材库【此条为PRODUCTION_ICONS_AND_INDEX_TAB_APP的ACTION_TYPE】

    //发现(Production_college ACTION_TYPE)
    public static final String ACTION_TYPE_COURSE_INTRODUCE_SHARE_CLICK = "3";//课程介绍页分享点击（含海报分享、课程分享）
    public static final String ACTION_TYPE_COURSE_LIST_ITEM_CLICK = "6";//列表点击
    public static final String ACTION_TYPE_COURSE_CREATE = "2";//创建
    public static final String ACTION_TYPE_COURSE_LIVE_SHARE_CLICK = "7";//上课点击分享
    public static final String ACTION_TYPE_COURSE_ENTER = "1";//首页入口打开
    public static final String ACTION_TYPE_COURSE_SEARCH_CLICK = "8";//点击搜索
    public static final String ACTION_TYPE_COURSE_INVITE_CARD_CLICK = "4";//邀请函分享


    //默认方式的action_type
    public static final String ACTION_DEFAULT = "0";
    /**
     * ACTION_DEFAULT has the same value as ACTION_TYPE_DEFAULT. ACTION_CLICK is the action that
     * most LogUtil builders set, on both the envelope and its production_data.
     */
    public static final String ACTION_CLICK = "1";
    public static final String ACTION_SHARE = "2";

    //首页(Production_index ACTION_TYPE)
    public static final String ACTION_TYPE_INDEX_TEMPLATE = "1";//首页模块点击
    /**
     * LogUtil.logIndexSecondaryMenuClick uses this with PRODUCTION_ICONS_AND_INDEX_TAB_APP, not
     * with PRODUCTION_INDEX.
     */
    public static final String ACTION_TYPE_INDEX_SECONDARY_MENU_CLICK = "5";//次级菜单锚点切换或较上级

    //扫一扫(Production_sharing ACTION_TYPE)
    public static final String ACTION_TYPE_QR_CAPTURE = "1";

    //首页猜你喜欢 ACTION_TYPE
    public static final String ACTION_TYPE_HOME_GUESS_LIKE_CLICK = "21";

    //首页限时 ACTION_TYPE
    public static final String ACTION_TYPE_HOME_LIMIT_TIME_CLICK = "2";

    //搜索页 ACTION_TYPE
    public static final String ACTION_TYPE_SEARCH_CONDITION_CLICK = "15";//搜索条件点击
    /**
     * The search builders in LogUtil set production to the literals "13" and "15", which equal
     * these two values, and use ACTION_DEFAULT as action_type.
     */
    public static final String ACTION_TYPE_SEARCH_KEYWORD_CLICK = "13";//搜索关键字点击

    //我的(Production_mine ACTION_TYPE)
    public static final String ACTION_TYPE_MINE_SETTING_CLICK = "2";//设置点击
    public static final String ACTION_TYPE_MINE_RANK_CLICK = "5";//排行榜点击
    public static final String ACTION_TYPE_MINE_NICKNAME_CLICK = "4";//昵称点击
    public static final String ACTION_TYPE_MINE_HEAD_CLICK = "3";//头像点击
    public static final String ACTION_TYPE_MINE_MESSAGE_CLICK = "6";//消息点击

    //今日动态(Production_dynamic ACTION_TYPE)
    public static final String ACTION_TYPE_TODAY_RECORD = "2";//总榜点击

    //商品库（production_goodsmaterial action_type）
    public static final String ACTION_TYPE_GOODS_MATERIAL_DEFAULT_SHARE = "2";//素材列表快捷分享
    public static final String ACTION_TYPE_GOODS_MATERIAL_PANEL_SHARE = "1";//商品浮层分享

    //群话术（production_groupdialog）
    public static final String ACTION_TYPE_GROUP_DIALOG = "1";//点击群话术列表
    public static final String ACTION_TYPE_GROUP_DIALOG_ADVISER = "2";//点击群话术列表-推荐订阅
    public static final String ACTION_TYPE_GROUP_TIP = "5";//提示榜单更新

    /**
     * 三级业务ID
     */
    //share_type
    public static final String SHARE_TYPE_WX_MOMENT = String.valueOf(1);//微信朋友圈
    /**
     * LogUtil.logPreShare maps its int channel codes onto these values. For example, code 4
     * becomes SHARE_TYPE_WX, which is "2", and an unmapped code becomes "0", which matches none of
     * them.
     */
    public static final String SHARE_TYPE_WX = String.valueOf(2);
    public static final String SHARE_TYPE_QQ = String.valueOf(3);
    public static final String SHARE_TYPE_QZNOE = String.valueOf(4);
    public static final String SHARE_TYPE_MESSAGE = String.valueOf(5);//短信sms
    public static final String SHARE_TYPE_CLIPBOARD = String.valueOf(6);//剪切板复制
    /**
     * logPreShare never produces these two download values.
     */
    public static final String SHARE_TYPE_DOWNLOAD_IMAGE = "7";//图片下载
    public static final String SHARE_TYPE_DOWNLOAD_VIDEO = "8";//视频下载

    public static final String SHARE_DP_INVITE = "share_source_22";//dp默认值

    public static final String SHARE_MATERIAL_TYPE_IMAGE = "0";//单图
    public static final String SHARE_MATERIAL_TYPE_IMAGE_LIST = "1";
    public static final String SHARE_MATERIAL_TYPE_VIDEO = "2";

    //share_source
    public static final String SHARE_SOURCE_OPEN_SHOP = String.valueOf(1);//开店
    /**
     * These values come from String.valueOf, so each one equals the plain decimal string of its
     * number; for example, String.valueOf(10) is "10".
     */
    public static final String SHARE_SOURCE_SHOP_LINK = String.valueOf(2);//店铺链接
    public static final String SHARE_SOURCE_SHOP_CODE = String.valueOf(3);//店铺二维码
    public static final String SHARE_SOURCE_LESSON_1500 = String.valueOf(10);//养成计划
    public static final String SHARE_SOURCE_FEED_DETAIL = String.valueOf(12);//首页feed流
    public static final String SHARE_SOURCE_VIDEO_REVIEW = String.valueOf(13);//视频回顾
    public static final String SHARE_SOURCE_VIDEO_LIVE_DETAIL = String.valueOf(14);//视频直播
    public static final String SHARE_SOURCE_OTHER = String.valueOf(15);//其他
    //云课堂
    public static final String SHARE_SOURCE_COURSE_INTRODUCTION = String.valueOf(16);//课程介绍页
    public static final String SHARE_SOURCE_COURSE_LIVE_ROOM = String.valueOf(17);//直播间
    public static final String SHARE_SOURCE_COURSE_INVITE= String.valueOf(22);//课程邀请函
}
