// Stand-in for Qiyu customer service's YSFOptions: the chat screen's listeners.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public QuickEntryListener quickEntryListener;
    public OnMessageItemClickListener onMessageItemClickListener;
}
