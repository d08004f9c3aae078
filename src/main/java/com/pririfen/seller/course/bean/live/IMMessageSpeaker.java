/*
 * Holds a speaker's id, name and avatar; the class has getters only, with no setters or
 * constructor arguments.
 */
package com.pririfen.seller.course.bean.live;

public class IMMessageSpeaker {
    private String id;
    private String name;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
