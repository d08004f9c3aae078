// Stand-in for Alibaba Baichuan's AlibcTradeResult: the result of a Taobao trade.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
