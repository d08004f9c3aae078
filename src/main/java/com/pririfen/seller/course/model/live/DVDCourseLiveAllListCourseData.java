/*
 * A course entry of a live list. It holds display strings, a type, start and end timestamps kept
 * as text, and a command whose content string is read through the nested CommandContent.
 */
package com.pririfen.seller.course.model.live;

public class DVDCourseLiveAllListCourseData {
    private String imageUrl;
    private String title;
    private String teacher;
    private String pv;
    private String type;
    private CommandContent command;
    /**
     * The timestamps stay strings here; parsing them is left to the caller.
     */
    private String endTimestamp;
    private String startTimestamp;

    public CommandContent getCommand() {
        return command;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPv() {
        return pv;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Static nested, so it can be built without an outer instance; it wraps a single content
     * string.
     */
    public static class CommandContent {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
