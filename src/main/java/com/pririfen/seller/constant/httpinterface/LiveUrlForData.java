package com.pririfen.seller.constant.httpinterface;

/**
 * 直播相关数据url地址
 */
public interface LiveUrlForData extends BaseUrlForData {
    //开启直播
    String LIVE_APPLY = "https://app.shop.example/api/live/applyV2?format=json";
    //我的直播
    String LIVE_MYAPPLY = "https://app.shop.example/api/live/myapplyList?format=json";
    //进入直播房间前
    String LIVE_ROOM = "https://app.shop.example/api/live/roomV2?format=json";
    //直播信息详情
    String LIVE_INFO = "https://app.shop.example/api/live/detail?format=json";
    //获取融云token
    String LIVE_RCTOKEN = "https://app.shop.example/api/live/getToken?format=json";
    //发言
    String LIVE_SEND_SCRIP = "https://app.shop.example/api/live/sendscrip?format=json";
    // 无需解析,告诉服务器的url
    String LIVE_COLLECT = "https://app.shop.example/api/common/collect?format=json";
    // 无需解析, 结束直播
    String LIVE_END = "https://app.shop.example/api/live/stop?format=json";
    //直播搜索商品列表
    String LIVE_SEARCH = "https://app.shop.example/api/live/search?format=json";
    //发言情况列表
    String LIVE_SCRIPLIST = "https://app.shop.example/api/live/scripList?format=json";
    //直播首页
    String LIVE_INDEX = "https://app.shop.example/api/live/index?format=json";
    //向右侧滑直播首页
    String LIVE_COLLECT_LIST = "https://app.shop.example/api/live/collectList?format=json";
    //申请页
    String LIVE_APPLYPAGE = "https://app.shop.example/api/live/applyPage?format=json";
    // 直播--直播简报
    String LIVE_JOURNAL_CLASSIFY_LIST = "https://app.shop.example/api/journal/type?format=json";
}
