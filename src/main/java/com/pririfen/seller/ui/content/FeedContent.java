/*
 * Keeps one process-wide cache that maps each news id to a PopularFreshBody wrapper, which pairs
 * the server body with a local deleted flag. getFreshBodyImages fills the cache as feed lists
 * arrive and can leave out items marked deleted. A single editable draft (TempPopularFreshBody)
 * lives in the same map under the fixed key tempNewsId. The draft is either emptied for a new post
 * or seeded from a cached body for editing. Nothing in this class removes map entries, so wrappers
 * and their deleted flags stay for the life of the process.
 */
package com.pririfen.seller.ui.content;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.community.FreshBody;
import com.pririfen.seller.bean.community.FreshBodyImage;
import com.pririfen.seller.bean.community.GoodsBody;
import com.pririfen.seller.bean.community.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedContent {

    private FeedContent() {
        freshBodyMap = new HashMap<>();
    }

    @NonNull
    public static FeedContent getFeedContent() {
        return feedContent;
    }

    /**
     * Created eagerly when the class loads, so getFeedContent never returns null.
     */
    static FeedContent feedContent = new FeedContent();
    @NonNull
    HashMap<String, PopularFreshBody> freshBodyMap;

    /**
     * Ids that are not cached count as not deleted and are kept; only a wrapper whose delete() was
     * called returns true.
     */
    private boolean trim(String id) {
        PopularFreshBody freshBody = freshBodyMap.get(id);
        return (freshBody != null && freshBody.isDeleted());
    }

    public boolean trim(@NonNull IContentFeedNewsId id) {
        return trim(id.getNewsId());
    }

    @NonNull
    public List<FreshBodyImage> getFreshBodyImages(@Nullable List<FreshBody> freshBodies,boolean isNeedTrimDeleStatusData) {
        List<FreshBodyImage> bodyImageList = new ArrayList<>();
        if (freshBodies != null) {
            for (FreshBody freshBody : freshBodies) {
                add2Cache(freshBody);
                if (!(isNeedTrimDeleStatusData && trim(freshBody.newsId)))
                    bodyImageList.add(new FreshBodyImage(freshBody.newsId));
            }
        }
        return bodyImageList;
    }

    public void add2Cache(@NonNull FreshBody freshBody) {
        // An existing wrapper is reused and only its body is swapped, so a refreshed list from the
        // server does not clear a local deleted flag.
        PopularFreshBody freshBody1 = freshBodyMap.get(freshBody.newsId);
        if (freshBody1 == null) {
            freshBody1 = new PopularFreshBody(freshBody);
            freshBodyMap.put(freshBody.newsId, freshBody1);
        }else {
            freshBody1.setFreshBody(freshBody);
        }
    }

    /**
     * Replaces any wrapper under the same key, dropping its deleted flag. The key comes from
     * getNewsId(), which for a draft is always tempNewsId.
     */
    public void add2Cache(@NonNull PopularFreshBody popularFreshBody) {
        freshBodyMap.put(popularFreshBody.getNewsId(),popularFreshBody);
    }
    public PopularFreshBody getPopularFreshBody(String newsId){
        return  freshBodyMap.get(newsId);
    }
    public @Nullable FreshBody getFreshBody(String newsId) {
        PopularFreshBody freshBody = freshBodyMap.get(newsId);
        return  freshBody!=null?freshBody.getFreshBody():null;
    }

    /**
     * Fixed key of the draft slot, and the newsId of blank draft bodies, which makes isEdit()
     * false for them.
     */
    public @NonNull static String tempNewsId = "-1";
    /**
     * An existing draft only has its lists and content cleared. clear() leaves the wrapped
     * FreshBody in place, so isEdit() still reports on the body last set.
     */
    public TempPopularFreshBody getNewTempFreshBody() {
        PopularFreshBody temCache = freshBodyMap.get(tempNewsId);
        TempPopularFreshBody newTemFreshBody ;
        if (temCache!=null&&temCache instanceof TempPopularFreshBody) {
            newTemFreshBody = (TempPopularFreshBody) temCache;
            newTemFreshBody.clear();
        }else {
            newTemFreshBody = new TempPopularFreshBody(new FreshBody(tempNewsId));
            add2Cache(newTemFreshBody);
        }
        return  newTemFreshBody;
    }
    /**
     * A null or empty id, or an id that is not cached, seeds the draft with a blank body keyed
     * tempNewsId (isEdit false). A cached id copies that post's image URLs, goods and content into
     * the draft (isEdit true).
     */
    public @Nullable TempPopularFreshBody getTempFreshBody(@Nullable String newsId) {
        PopularFreshBody temCache = freshBodyMap.get(tempNewsId);
        FreshBody tempSourceFreshBody = null;
        if (!(newsId == null||newsId.length() <= 0)) {
            tempSourceFreshBody = getFreshBody(newsId);
        }
        if(tempSourceFreshBody==null)
            tempSourceFreshBody = new FreshBody(tempNewsId);
        TempPopularFreshBody newTemFreshBody;
        if (temCache!=null&&temCache instanceof TempPopularFreshBody) {
            newTemFreshBody = (TempPopularFreshBody) temCache;
            newTemFreshBody.setFreshBody(tempSourceFreshBody);
        }else {
            newTemFreshBody = new TempPopularFreshBody(tempSourceFreshBody);
            // Stored directly under tempNewsId. add2Cache would give the same key, since the
            // draft's getNewsId() returns it.
            freshBodyMap.put(tempNewsId,newTemFreshBody);
        }
        return  newTemFreshBody;
    }


    public static class PopularFreshBody{
        @Nullable
        FreshBody mFreshBody;
        boolean isDeleted;

        public PopularFreshBody(@Nullable FreshBody freshBody){
            // A null body is rejected here because getNewsId() reads mFreshBody.
            if(freshBody==null)throw new NullPointerException();
            mFreshBody = freshBody;
        }

        public @Nullable FreshBody getFreshBody(){
            return  mFreshBody;
        }
        public String getNewsId() {
            return mFreshBody.newsId;
        }

        public void setFreshBody(FreshBody freshBody) {
            mFreshBody = freshBody;
        }

        public void delete() {
            isDeleted = true;
        }

        public boolean isDeleted() {
            return isDeleted;
        }
    }

    /**
     * A draft copy of a post: image URLs and goods go into its own lists, so editing them does not
     * change the source body's lists, though the GoodsBody objects are shared.
     */
    public static class TempPopularFreshBody extends PopularFreshBody{
        @NonNull
        ArrayList<String> tempPaths;
        @NonNull
        ArrayList<GoodsBody> tempGoodsBody;
        @Nullable
        String content;
        @NonNull
        private String newsId;
        int maxGoodsTemp;
        int maxImagesTemp;

        public TempPopularFreshBody(@NonNull FreshBody freshBody) {
            super(freshBody);
            newsId = FeedContent.tempNewsId;
            // The lists must exist before setFreshBody runs below, because it calls clear() and
            // then fills them.
            tempPaths = new ArrayList<>();
            tempGoodsBody = new ArrayList<>();
            setFreshBody(freshBody);
        }

        @Override
        public void setFreshBody(@NonNull FreshBody freshBody) {
            // Clearing first means a body without images or goods leaves empty lists instead of
            // the previous draft's items.
            clear();
            if (freshBody.images!=null) {
                for (ImageInfo imageInfo : freshBody.images) {
                    tempPaths.add(imageInfo.imageUrl);
                }
            }
            if (freshBody.goods!=null) {
                for (GoodsBody goodsBody : freshBody.goods) {
                    tempGoodsBody.add(goodsBody);
                }
            }
            content = freshBody.content;
            super.setFreshBody(freshBody);
        }

        public void clear(){
            tempGoodsBody.clear();
            tempPaths.clear();
            content = null;
        }

        /**
         * Compares the wrapped body's id with tempNewsId. For example, a draft seeded from cached
         * post "42" gives true, and a blank draft gives false.
         */
        public boolean isEdit() {
            return !newsId.equals(getFreshBody().newsId);
        }

        @NonNull
        public ArrayList<GoodsBody> getTempGoodsBody() {
            return tempGoodsBody;
        }
        @NonNull
        public ArrayList<String> getTempImages() {
            return tempPaths;
        }
        public void freshTempImages(@NonNull List<String> newTempPaths) {
            // The list is refilled in place, so a list reference obtained earlier from
            // getTempImages() sees the new paths.
            if (tempPaths!=null) {
                tempPaths.clear();
                tempPaths.addAll(newTempPaths);
            }else {
                tempPaths = new ArrayList<>(newTempPaths);
            }
        }

        public void addOneImage(String path) {
            tempPaths.add(path);
        }

        public void addOneGoodsBody(GoodsBody goodsBody) {
            tempGoodsBody.add(goodsBody);
        }

        @NonNull
        @Override
        public String getNewsId() {
            return newsId;
        }

        public int getMaxGoodsTemp() {
            return maxGoodsTemp;
        }

        public void setMaxGoodsTemp(int maxGoodsTemp) {
            this.maxGoodsTemp = maxGoodsTemp;
        }

        public int getMaxImagesTemp() {
            return maxImagesTemp;
        }

        public void setMaxImagesTemp(int maxImagesTemp) {
            this.maxImagesTemp = maxImagesTemp;
        }

        public @Nullable String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public interface IContentFeedNewsId {
        String getNewsId();
    }

}
