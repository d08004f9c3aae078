/*
 * Gson plug-in that takes over two kinds of types and leaves all others to Gson's defaults by
 * returning null. A FeedItemTemplate value is read polymorphically: TemplateAdapter finds its
 * tplId, asks TemplateRegistry for the concrete item and content classes, and re-reads the same
 * JSON with that class's adapter, falling back to FeedItemError. A collection whose element class
 * is a FeedItemContent is parsed through the FeedContentList adapter and then flattened by
 * ListAdapter. Flattening turns each content into separate title and body entries and splits long
 * bd_goods_1 bodies into pairs.
 */
package com.pririfen.service.dvdfeedlist.list;

import android.text.TextUtils;

import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.service.dvdfeedlist.factory.TemplateProvider;
import com.pririfen.service.dvdfeedlist.factory.TemplateRegistry;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemError;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 数据解析器
 */

@SuppressWarnings("all")
public class FeedTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Builds the container a list field asks for; with no instance creators registered it uses
     * Gson's defaults, for example an ArrayList for a List.
     */
    private final ConstructorConstructor constructorConstructor;
    private final JsonParser parser;

    public FeedTypeAdapterFactory() {
        this.constructorConstructor = new ConstructorConstructor(new HashMap<Type, InstanceCreator<?>>());
        this.parser = new JsonParser();
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        // The template check matches only the exact FeedItemTemplate type, so it never competes
        // with the collection branch.
        TypeAdapter<T> adapter = createTemplateAdapter(gson, type);
        if (adapter != null) {
            return adapter;
        }
        adapter = createListAdapter(gson, type);
        if (adapter != null) {
            return adapter;
        }
        //其他类型采用默认实现
        return null;
    }

    private <T> TypeAdapter<T> createTemplateAdapter(Gson gson, TypeToken<T> type) {

        // Exact comparison, not assignability: TemplateAdapter later asks Gson for a concrete
        // subclass's adapter, and matching subclasses here would hand that request back to
        // TemplateAdapter instead of to Gson's reflective adapter.
        if (type.getRawType() == FeedItemTemplate.class) {
            return (TypeAdapter<T>) new TemplateAdapter(gson, parser);
        }
        return null;
    }

    private <T> TypeAdapter<T> createListAdapter(Gson gson, TypeToken<T> type) {
        Type listType = type.getType();
        // Non-collections, element types that do not resolve to a class, and elements outside
        // FeedItemContent all fall through to Gson.
        if (!Collection.class.isAssignableFrom(type.getRawType())) {
            return null;
        }

        Class<?> itemClass = getElementClass(listType);
        if (itemClass == null) {
            return null;
        }
        if (!FeedItemContent.class.isAssignableFrom(itemClass)) {
            return null;
        }

        // FeedContentList itself is excluded because it is the delegate type requested below;
        // accepting it would make this method answer its own delegate request again.
        if (FeedContentList.class.isAssignableFrom(type.getRawType())) {
            return null;
        }

        ObjectConstructor<T> constructor = constructorConstructor.get(type);

        // A field typed List<FeedItemContent> gets a constructor for that list type and a delegate
        // for FeedContentList<FeedItemContent>, whose elements Gson parses as usual.
        TypeToken elementType = TypeToken.getParameterized(FeedContentList.class, itemClass);
        TypeAdapter elementAdapter = gson.getAdapter(elementType);

        return new ListAdapter(elementAdapter, constructor);
    }

    static class ListAdapter<T> extends TypeAdapter<T> {
        private final TypeAdapter<FeedContentList> elementAdapter;
        private final ObjectConstructor<T> factory;

        ListAdapter(TypeAdapter<FeedContentList> elementAdapter, ObjectConstructor<T> factory) {
            this.elementAdapter = elementAdapter;
            this.factory = factory;
        }

        /**
         * A JSON null yields null rather than an empty container; otherwise the output can hold
         * more entries than the input, since splitContent may emit several per content.
         */
        @Override public T read(JsonReader jsonReader) throws IOException {
            FeedContentList<FeedItemContent> list = elementAdapter.read(jsonReader);
            if (list == null) {
                return null;
            }
            T container = factory.construct();
            Collection<FeedItemContent> output = (Collection<FeedItemContent>) container;

            for (FeedItemContent content : list) {
                splitContent(content, output);
            }

            return container;
        }

        /**
         * Writing does not undo the split: the flattened entries are wrapped as they are and
         * written by the delegate.
         */
        @Override public void write(JsonWriter jsonWriter, T t) throws IOException {
            Collection<FeedItemContent> list = (Collection<FeedItemContent>) t;
            elementAdapter.write(jsonWriter, new FeedContentList<>(list));
        }

        /**
         * 把一个数据内容拆成多个数据内容：标题和内容各自成为一项，
         * bd_goods_1 且子项多于两个的内容按每两个子项拆成一项
         * @param sourceContent 源数据内容
         * @param output 接收拆分结果的集合
         */
        private void splitContent(FeedItemContent sourceContent, Collection<FeedItemContent> output) {
            // Content with neither title nor body produces no output, so it drops out of the list.
            if (sourceContent == null || (sourceContent.getTitle() == null && sourceContent.getBody() == null)) {
                return;
            }

            boolean separationAvailable = false;

            boolean hasParent = false;
            FeedItemTemplate<FeedItemTemplateChild> parent = sourceContent.getTitle();
            if (parent != null) {
                hasParent = true;
            }
            // The title becomes its own entry, placed before any body entries; its log data is
            // filled on the copy, with the copied content as owner.
            if (hasParent) {
                FeedItemContent newContent = sourceContent.copyBasic();
                FeedItemTemplate<FeedItemTemplateChild> oldParent = sourceContent.getTitle();
                FeedItemTemplate<FeedItemTemplateChild> newParent = oldParent.copy();
                newContent.setTitle(newParent);
                newContent.getTitle().fillLogData(newContent);
                output.add(newContent);
            }

            boolean hasChildren = false;
            FeedItemTemplate<FeedItemTemplateChild> children = sourceContent.getBody();
            if (children != null) {
                // Log data is filled on the source body and on each child before any copies are
                // made, always against the source content.
                children.fillLogData(sourceContent);
                if (children.getDataList() != null) {
                    for (FeedItemTemplateChild child : children.getDataList()) {
                        child.fillLogData(sourceContent, children);
                    }
                }
                hasChildren = true;
            }
            if (hasChildren) {
                // Only a bd_goods_1 body with more than two children is split; any other template
                // id, a null child list or up to two children yields a single body entry.
                if (!TextUtils.equals("bd_goods_1", children.getTplId()) || children.getDataList() == null || children.getDataList().size() <= 2) {
                    FeedItemContent newContent = sourceContent.copyBasic();
                    FeedItemTemplate<FeedItemTemplateChild> oldChildren = sourceContent.getBody();
                    FeedItemTemplate<FeedItemTemplateChild> newChildren = oldChildren.copy();
                    newContent.setBody(newChildren);
                    if (hasParent) {
                        // The top margin is cleared on a body entry when a title entry precedes
                        // it, here and for every split entry below.
                        newContent.setMarginTop(null);
                    }
                    output.add(newContent);
                } else {
                    separationAvailable = true;
                }
            }

            if (separationAvailable) {
                List<FeedItemTemplateChild> sourceList = children.getDataList();

                List<FeedItemTemplateChild> targetList;

                int childrenCount = sourceList.size();
                // Ceiling of half the child count: 5 children give 5 % 2 = 1, so 5 / 2 + 1 = 3
                // entries holding children 0-1, 2-3 and 4; 4 children give exactly 2.
                int separateCount = (childrenCount % 2 > 0) ? (childrenCount / 2 + 1) : (childrenCount / 2);
                for (int i = 0; i < separateCount; i++) {
                    FeedItemContent newContent = sourceContent.copyBasic();
                    FeedItemTemplate<FeedItemTemplateChild> oldChildren = sourceContent.getBody();
                    FeedItemTemplate<FeedItemTemplateChild> newChildren = oldChildren.copy();
                    newContent.setBody(newChildren);
                    if (hasParent) {
                        newContent.setMarginTop(null);
                    }
                    // Each split entry gets a fresh list in place of the copied one, so the
                    // entries hold disjoint pairs; the child objects themselves are the same
                    // references as in the source list.
                    targetList = newChildren.newDataList();
                    newChildren.setDataList(targetList);
                    targetList.add(sourceList.get(2 * i));
                    // Guards the odd tail: the last entry of an odd count holds a single child.
                    if (2 * i + 1 < childrenCount) {
                        targetList.add(sourceList.get(2 * i + 1));
                    }
                    output.add(newContent);
                }
            }
        }
    }

    static class TemplateAdapter extends TypeAdapter<FeedItemTemplate> {

        private final Gson gson;
        private final JsonParser parser;

        private TemplateAdapter(Gson gson, JsonParser parser) {
            this.gson = gson;
            this.parser = parser;
        }

        @Override
        public void write(JsonWriter out, FeedItemTemplate value) throws IOException {
            // Templates always serialize as JSON null, and reading that null back yields a
            // FeedItemError.
            out.nullValue();
        }

        @Override
        public FeedItemTemplate read(JsonReader in) throws IOException {
            // The whole value is parsed into a tree first because tplId may come after other keys.
            // Once the id is found, a new JsonTreeReader restarts from the beginning for the
            // chosen adapter.
            JsonElement element = parser.parse(in);
            JsonTreeReader treeReader = new JsonTreeReader(element);
            if (treeReader.peek() == JsonToken.NULL) {
                // A JSON null gives a FeedItemError instance, never null.
                return new FeedItemError();
            }
            treeReader.beginObject();
            Class cls;
            while (treeReader.hasNext()) {
                String name = treeReader.nextName();
                // Only top-level keys are examined; all other values are skipped whole.
                if (!TextUtils.equals(name, "tplId")) {
                    treeReader.skipValue();
                } else {
                    String tplId = treeReader.nextString();
                    TemplateProvider.TemplateInfo info = TemplateRegistry.findInfo(tplId);
                    // Both classes must be known; with itemClass X and contentClass Y the tree is
                    // read as X<Y>. An unknown id gets a blank TemplateInfo and breaks out to the
                    // error path.
                    if (info != null && info.itemClass != null && info.contentClass != null) {
                        cls = info.itemClass;
                        TypeToken targetType = TypeToken.getParameterized(cls, info.contentClass);
                        TypeAdapter target = gson.getAdapter(targetType);
                        treeReader = new JsonTreeReader(element);
                        return (FeedItemTemplate) target.read(treeReader);
                    } else {
                        break;
                    }
                }
            }
            // Reached when no tplId key exists or its template is unknown; the FeedItemError is
            // read from the same tree, so its fields are still filled.
            treeReader = new JsonTreeReader(element);
            TypeAdapter target = gson.getAdapter(FeedItemError.class);
            return (FeedItemTemplate) target.read(treeReader);
        }
    }

    /**
     * 获取这个类的成员类型
     *
     * @param target 目标类型
     */
    private static Class<?> getElementClass(Type target) {
        // Only the first type argument counts, and only if it is a plain class:
        // List<FeedItemContent> gives FeedItemContent, while a wildcard or nested generic argument
        // gives null.
        if (target instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) target).getActualTypeArguments();
            if (params != null && params.length > 0 && params[0] instanceof Class) {
                return (Class<?>) params[0];
            }
            return null;
        }

        // A raw class is resolved through its superclass, so a class extending
        // ArrayList<FeedItemContent> gives FeedItemContent. If the superclass is not parameterized
        // or absent, the cast or call fails, which is logged and yields null.
        if (target instanceof Class) {
            try {
                Class cls = (Class) target;
                Type genType = cls.getGenericSuperclass();
                ParameterizedType pType = (ParameterizedType) genType;
                Type t = pType.getActualTypeArguments()[0];
                if (t == null || !(t instanceof Class)) {
                    return null;
                }
                return (Class) t;
            } catch (Exception e) {
                Logger.error("TplTypeAdapterFactory", "getSuperclassTypeParameter", e);
                return null;
            }
        }
        return null;
    }
}
