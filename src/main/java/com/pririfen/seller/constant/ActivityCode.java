/*
 * Gathers the request codes, result codes and intent extra keys shared between screens. The int
 * constants identify startActivityForResult requests and the results that come back, and the
 * strings name extras put on intents. Codes are grouped by screen around round bases such as
 * 10200, 10300 and 10500. Both the sender and the receiver must use the same constant for a match.
 */
package com.pririfen.seller.constant;

public class ActivityCode {
    public static final int CODE = 10000;

    /**
     * The confirm and cancel results are consecutive: OK is 100, cancel is 101 and fail is 102.
     */
    public static final int CODE_OK = 100; // 确定取消OK
    public static final int CODE_CANCEL = 101; // 确定取消cancel
    public static final int CODE_FAIL = 102; // 确定取消fail

    public static final int CODE_SKAN = 10720; // 二维码扫描跳转CODE

    /**
     * The shake codes for new and returning users are 1001 and 1002, well below the 10000-range
     * screen codes.
     */
    public static final int NEWUSER_SHAKE = 1001; // 新用户获取格子
    public static final int OLDERUSER_SHAKE = 1002; // 老用户获取格子

    // 从个人中心进入支付的状态
    public static final int PAY_FROM_MINE = 0x8001;

    //个人中心--> 我的订单
    public static final String POST_NEWSID = "news_id";
    public static final String POST_CURURL = "cururl";
    public static final String POST_DIRECTRETURN = "directreturn";

    //支付界面
    public static final String POST_URL = "url"; // 跳转微信的地址
    public static final String POST_SIGN = "sign"; // 微信的签名
    public static final String POST_RETEXT = "RETEXT";
    public static final String POST_RETEXT_BOTTOMSIGN = "BOTTOMSIGN";
    public static final String POST_RETEXT_LEFTSIGN = "LEFTSIGN";
    public static final String POST_RETEXT_TYPE = "RETEXT_TYPE";
    public static final String PAY_CALLBACK = "pay_callback"; // 回调通知
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_ID = "pay_id";
    public static final String PAY_RESULT = "pay_result";


    public static final String POST_DEFAULTURL = "defaulturl";

    public static final String POST_SHOPURL = "shop_domain";
    public static final String POST_USERMOBILE = "shopurl";
    public static final String POST_RESULTCODE = "resultcode";
    public static final String POST_ORDERID = "order_id"; // 支付宝的订单id
    public static final String POST_PAYID = "payid"; // 订单id

    // 新手引导
    public static final String POST_SESSKEY = "SESSKEY";
    public static final String POST_NICKNAME = "NICKNAME";
    public static final String POST_IMGDIR = "HEADICO";

    // 店铺设置
    public static final int CODE_SHOPSETTING = 10300;
    public static final int CODE_SHOPSETTING_NAME = 10301;
    public static final int CODE_SHOPSETTING_NOTICE = 10302;
    public static final int CODE_SHOPSETTING_URL = 10303;

    //圈子页面
    public static final int CODE_FRESH_DETAIL = 10400;
    // 个人信息
    public static final int CODE_USER_PERSONALINFO = 10200;
    /**
     * These codes belong to the personal info group based at 10200: camera is 10209, nickname is
     * 10206 and address is 10207.
     */
    public static final int CODE_GETPIC_CAMERA = 10209; //相机
    public static final int CODE_USER_NIKENAME = 10206; // 昵称
    public static final int CODE_USER_ADDRESS = 10207; // 地址
    // 课程内容页
    public static final int CODE_LESSONDETAIL = 10500;
    //首页详情
    public static final int CODE_INDEXDETAIL = 10501;

    // 支付方式选择页
    public static final int CODE_PAYOPTIONS = 10600;

    //店铺二维码开通页
    public static final int CODE_OPENSHOP = 10610;

    //发布帖子页
    public static final int CODE_PUBLISHFEED = 10700;
    public static final int CODE_IMAGEBROWSE = 10710;

    public static final String FLAG_CODE = "live_h5_flag";
    /**
     * The image-select code is 10020, which sits next to the base CODE of 10000 rather than in the
     * 10700 publishing block.
     */
    public static final int CODE_SELECTIMAGE = 10020;
    public static final int CODE_OPEN_ORDERDETAIL = 10800;
    public static final String DVD_PAY_FROM_TYPE = "dvd_pay_from_type";
    public static final int SEARCH_SHOP = 747474;//店铺搜索结果页转发商品详情页
    public static int VIEWER_REVIEW = 0x9001; // 观看回顾
    public static final String SHAKE_ACTION_NAME = "shake_action"; // 摇一摇动作

    public static final String DVD_CART_URL = "cart_url";

    /**
     * In hexadecimal, 0x9001 is 36865 in decimal.
     */
    public static final int PAY_FROM_LIVE = 0x9001; // 直播间进入支付的状态

    /**
     * In hexadecimal, 0x7001 is 28673 in decimal.
     */
    public static final int PAY_FROM_GROUP = 0x7001; // 拼团进入支付的状态
    // 从支付成功页面跳转回来用来判断需要把成功页面取消掉
    public static final String DVD_FROM_SUCCESS = "pay_skip_from_success";

    /**
     * In hexadecimal, 0x6001 is 24577 in decimal. It pairs with the DVD_FROM_SUCCESS extra key
     * above.
     */
    public static final int DVD_FROM__SUCCESS_CODE = 0x6001;

    public static final String SESS_KEY = "sesskey";
}
