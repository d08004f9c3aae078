/*
 * Holds panel data: an Emoji wrapping an int array, and a More wrapping a list of MoreItemInfo.
 * Emoji and MoreItemInfo take no constructor arguments and have no getters, so their fields can
 * only be read or set from this package.
 */
package com.pririfen.seller.bean.chatRoom.reafloor;

import java.util.List;

public class SeafloorBean {

    public static class More {
        public static class MoreItemInfo{
            int imageResID;
            int type;
        }
        List<MoreItemInfo> moreItemSet;

        public More(List<MoreItemInfo> moreItemSet) {
            this.moreItemSet = moreItemSet;
        }

        public List<MoreItemInfo> getMoreItemSet() {
            return moreItemSet;
        }
    }

    public static class Emoji {
        int[] emojiSet;
    }

    public SeafloorBean(Emoji emoji, More more) {
        this.emoji = emoji;
        this.more = more;
    }

    Emoji emoji;
    More more;

    public Emoji getEmoji() {
        return emoji;
    }

    public More getMore() {
        return more;
    }
}
