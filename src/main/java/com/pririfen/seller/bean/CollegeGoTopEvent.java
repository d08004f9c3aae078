package com.pririfen.seller.bean;

/**
 * 单击回到顶部事件
 */
public class CollegeGoTopEvent {


}
