/*
 * Bridges post an action id to an address id with a Bundle and can be chained through setParent;
 * addresses are bit flags.
 */
package com.pririfen.seller.interfaces;

import android.os.Bundle;

/**
 * Description: 数据传递接口，目前只负责传递事件
 * - 一级
 *      - 刷新
 *      - 发布
 */
public interface IEventBridge {

    long ADDR_INDEX = 1;
    long ADDR_COMMUNITY = 1 << 1;
    long ADDR_LESSON = 1 << 2;
    long ADDR_MINE = 1 << 3;

    // 二级界面：Community有二级界面
    long ADDR_COMMUNITY_MINE = ADDR_COMMUNITY | ADDR_LESSON << 0x8;
    /**
     * Shift binds tighter than |, so this is 2 | 256 = 258; NEWEST is 514 and MINE is 1026.
     */
    long ADDR_COMMUNITY_EXCELLENT = ADDR_COMMUNITY | ADDR_LESSON << 0x6;
    long ADDR_COMMUNITY_NEWEST = ADDR_COMMUNITY | ADDR_LESSON << 0x7;

    long LEVEL_FIRST = 0x01 << 0;
    long LEVEL_SECOND = 0x01 << 8;

    long ACTION_FRESH = 100;
    long ACTION_POST = 101;

    void post(long actionId, long addressId, Bundle info);

    void setParent(IEventBridge parent);
}
