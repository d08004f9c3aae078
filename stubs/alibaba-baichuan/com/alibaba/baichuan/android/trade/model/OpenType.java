// Stand-in for Alibaba Baichuan's OpenType: how a Taobao page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
