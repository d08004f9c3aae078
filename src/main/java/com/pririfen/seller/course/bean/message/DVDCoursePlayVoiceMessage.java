/*
 * Pairs a voice message with an int position in one object. The voice message also has its own
 * position field, and nothing here keeps the two in step.
 */
package com.pririfen.seller.course.bean.message;

public class DVDCoursePlayVoiceMessage {
    private DVDCourseVoiceMessage dvdCourseVoiceMessage;
    private int position;

    public DVDCourseVoiceMessage getDvdCourseVoiceMessage() {
        return dvdCourseVoiceMessage;
    }

    public int getPosition() {
        return position;
    }

    public void setDvdCourseVoiceMessage(DVDCourseVoiceMessage dvdCourseVoiceMessage) {
        this.dvdCourseVoiceMessage = dvdCourseVoiceMessage;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
