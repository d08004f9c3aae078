package com.pririfen.seller.index.request.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;

/**
 * Describe: 首页基础数据  http请求后 序列化和反序列化bean
 */
public class IndexPageBean extends DVDSimlpleResult<IndexRequestData> {


}
