/*
 * Maps feed template ids to integer view types and builds the feed item for a template id by
 * reflection. The static table gives each of its 43 ids a distinct type from 0 to 42, so getTplId
 * can turn a view type back into its id. In debug builds the table is logged once, in type order,
 * when the class loads. createBodyItem derives a class name from the id and instantiates it,
 * returning null rather than throwing when that fails.
 */
package com.pririfen.seller.template;

import android.content.Context;
import android.util.Log;

import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.template.item.BaseFeedItem;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * description: 对应类型构造函数。
 */
public class FeedFactory {

    private static final String LOG_TAG = "FeedFactory";

    /**
     * Values must stay distinct, because getTplId returns the first key it finds for a value and
     * HashMap iteration order is unspecified.
     */
    public static final Map<String, Integer> TEMPLATE_2_VIEW_TYPE = new HashMap<>();

    static {
        TEMPLATE_2_VIEW_TYPE.put("bd_course_1", 0);
        TEMPLATE_2_VIEW_TYPE.put("bd_course_1_1", 1);
        TEMPLATE_2_VIEW_TYPE.put("bd_course_2", 2);
        TEMPLATE_2_VIEW_TYPE.put("bd_course_6", 3);
        TEMPLATE_2_VIEW_TYPE.put("bd_mama_course_2", 4);
        TEMPLATE_2_VIEW_TYPE.put("bd_vlive_2", 5);
        TEMPLATE_2_VIEW_TYPE.put("bd_articles_1", 6);
        TEMPLATE_2_VIEW_TYPE.put("bd_articles_2", 7);
        TEMPLATE_2_VIEW_TYPE.put("bd_broadcast_0", 8);
        TEMPLATE_2_VIEW_TYPE.put("bd_goods_0", 9);
        TEMPLATE_2_VIEW_TYPE.put("bd_goods_1", 10);
        TEMPLATE_2_VIEW_TYPE.put("bd_goods_2", 11);
        TEMPLATE_2_VIEW_TYPE.put("bd_goods_3", 12);
        TEMPLATE_2_VIEW_TYPE.put("bd_icon_0", 13);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_0", 14);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_1", 15);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_2", 16);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_3", 17);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_4", 18);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_5", 19);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_6", 20);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_7", 21);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_8", 22);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_9", 23);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_10", 24);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_1_2", 25);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_1_3", 26);
        TEMPLATE_2_VIEW_TYPE.put("bd_image_4_2", 27);
        TEMPLATE_2_VIEW_TYPE.put("bd_slide_0", 28);
        TEMPLATE_2_VIEW_TYPE.put("bd_timer_0", 29);
        TEMPLATE_2_VIEW_TYPE.put("bd_timer_1", 30);
        TEMPLATE_2_VIEW_TYPE.put("bd_web_0", 31);

        TEMPLATE_2_VIEW_TYPE.put("tt_com_0", 32);
        TEMPLATE_2_VIEW_TYPE.put("bd_goods_4", 33);

        TEMPLATE_2_VIEW_TYPE.put("tt_com_1", 34);

        TEMPLATE_2_VIEW_TYPE.put("bd_ts_0", 35);
        TEMPLATE_2_VIEW_TYPE.put("bd_ts_prod_0", 36);
        TEMPLATE_2_VIEW_TYPE.put("bd_ts_goods_0", 37);
        TEMPLATE_2_VIEW_TYPE.put("bd_ts_title_0", 38);
        TEMPLATE_2_VIEW_TYPE.put("bd_user_action", 39);
        TEMPLATE_2_VIEW_TYPE.put("bd_user_award", 40);
        TEMPLATE_2_VIEW_TYPE.put("bd_user_manage", 41);
        TEMPLATE_2_VIEW_TYPE.put("tt_user_title", 42);

        if (DVDDebugToggle.DEBUGD) {
            Set<Map.Entry<String, Integer>> entrySet = TEMPLATE_2_VIEW_TYPE
                    .entrySet();
            List<Map.Entry<String, Integer>> list = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : entrySet) {
                list.add(entry);
            }
            // Sorted by view type because HashMap iteration order would otherwise scramble the
            // log; subtraction cannot overflow for these small values.
            Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> entry1,
                                   Map.Entry<String, Integer> entry2) {
                    return entry1.getValue() - entry2.getValue();
                }

            });
            for (Map.Entry<String, Integer> entryItem : list) {
                Log.d(LOG_TAG, "static initializer: " + "tplId="
                        + entryItem.getKey() + " type=" + entryItem.getValue());
            }
        }
    }

    /**
     * Linear scan over the table; an unknown view type, such as 43, yields the empty string rather
     * than null.
     */
    public static String getTplId(int viewType) {
        String tplId = "";
        Set<Map.Entry<String, Integer>> entrySet = TEMPLATE_2_VIEW_TYPE.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            if (entry.getValue() == viewType) {
                tplId = entry.getKey();
                break;
            }
        }
        return tplId;
    }

    public static BaseFeedItem createBodyItem(Context context, String tplId) {
        BaseFeedItem baseFeedItem = null;
        try {
            // tplId 转为类名，如 bd_image_1 -> BdImage1FeedItem
            char[] chars = tplId.toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Character.toUpperCase(chars[0]));
            int pos = 1;
            while (pos < chars.length) {
                if ('_' == chars[pos]) {
                    // An id ending in an underscore makes chars[pos + 1] go out of bounds. Like an
                    // empty id at chars[0] or a null id, that exception is caught below and null
                    // is returned.
                    stringBuilder.append(Character.toUpperCase(chars[pos + 1]));
                    pos = pos + 2;
                } else {
                    stringBuilder.append(chars[pos]);
                    pos++;
                }
            }
            stringBuilder.append("FeedItem");
            String className = stringBuilder.toString();
            if (DVDDebugToggle.DEBUGD) {
                Log.d(LOG_TAG, "class name " + className);
            }
            // The class must be in the item package and have a constructor taking just a Context
            // that is accessible from here; otherwise lookup or newInstance throws.
            Class<?> clazz = Class.forName("com.pririfen.seller.template.item."
                    + className);
            Constructor<?> constructor = clazz
                    .getDeclaredConstructor(Context.class);
            baseFeedItem = (BaseFeedItem) constructor.newInstance(context);
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
        return baseFeedItem;
    }
}
