/*
 * Response whose data carries only a message string.
 */
package com.pririfen.seller.bean;

/**
 * 有些请求仅用于一些需要通知服务器的接口，不需要复杂数据成员
 */
public class NormalResultBean extends Bean {
    public ResultInfo data;

    public static class ResultInfo{
        public String msg;
    }
}
