/*
 * Converts objects to and from XML with XStream and caches FreshBean data per community tab in
 * files. xml2Bean and bean2Xml each build a new XStream and register the given name-to-class
 * aliases. saveFreshBean and getFreshBean resolve the file from entry 1 of cache_strs and the
 * given index of communitydata through LocalUtil.getPhoneCache. The named save and get pairs fix
 * that index at 1, 2 or 3.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvovio.templibrary.Common.b.FileIOUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.FreshBean;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.util.Map;

/**
 * Util-XmlUtil
 */
public class XmlUtil {

    /**
     * @param pairs  保存xml转化对象的键值对
     * @param cls    目标类型
     * @param input  保存xml的文本或者指定文件(待解析文件)
     * @param <T>    范型
     * @return 返回类的范型
     */
    public static <T> T xml2Bean(@Nullable Map<String, Class<?>> pairs, Class<T> cls, File input) {
        // A new XStream per call keeps aliases from carrying over between calls.
        XStream xStream = new XStream();
        if (pairs != null) {
            for (Map.Entry<String, Class<?>> entry : pairs.entrySet()) {
                xStream.alias(entry.getKey(), entry.getValue());
            }
        }
        T ret = null;
        try {
            // Any exception from reading or parsing is printed and null is returned. The cast is
            // unchecked, so an XML of another type fails only when the caller assigns the result.
            ret = (T) xStream.fromXML(input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * @param pairs 保存xml转化对象的键值对
     * @param o     原始数据
     * @param path  保存xml的文本或者指定文件(为空，就仅仅转化为xml字符串，并且打印)
     * @param <T>   泛型
     * @return 返回泛型对应的字符串
     */
    public static <T> String bean2Xml(@Nullable Map<String, Class<?>> pairs, T o, @Nullable File path) {
        XStream xStream = new XStream();
        if (pairs != null) {
            for (Map.Entry<String, Class<?>> entry : pairs.entrySet()) {
                xStream.alias(entry.getKey(), entry.getValue());
            }
        }
        // Without aliases, XStream writes fully qualified class names as element names; pairs give
        // shorter ones.
        String xML = xStream.toXML(o);
        // With a null path, the XML is only logged and returned.
        if (path != null)
            FileIOUtil.write(path, xML);
        BLog.log(xML);
        return xML;
    }

    /**
     * 根据索引类型，保存类对象
     *
     * @param context   上下文
     * @param bean      待保存对象
     * @param cutSelect 索引
     */
    public static void saveFreshBean(@NonNull Context context, FreshBean bean, int cutSelect) {
        // Save and get resolve the file from the same two arrays, so a bean saved with index n
        // reads back with index n; an index past the length of communitydata throws.
        String[] cacheStrs = context.getResources().getStringArray(R.array.cache_strs);
        String community = cacheStrs[1];
        String[] communitydatas = context.getResources().getStringArray(R.array.communitydata);
        String cachedata = communitydatas[cutSelect];
        File phoneCache = LocalUtil.getPhoneCache(context, community, cachedata);
        // No aliases are used here, and getFreshBean reads with none too, so both sides agree on
        // element names.
        bean2Xml(null, bean, phoneCache);
    }

    /**
     * 根据索引类型，获取类对象
     *
     * @param context   上下文
     * @param cutSelect 索引
     * @return bean
     */
    @Nullable
    public static FreshBean getFreshBean(@NonNull Context context, int cutSelect) {
        String[] cacheStrs = context.getResources().getStringArray(R.array.cache_strs);
        String community = cacheStrs[1];
        String[] communitydatas = context.getResources().getStringArray(R.array.communitydata);
        String cachedata = communitydatas[cutSelect];
        File phoneCache = LocalUtil.getPhoneCache(context, community, cachedata);
        // Returns null when reading fails.
        return xml2Bean(null, FreshBean.class, phoneCache);
    }

    /**
     * Indexes 1, 2 and 3 select the excellent, newest and mine caches used by the pairs below.
     */
    public static void saveCommExcellent(FreshBean bean, @NonNull Context context) {
        saveFreshBean(context, bean, 1);
    }

    @Nullable
    public static FreshBean getCommExcellent(@NonNull Context context) {
        return getFreshBean(context, 1);
    }

    public static void saveCommNewest(FreshBean bean, @NonNull Context context) {
        saveFreshBean(context, bean, 2);
    }

    @Nullable
    public static FreshBean getCommNewest(@NonNull Context context) {
        return getFreshBean(context, 2);
    }

    public static void saveCommMine(FreshBean bean, @NonNull Context context) {
        saveFreshBean(context, bean, 3);
    }

    @Nullable
    public static FreshBean getCommMine(@NonNull Context context) {
        return getFreshBean(context, 3);
    }

}
