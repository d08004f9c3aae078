/*
 * Builds and sends tracking events. Each sending method creates a LogJsonData, which captures the
 * device and session context. It sets production, action, action_type and sometimes object_id,
 * often attaches a production_data object, most often a LogJsonProductionData that repeats action
 * and action_type, and then calls LogHttpUtil.sendLog. submitLog, postLog and reportLog forward an
 * event the caller already built; logPreShare first fills share_type on a PreShareProductionData
 * payload. The class keeps no state between calls.
 */
package com.pririfen.seller.log;

import android.text.TextUtils;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemLogData;

public class LogUtil {


    /**
     * Builds the envelope only. No production_data is attached, so the payload serializes from
     * null; logBookStoreEnter uses this builder.
     */
    public static LogJsonData buildLog(String production, String action, String action_type) {
        LogJsonData logJsonData = new LogJsonData();
        logJsonData.setProduction(production);
        logJsonData.setAction(action);
        logJsonData.setAction_type(action_type);

        return logJsonData;
    }

    /**
     * Sets the same action and action_type on both the envelope and a new LogJsonProductionData so
     * the two levels agree. object_id stays "" at both levels.
     */
    private static LogJsonData buildProductionLog(String production, String action, String action_type) {
        LogJsonData logJsonData = new LogJsonData();
        logJsonData.setProduction(production);
        logJsonData.setAction(action);
        logJsonData.setAction_type(action_type);

        LogJsonProductionData logJsonProductionData = new LogJsonProductionData();
        logJsonData.setProduction_data(logJsonProductionData);
        //三级业务公共参数初始化

        logJsonProductionData.setAction(action);
        logJsonProductionData.setAction_type(action_type);

        return logJsonData;
    }

    /**
     * College events always get production PRODUCTION_COLLEGE and action ACTION_CLICK. A null
     * object_id becomes "", so both levels carry the same non-null id.
     */
    private static LogJsonData buildCollegeLog(String object_id, String action_type) {
        if (object_id == null) {
            object_id = "";
        }
        LogJsonData logJsonData = new LogJsonData();
        logJsonData.setProduction(LogConstant.PRODUCTION_COLLEGE);//课程
        logJsonData.setAction(LogConstant.ACTION_CLICK);
        logJsonData.setAction_type(action_type);
        logJsonData.setObject_id(object_id);

        LogJsonProductionData logJsonProductionData = new LogJsonProductionData();
        logJsonData.setProduction_data(logJsonProductionData);
        //三级业务公共参数初始化

        logJsonProductionData.setAction(LogConstant.ACTION_CLICK);
        logJsonProductionData.setAction_type(action_type);
        logJsonProductionData.setObject_id(object_id);

        return logJsonData;
    }

    /**
     * 课程主页入口点击
     */
    public static void logCourseEnter() {
        // No course is involved, so null is passed and object_id ends up "" at both levels.
        LogJsonData logJsonData = buildCollegeLog(null, LogConstant.ACTION_TYPE_COURSE_ENTER);
        LogHttpUtil.sendLog(logJsonData);
    }

    /**
     * 课程创建
     */
    public static void logCourseCreate() {
        LogJsonData logJsonData = buildCollegeLog(null, LogConstant.ACTION_TYPE_COURSE_CREATE);
        LogHttpUtil.sendLog(logJsonData);
    }

    /**
     * 课程搜索
     */
    public static void logCourseSearchClick() {
        LogJsonData logJsonData = buildCollegeLog(null, LogConstant.ACTION_TYPE_COURSE_SEARCH_CLICK);
        LogHttpUtil.sendLog(logJsonData);
    }

    /**
     * 首页列表
     */
    public static void logListItemClick(int index) {
        // The 0-based index becomes a 1-based action_type string: index 0 sends "1" and index 4
        // sends "5". Because buildProductionLog is used, production_data repeats the same value.
        LogJsonData logJsonData = buildProductionLog(LogConstant.PRODUCTION_ICONS_AND_INDEX_TAB_APP, LogConstant.ACTION_CLICK, "" + (index + 1));
        LogHttpUtil.sendLog(logJsonData);
    }

    /**
     * 邀请函卡片分享点击
     */
    public static void logInviteCardClick(String courseId) {
        LogJsonData logJsonData = buildCollegeLog(courseId, LogConstant.ACTION_TYPE_COURSE_INVITE_CARD_CLICK);
        LogHttpUtil.sendLog(logJsonData);
    }

    /**
     * 直播间上课分享点击
     */
    public static void logLiveShareClick(String courseId) {
        LogJsonData logJsonData = buildCollegeLog(courseId, LogConstant.ACTION_TYPE_COURSE_LIVE_SHARE_CLICK);
        LogHttpUtil.sendLog(logJsonData);
    }

    /**
     * 介绍页分享点击
     */
    public static void logIntroduceShareClick(String courseId) {
        LogJsonData logJsonData = buildCollegeLog(courseId, LogConstant.ACTION_TYPE_COURSE_INTRODUCE_SHARE_CLICK);
        LogHttpUtil.sendLog(logJsonData);
    }


    /**
     * 直接上传，不过对logjsondata本身赋值
     *
     * @param logJsonData
     */
    public static void submitLog(LogJsonData logJsonData) {
        // Sends the event exactly as the caller built it; postLog and reportLog do the same.
        LogHttpUtil.sendLog(logJsonData);
    }


    /**
     * 日志上传
     */
    public static void postLog(LogJsonData logJsonData) {
        LogHttpUtil.sendLog(logJsonData);
    }

    /**
     * 二级业务页点击事件，含默认参数
     *
     * @param production 一级业务类型常量表
     * @param actionType 二级业务类型常量表
     */
    public static void logProductionClick(String production, String actionType) {
        // A click with default nested data. logWithActionType builds the same structure step by
        // step.
        LogHttpUtil.sendLog(buildProductionLog(production, LogConstant.ACTION_CLICK, actionType));
    }

    /**
     * 二级业务页带参点击事件，含默认参数
     *
     * @param production 一级业务类型常量表
     * @param actionType 二级业务类型常量表
     */
    public static void logWithActionType(String production, String actionType) {
        LogJsonData productionLogJsonData = new LogJsonData();

        //基础参数初始化
        productionLogJsonData.setProduction(production);
        productionLogJsonData.setAction(LogConstant.ACTION_CLICK);
        productionLogJsonData.setAction_type(actionType);

        //本级参数初始化
        LogJsonProductionData logJsonProductionData = new LogJsonProductionData();
        productionLogJsonData.setProduction_data(logJsonProductionData);

        //三级业务公共参数初始化

        logJsonProductionData.setAction(LogConstant.ACTION_CLICK);
        logJsonProductionData.setAction_type(actionType);

        LogHttpUtil.sendLog(productionLogJsonData);
    }

    public static void logGuessULike(GuessULikePeriodLog guessULikePeriodLog){
        LogJsonData productionLogJsonData = new LogJsonData();
        // Production and action_type are the literals "21" and "1". Action is never set, so it
        // keeps ACTION_DEFAULT "0", and the object passed in becomes production_data as it is.
        productionLogJsonData.setProduction("21");
        productionLogJsonData.setAction_type("1");
        productionLogJsonData.setProduction_data(guessULikePeriodLog);
        LogHttpUtil.sendLog(productionLogJsonData);
    }

    /**
     * 首页次级菜单点击
     *
     * @param title 菜单标题
     */
    public static void logIndexSecondaryMenuClick(String title) {
        LogJsonData logJsonData = new LogJsonData();
        logJsonData.setProduction(LogConstant.PRODUCTION_ICONS_AND_INDEX_TAB_APP);
        logJsonData.setAction(LogConstant.ACTION_CLICK);
        logJsonData.setAction_type(LogConstant.ACTION_TYPE_INDEX_SECONDARY_MENU_CLICK);
        // Unlike the builders above, the payload here is an IndexMenuProductionData, and this
        // method sets only its title.
        IndexMenuProductionData productionData = new IndexMenuProductionData();
        productionData.setTitle(title);
        logJsonData.setProduction_data(productionData);
        LogHttpUtil.sendLog(logJsonData);
    }

    /**
     * 二级业务页nonstatic事件
     *
     * @param keyword  搜索关键字
     * @param objectId 拼接的objectId数值
     */
    public static void logKeywordSearch(String keyword, String objectId) {
        LogJsonData productionLogJsonData = buildSearchLog(keyword, objectId);
        LogHttpUtil.sendLog(productionLogJsonData);
    }

    private static LogJsonData buildSearchLog(String keyword, String objectId) {
        // Production is the literal "13", which equals ACTION_TYPE_SEARCH_KEYWORD_CLICK's value,
        // and action_type is ACTION_DEFAULT "0" at both levels.
        LogJsonData logJsonData = new LogJsonData();

        //基础参数初始化
        logJsonData.setProduction("13");
        logJsonData.setAction(LogConstant.ACTION_CLICK);
        logJsonData.setAction_type(LogConstant.ACTION_DEFAULT);

        //本级参数初始化
        LogJsonProductionData logJsonProductionData = new LogJsonProductionData();
        logJsonData.setProduction_data(logJsonProductionData);
        //三级业务公共参数初始化

        logJsonProductionData.setAction(LogConstant.ACTION_CLICK);
        // An empty or null objectId is sent as "0", not "". The nested object_id can therefore
        // differ from the envelope's, which stays "" because this builder never sets it.
        if (TextUtils.isEmpty(objectId)) {
            logJsonProductionData.setObject_id("0");
        } else {
            logJsonProductionData.setObject_id(objectId);
        }

        // A null or empty keyword leaves the constructor's "" in place, so this event never
        // carries a null keyword.
        if (!TextUtils.isEmpty(keyword)) {
            logJsonProductionData.setKeyword(keyword);
        }

        logJsonProductionData.setAction_type(LogConstant.ACTION_DEFAULT);

        return logJsonData;
    }

    /**
     * 二级业务页搜索条件选择点击
     */
    public static void logSearch(String keyword, String sortOption, String[] filterOptions) {
        LogJsonData logJsonData = new LogJsonData();
        // Production is the literal "15", which equals ACTION_TYPE_SEARCH_CONDITION_CLICK's value,
        // and the envelope object_id stays "".
        logJsonData.setProduction("15");
        logJsonData.setAction(LogConstant.ACTION_CLICK);
        logJsonData.setAction_type(LogConstant.ACTION_DEFAULT);
        //本级参数初始化
        LogJsonProductionData logJsonProductionData = new LogJsonProductionData();
        logJsonData.setProduction_data(logJsonProductionData);
        //三级业务公共参数初始化

        logJsonProductionData.setAction(LogConstant.ACTION_CLICK);
        logJsonProductionData.setAction_type(LogConstant.ACTION_DEFAULT);

        // filterOptions must not be null, because its length is read here. An empty array leaves
        // filter null; an empty sortOption leaves sort null, and an empty keyword leaves keyword
        // as "".
        if (filterOptions.length > 0) {
            logJsonProductionData.setFilter(filterOptions);
        }

        if (!TextUtils.isEmpty(sortOption)) {
            logJsonProductionData.setSort(sortOption);
        }

        if (!TextUtils.isEmpty(keyword)) {
            logJsonProductionData.setKeyword(keyword);
        }

        LogHttpUtil.sendLog(logJsonData);
    }

    public static void logBookStoreEnter() {
        // buildLog attaches no production_data. action_type is "2", the value of
        // ACTION_TYPE_MATERIAL_DETAIL.
        LogJsonData logJsonData = buildLog(LogConstant.PRODUCTION_BOOK_STORE,LogConstant.ACTION_CLICK,LogConstant.ACTION_TYPE_MATERIAL_DETAIL);
        LogHttpUtil.sendLog(logJsonData);
    }

    public static void logMaterialClick(String materialID) {
        // The three-argument constructor sets action and action_type both to ACTION_CLICK, "1".
        // Only object_id is set on the DefaultClickProductionData payload, and the envelope
        // object_id stays "".
        LogJsonData logJsonData = new LogJsonData(LogConstant.PRODUCTION_MATERIAL,LogConstant.ACTION_CLICK,LogConstant.ACTION_CLICK);
        DefaultClickProductionData productionData = new DefaultClickProductionData();
        productionData.setObject_id(materialID);
        logJsonData.setProduction_data(productionData);
        LogHttpUtil.sendLog(logJsonData);
    }

    public static void logCommand(FeedItemCommand command){
        // logCommand, logLiveFeedItem and logCollegeFeedClick differ only in the production they
        // pass to logFeedItem.
        logFeedItem(command,LogConstant.PRODUCTION_INDEX);
    }

    public static void logLiveFeedItem(FeedItemCommand command){
        logFeedItem(command,LogConstant.PRODUCTION_MATERIAL);
    }
    public static void logCollegeFeedClick(FeedItemCommand command){
        logFeedItem(command,LogConstant.PRODUCTION_COLLEGE_FEED);
    }

    public static void logFeedItem(FeedItemCommand command, String production){
        // If the command or its item log data is missing, nothing is built or sent.
        if (command == null || command.getItemLogData()==null){
            return;
        }
        FeedItemLogData itemLogData = command.getItemLogData();

        // The template id, with null turned into "", becomes the object_id on the envelope and the
        // nested data, and the tplId of the Feed.
        String feed_tpl_id = (itemLogData.getTplId()==null) ? "" : itemLogData.getTplId();//feed流模块 id

        LogJsonData logJsonData = new LogJsonData();
        //基础参数初始化
        logJsonData.setProduction(production);
        logJsonData.setAction(LogConstant.ACTION_CLICK);
        logJsonData.setAction_type(LogConstant.ACTION_CLICK);
        logJsonData.setObject_id(feed_tpl_id);

        //本级参数初始化
        LogJsonProductionData logJsonProductionData = new LogJsonProductionData();
        logJsonData.setProduction_data(logJsonProductionData);
        //三级业务公共参数初始化

        logJsonProductionData.setAction(LogConstant.ACTION_CLICK);
        logJsonProductionData.setAction_type(LogConstant.ACTION_CLICK);
        logJsonProductionData.setObject_id(feed_tpl_id);
        //特殊参数

        LogJsonProductionData.Feed feed = new LogJsonProductionData.Feed();
        logJsonProductionData.setFeed(feed);

        String feed_cmd_content = command.getContent();//行为数据
        String feed_cmd_log = command.getLog();//行为表示

        String feed_item_tpl_position = itemLogData.getItemPosition();//日志位置
        String feed_item_image_url = itemLogData.getImageUrl();//该模板图片


        feed.setCmdContent((feed_cmd_content == null) ? "" : feed_cmd_content);
        feed.setCmdLog((feed_cmd_log == null) ? "" : feed_cmd_log);
        // Missing positions default to "0", while missing text fields default to "".
        feed.setItemPosition((feed_item_tpl_position == null) ? "0" : feed_item_tpl_position);
        feed.setImgUrl((feed_item_image_url == null) ? "" : feed_item_image_url);
        feed.setTplId(feed_tpl_id);
        // 3：内容，1：标题
        if (itemLogData.getType() == 3){
            feed.setType(LogJsonProductionData.Feed.TYPE_BODY);
        }else if (itemLogData.getType() == 1){
            feed.setType(LogJsonProductionData.Feed.TYPE_TITLE);
        }else {
            // Any item type other than 3 or 1 gives an empty type.
            feed.setType("");
        }



        String feed_item_data_position = itemLogData.getDataPosition();//feed流的数据位置
        feed.setDataPosition((feed_item_data_position != null) ? feed_item_data_position : "0");

        LogHttpUtil.sendLog(logJsonData);
    }



    /*分享日志*/

    public static void logPreShare(LogJsonData logJsonData, int shareType){
        // A null event is still passed to reportLog, where sendLog drops it. An event whose
        // production_data is not a PreShareProductionData is sent unchanged.
        if (logJsonData!=null){
            if (logJsonData.getProduction_data()!=null
                    && logJsonData.getProduction_data() instanceof PreShareProductionData){
                PreShareProductionData productionData = (PreShareProductionData) logJsonData.getProduction_data();
                // shareType is the caller's channel code, not a LogConstant value. For example, 5
                // becomes SHARE_TYPE_WX_MOMENT ("1") and 1 becomes SHARE_TYPE_QQ ("3").
                switch (shareType){
                    case 4://分享给微信
                        productionData.setShare_type(LogConstant.SHARE_TYPE_WX);
                        break;
                    case 5://分享到微信朋友圈
                        productionData.setShare_type(LogConstant.SHARE_TYPE_WX_MOMENT);
                        break;
                    case 7://系统短信
                        productionData.setShare_type(LogConstant.SHARE_TYPE_MESSAGE);
                        break;
                    case 8://复制到剪贴板
                        productionData.setShare_type(LogConstant.SHARE_TYPE_CLIPBOARD);
                        break;
                    case 1://QQ
                        productionData.setShare_type(LogConstant.SHARE_TYPE_QQ);
                        break;
                    case 2://qq空间
                        productionData.setShare_type(LogConstant.SHARE_TYPE_QZNOE);
                        break;
                    default:
                        // A code with no case, such as 3 or 6, gives "0", which matches no
                        // SHARE_TYPE constant.
                        productionData.setShare_type("0");
                        break;
                }
            }
        }
        reportLog(logJsonData);

    }

    public static void reportLog(LogJsonData logJsonData){
        LogHttpUtil.sendLog(logJsonData);
    }


}
