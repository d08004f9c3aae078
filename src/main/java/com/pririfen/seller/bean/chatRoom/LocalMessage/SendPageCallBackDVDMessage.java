/*
 * Notice message, built by the generator with type code 4. It carries that factory's
 * remainderSecond as remainder and its notifyString as hint, and both are fixed at construction.
 */
package com.pririfen.seller.bean.chatRoom.LocalMessage;

public class SendPageCallBackDVDMessage extends DVDMessage{

    public int getRemainder() {
        return remainder;
    }

    public String getHint() {
        return hint;
    }

    int remainder;
    String hint;

    @Override
    public int getType() {
        return super.getType();
    }

    public SendPageCallBackDVDMessage(int type,int remainder,String hint){
        super(type);
        this.remainder = remainder;
        this.hint = hint;
    }
}
