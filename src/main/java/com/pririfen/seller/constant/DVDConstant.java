/*
 * Names the intent actions, categories and extra keys that the app uses to start screens and send
 * broadcasts. Actions and extras carry the app's package prefix, which keeps them apart from other
 * apps' strings. Actions add ".intent." after the prefix, while extras do not.
 */
package com.pririfen.seller.constant;

/**
 * 常量
 */
public class DVDConstant {

    /**
     * The keys in this group have no package prefix, unlike the EXTRA_ keys below. The same plain
     * string must therefore be used on both sides of an intent.
     */
    public static final String vLiveRoomInfoData = "vLiveRoomInfoData";
    public static final String liveId = "liveId";
    public static final String typeName_index_detail = "typeName_index_detail";
    public static final String typeName = "typeName";

    /**
     * This is the one action that has no ".intent." segment.
     */
    public static final String ACTION = "com.pririfen.seller.ACTION";

    /**
     * Of the three category strings, two put a word in front of the package name, and
     * CATEGORY_JPUSH is the package name itself.
     */
    public static final String CATEGORY_MAIN = "main.pririfen.seller";//主要页面
    public static final String CATEGORY_INTO_APP = "into.app.pririfen.seller";//进入APP
    public static final String CATEGORY_JPUSH = "com.pririfen.seller";//接收推送

    /**
     * 打开页面
     */
    public static final String ACTION_INTO_APP = "com.pririfen.seller.intent.INTO_APP";
    /**
     * 主页Tab跳转
     */
    public static final String ACTION_MAIN_TAB_JUMP = "com.pririfen.seller.intent.MAIN_TAB_JUMP";

    /**
     * 打开子Tab页面
     */
    public static final String EXTRA_JUMP_MAIN_TAB_INDEX = "com.pririfen.seller.JUMP_MAIN_TAB_INDEX";
    /**
     * 打开子Tab的子Tab页面
     */
    public static final String EXTRA_JUMP_MAIN_TAB_CHILD_INDEX = "com.pririfen.seller.JUMP_MAIN_TAB_CHILD_INDEX";

    /**
     * 申请直播Action
     */
    public static final String ACTION_APPLY_VIDEO = "com.pririfen.seller.intent.ACTION_APPLY_VIDEO";

    /**
     * 申请结果页展示
     */
    public static final String ACTION_SHOW_APPLY_RESULT = "com.pririfen.seller.intent.SHOW_APPLY_RESULT";


    /**
     * 接收推送
     */
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.pririfen.seller.intent.NOTIFICATION_RECEIVED";

    /**
     * 打开通知
     */
    public static final String ACTION_NOTIFICATION_OPENED = "com.pririfen.seller.intent.NOTIFICATION_OPENED";

    /**
     * 打开通知栏消息
     */
    public static final String ACTION_OPEN_NOTIFYLIST = "com.pririfen.seller.intent.OPEN_NOTIFYLIST";

    /**
     * Action matching is exact and case-sensitive, so the lower-case suffix here has to be copied
     * exactly, unlike the upper-case form the other actions use.
     */
    public static final String ACTION_OPEN_SCROLL_HOME = "com.pririfen.seller.intent.action_open_scroll_home";

    /**
     * 打开进房命令行动作
     */
    public static final String ACTION_ENTER_ROOM_COMMAND_CALLBACK = "com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK";
    /**
     * This carries the data for the enter-room callback action above.
     */
    public static final String EXTRA_ENTER_ROOM_DATA = "com.pririfen.seller.ENTER_ROOM_DATA";


    /**
     * These are generic keys. Their value types are fixed only by the code that puts and reads
     * them.
     */
    public static final String EXTRA_EXTRA = "com.pririfen.seller.EXTRA";
    public static final String EXTRA_BUNDLE = "com.pririfen.seller.BUNDLE";

    /**
     * This key holds the images a screen hands back to its caller.
     */
    public static final String EXTRA_OUTPUT_IMAGES = "com.pririfen.seller.OUTPUT_IMAGES";
    public static final String EXTRA_BROADCAST_INTENT = "com.pririfen.seller.BROADCAST_INTENT";

    /**
     * The key under which a notification's id travels in an intent.
     */
    public static final String EXTRA_NOTIFICATION_ID = "com.pririfen.seller.NOTIFICATION_ID";

}
