package com.pririfen.seller.constant;

import com.pririfen.seller.constant.httpinterface.BaseUrlForData;

public class HttpUrl implements BaseUrlForData {
    public static final String INDEX = "http://shop.example/";
    /**
     * Both search paths end in "q=", so the caller appends the query text directly after them.
     */
    public static final String LESSON_SEARCH = "/class_search/articles.html?q=";
    public static final String SEARCH_SHOP = "/goods_search.html?q=";
    public static final String SHOP_CART = "/cart.html";
    public static final String SEARCH_CLASSFY = "/category_search.html";

    public static final String MIME_ORDER = "/order_list.html#tag0";

    /**
     * These admin pages are index.php routes selected by their m, c and a query parameters.
     */
    public static final String KEEP_SHOP = "index.php?m=admin&c=invite&a=index"; // 留住好店铺
    public static final String ASSESS = "index.php?c=user&a=grade_list&type=4"; // 评价
    public static final String INCOME_MANAGE = "index.php?m=admin&c=newIncome&a=index"; //收入管理
    public static final String ABOUT_DVD = "about.html"; // 关于

    public static final String MY_GROUP = "reverse_group.html?type=2&my_center=1";//我的团购入口tag
    public static final String MY_INTEGRAL = "index.php?c=points&a=index";//我的积分入口地址

    //订单中心
    public static final String ORDER_MANAGE = "order_list.html"; // 订单管理(全部)
    /**
     * The order list is filtered by type: 3 is unpaid, 1 is shipped and 2 is awaiting shipment.
     * Leaving out type, as ORDER_MANAGE does, lists all orders.
     */
    public static final String UNPAID = "order_list.html?type=3"; // 待付款
    public static final String DELIVERED = "order_list.html?type=1"; // 已发货
    public static final String TOBESHIPPE = "order_list.html?type=2"; // 待发货
}
