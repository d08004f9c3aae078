/*
 * Text message holding its string, an optional callback and a textType that tells script text from
 * normal text.
 */
package com.pririfen.seller.bean.chatRoom.LocalMessage;

public class TextDVDMessage extends DVDMessage {
    /**
     * Values for textType; constructors that take no textType argument leave it at 0, which
     * matches neither value.
     */
    public interface TextType{
        int TYPE_NORMAL = 1;
        int TYPE_SCRIP = 2;
    }

    public int textType ;

    String text;

    /**
     * Null unless a callback constructor received one, so getCallBack can return null.
     */
    private DVDMessage.ICallBack callBack;

    public String getText() {
        return text;
    }

    public DVDMessage.ICallBack getCallBack() {
        return callBack;
    }

    public TextDVDMessage(int type,String text) {
        super(type);
        this.text = text;
    }

    /**
     *
     * @param type Type
     * @param text 文本
     * @param callBack 发送成功各失败回调
     */
    public TextDVDMessage(int type, String text, DVDMessage.ICallBack callBack){
        super(type);
        this.text = text;
        this.callBack = callBack;
    }

    public TextDVDMessage(int type, String text, int textType, DVDMessage.ICallBack callBack){
        super(type);
        this.text = text;
        this.textType = textType;
        this.callBack = callBack;
    }
}
