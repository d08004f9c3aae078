/*
 * Static helpers that act on one feed post: praise, collect, delete and share. The first three
 * send a POST through HttpApiManager. Only when the reply's code is 0 do they update the FeedData
 * inside the given FeedDataUpdate in place and broadcast that same object in CATEGORY_FRESH_DATA,
 * so screens that listen can refresh or drop the post. A nonzero code or a failed request shows
 * the server's message as a short toast. Sharing sends no request and builds its share data from
 * the post's first goods item or first article.
 */
package com.pririfen.seller.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.pririfen.seller.httpV3.ApiResponseUtil;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.feed.FeedCollectSend;
import com.pririfen.seller.httpV3.model.feed.FeedData;
import com.pririfen.seller.httpV3.model.feed.FeedDataUpdate;
import com.pririfen.seller.httpV3.model.feed.FeedDeleteSend;
import com.pririfen.seller.httpV3.model.feed.FeedPraiseSend;
import com.pririfen.seller.util.DVDToastUtil;

import pririfen.share.DVDShareComponent;
import pririfen.share.DVDShareData;
import pririfen.share.DVDShareDataFactory;
import pririfen.share.DVDSimpleOnShareListener;

/**
 * 朋友圈的模型
 */
public class FeedPresenter {

    // 赞
    public static void toPraise(@NonNull final Context context, @NonNull final FeedDataUpdate pFeedDataUpdate) {
        FeedPraiseSend praiseSend = new FeedPraiseSend("/fresh/praise");
        // The cancel flag mirrors the current state: a post not yet praised (0) sends "0" to
        // praise it, and any other value sends "1" to take the praise back.
        praiseSend.setCancel(String.valueOf(pFeedDataUpdate.getBody().currentPraised == 0 ? 0 : 1));
        praiseSend.setNews_id(pFeedDataUpdate.getNewsId());
        HttpApiManager.sendPostRequest(praiseSend, ApiResponse.class, new HttpApiManager.HttpApiListener<ApiResponse>() {
            @Override
            public void onApiRequestSuccess(ApiResponse pApiResponse) {
                int code = pApiResponse.getCode();
                // A reply that arrives with a nonzero code is handled exactly like a failed
                // request, so the local state is left untouched.
                if (code != 0) {
                    onApiRequestFailed(pApiResponse);
                    return;
                }
                FeedData feedData = pFeedDataUpdate.getBody();
                // The toggle reads currentPraised again when the reply arrives and flips whatever
                // the body holds then; for example praiseNum 4 with currentPraised 0 becomes 5 and
                // 1.
                if (feedData.currentPraised == 0) {
                    // 1.点赞，
                    feedData.currentPraised = 1;
                    feedData.praiseNum += 1;
                } else {
                    // 2.取消点赞
                    feedData.currentPraised = 0;
                    feedData.praiseNum -= 1;
                }
                // Sent only after the body is changed, so receivers read the new counts; it is the
                // same update broadcast that updateFresh builds.
                Intent intent = new Intent(FeedDataUpdate.ACTION_UPDATE);
                intent.addCategory(FeedDataUpdate.CATEGORY_FRESH_DATA);
                intent.putExtra(FeedDataUpdate.EXTRA_FRESH_DATA_UPDATE, pFeedDataUpdate);
                context.sendBroadcast(intent);
            }

            @Override
            public void onApiRequestFailed(ApiResponse pApiResponse) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(pApiResponse));
            }
        });
    }

    // 收藏
    public static void toCollect(@NonNull final Context context, @NonNull final FeedDataUpdate pFeedDataUpdate) {
        FeedCollectSend collectSend = new FeedCollectSend("/fresh/collect");
        // Here "1" means undo: a collected post sends cancel 1 and an uncollected one sends 0, the
        // reverse order of the expression in toPraise.
        collectSend.setCancel(String.valueOf(pFeedDataUpdate.getBody().collect ? 1 : 0));
        collectSend.setNews_id(pFeedDataUpdate.getNewsId());
        HttpApiManager.sendPostRequest(collectSend, ApiResponse.class, new HttpApiManager.HttpApiListener<ApiResponse>() {
            @Override
            public void onApiRequestSuccess(ApiResponse pApiResponse) {
                int code = pApiResponse.getCode();
                if (code != 0) {
                    onApiRequestFailed(pApiResponse);
                    return;
                }
                FeedData feedData = pFeedDataUpdate.getBody();
                if (feedData.collect) {
                    // 1.取消收藏
                    feedData.collect = false;
                    // Un-collecting is clamped at zero, so a count of 0 stays 0 instead of
                    // becoming -1.
                    feedData.collectNum = feedData.collectNum > 0 ? feedData.collectNum - 1 : 0;
                } else {
                    // 2.收藏
                    feedData.collect = true;
                    feedData.collectNum = feedData.collectNum + 1;
                }
                // 更新。
                updateFresh(context, pFeedDataUpdate);
            }

            @Override
            public void onApiRequestFailed(ApiResponse pApiResponse) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(pApiResponse));
            }
        });
    }

    /**
     * Broadcasts the already changed FeedDataUpdate with ACTION_UPDATE in CATEGORY_FRESH_DATA; a
     * receiver must register for both the action and the category to get it.
     */
    private static void updateFresh(Context context, FeedDataUpdate pFeedDataUpdate) {
        Intent intent = new Intent();
        intent.addCategory(FeedDataUpdate.CATEGORY_FRESH_DATA);
        intent.setAction(FeedDataUpdate.ACTION_UPDATE);
        intent.putExtra(FeedDataUpdate.EXTRA_FRESH_DATA_UPDATE, pFeedDataUpdate);
        context.sendBroadcast(intent);
    }

    // 删除
    public static void toDelete(@NonNull final Context context, @NonNull final FeedDataUpdate pFeedDataUpdate) {
        FeedDeleteSend deleteSend = new FeedDeleteSend("/fresh/delete");
        deleteSend.setNews_id(pFeedDataUpdate.getNewsId());
        HttpApiManager.sendPostRequest(deleteSend, ApiResponse.class, new HttpApiManager.HttpApiListener<ApiResponse>() {
            @Override
            public void onApiRequestSuccess(ApiResponse pApiResponse) {
                int code = pApiResponse.getCode();
                if (code != 0) {
                    onApiRequestFailed(pApiResponse);
                    return;
                }
                // A successful delete changes no local data and broadcasts ACTION_DELETE with the
                // same payload instead, leaving receivers to remove the post.
                Intent intent = new Intent();
                intent.addCategory(FeedDataUpdate.CATEGORY_FRESH_DATA);
                intent.setAction(FeedDataUpdate.ACTION_DELETE);
                intent.putExtra(FeedDataUpdate.EXTRA_FRESH_DATA_UPDATE, pFeedDataUpdate);
                context.sendBroadcast(intent);
            }

            @Override
            public void onApiRequestFailed(ApiResponse pApiResponse) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(pApiResponse));
            }
        });
    }

    // 分享。
    public static void toShareDirect(@NonNull Activity activity, @NonNull FeedData feedData) {
        DVDShareData shareData = null;
        // Goods take priority over articles, and only the first entry of either list is shared; a
        // post that has both uses its first goods item.
        if (feedData.goods != null && feedData.goods.size() > 0) {
            shareData = DVDShareDataFactory.createCommunityShareData(feedData.goods.get(0));
        } else if (feedData.article != null && feedData.article.size() > 0) {
            shareData = DVDShareDataFactory.createCommunityShareData(feedData.article.get(0));
        }
        if (shareData != null) {
            DVDShareComponent component = new DVDShareComponent(activity, shareData);
            component.setOnShareListener(new DVDSimpleOnShareListener());
            // 显示。
            component.showBroadShare();
        } else {
            // Reached when both lists are null or empty, so there is nothing to build share data
            // from.
            DVDToastUtil.toastLong("没有链接可以分享");
        }
    }

}
