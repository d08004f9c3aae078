package com.pririfen.seller.index.request.bean;

/**
 * 首页弹窗
 */
public class IndexPopInfo implements IndexData {
}
