/*
 * Voice message holding a file name and the float that the generator passes as its second
 * argument; neither can change after construction.
 */
package com.pririfen.seller.bean.chatRoom.LocalMessage;

public class VoiceDVDMessage extends DVDMessage {
    public String getFileName() {
        return fileName;
    }

    public float getScond() {
        return scond;
    }

    String fileName;
    float scond;

    public VoiceDVDMessage(int type, String fileName, float scond) {
        super(type);
        this.fileName = fileName;
        this.scond = scond;
    }
}
