/*
 * Builds the default item lists for the chat room's emoji and "more" panels. Emoji items are read
 * from the emoji typed-array resource, while the "more" items are two fixed entries. Each item is
 * wrapped with the matching PlanktonType constant, so callers can tell the two kinds apart in one
 * list.
 */
package com.pririfen.seller.bean.chatRoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.reafloor.EmojiPlankton;
import com.pririfen.seller.bean.chatRoom.reafloor.MorePlankton;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮游生物生成器
 */

public class PlanktonGenerator {

    @NonNull
    public static List<EmojiPlankton> getDefaultEmojiList(@NonNull Context context) {
        // A TypedArray has to be recycled once it has been read, and that is done after the loop.
        TypedArray array = context.getResources().obtainTypedArray(R.array.emoji);
        List<EmojiPlankton> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // If the entry at index i is not defined, the default drawable id img_chat_face is
            // used in its place.
            EmojiPlankton.Emoticon emoticon = new EmojiPlankton.Emoticon(array.getInt(i, R.drawable.img_chat_face));
            list.add(new EmojiPlankton(PlanktonType.TYPE_EMOJI, emoticon));
        }
        // Recycling comes only after every entry has been read, because reading from a recycled
        // array is not allowed.
        array.recycle();
        return list;
    }

    /**
     * The chat room's more page: code 1 opens the album, code 2 the camera.
     */
    @NonNull
    public static List<MorePlankton> getDefaultMoreList() {
        List<MorePlankton> list = new ArrayList<>();
        // The numeric code is what the more panel acts on: 1 opens the album and 2 opens the
        // camera, and both entries share one icon.
        list.add(new MorePlankton(PlanktonType.TYPE_MORE, new MorePlankton.General(1, R.drawable.add_picture2, "相册")));
        list.add(new MorePlankton(PlanktonType.TYPE_MORE, new MorePlankton.General(2, R.drawable.add_picture2, "拍照")));
        return list;
    }

    /**
     * Each item carries one of these tags: 1 for an emoji and 2 for a more-panel entry.
     */
    public interface PlanktonType {
        int TYPE_EMOJI = 1;
        int TYPE_MORE = 2;
    }
}
