/*
 * The data of an ApiResponse: a list of note entries, each with an author name, head image, text,
 * a time and an int id. No entry has setters, so a deserializer fills them and a missing field
 * stays null or 0.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

/**
 * A page of notes written in live rooms.
 */
public class MyNotesBean extends ApiResponse<MyNotesBean.LiveScripData> {

    public static class LiveScripData {
        private List<LiveScripEntiry> list;

        public List<LiveScripEntiry> getList() {
            return list;
        }

        public static class LiveScripEntiry {
            private String userName;
            private String headImage;
            private String content;
            private long datetime;
            /**
             * This is an int, so an absent id reads as 0.
             */
            private int scripId;

            public int getScripId() {
                return scripId;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getContent() {
                return content;
            }

            /** Seconds since the epoch. */
            public long getDatetime() {
                return datetime;
            }
        }
    }
}
