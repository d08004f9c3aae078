package com.pririfen.seller.constants;

/**
 * 一个APP内应该保持唯一的请求码
 * <p/>
 * 请求码（requestCode）是一个非负整数，用于标识请求来源。当用户在多个子 Activity 之间切换时，requestCode 可以帮助程序确定在前一个 子 Activity 中用户进行了哪些操作。在requestCode 的帮助下，程序可以准确获得用户的操作结果数据。requestCode 一般由开发者自己定义，但要注意
 * <p/>
 * 1. 必须是非负数，负数不会触发回传处理方法。
 * <p/>
 * 2. 同一个Activity中的startActivityForResult 方法 所指定的 requestCode不应有重复的，除非这两个 子Activity之间是逻辑等同的。
 * <p/>
 * 3. 父 Activity 所指定的 requestCode 必须与它在 onActivityResult 方法中所判断的 requestCode 保持一致。
 */
public class RequestCodes {
    /**
     * 请求码：0x9001
     * <p/>
     * 请注意：保持唯一 避免丢失掉 onActivityResult的数据回传和响应
     */
    public static int requestCode = 0x9001;

}
