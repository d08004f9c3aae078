/*
 * Index init payload holding a list of ListBean entries; getList returns null until the field is
 * filled.
 */
package com.pririfen.seller.index.request.bean;

import com.pririfen.seller.bean.ListBean;

import java.util.List;

/**
 * 首页初始化信息：要更新的资源（如皮肤），每项带 action 与版本
 */
public class InitInfo implements IndexData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }
}
