/*
 * Turns a clicked feed item's log data into a JSON string and posts it as the jsonData form
 * parameter through HttpStatManager. startFeedLogAction is the entry point: it builds the JSON
 * with getFeedItemLogJson and hands it to postFeedActionJson. No state is kept between calls.
 */
package com.pririfen.seller.httpV3.model.home;

import android.util.Log;

import com.pririfen.seller.httpV3.HttpStatManager;
import com.pririfen.seller.template.model.FeedItemCommandDataPOJO;
import com.pririfen.seller.template.model.FeedItemLogData;

import java.util.HashMap;
import java.util.Map;

public class FeedLogManage {

    private static String LOG_TAG = "FeedLogManage";

    /**
     * Does nothing for a null POJO; any exception from building or sending is logged under LOG_TAG
     * and not rethrown, so exceptions do not reach the caller.
     */
    public void startFeedLogAction(FeedItemCommandDataPOJO commandDataPOJO) {
        if (commandDataPOJO != null) {
            try {
                String logData = getFeedItemLogJson(commandDataPOJO);
                postFeedActionJson(logData);
            } catch (Exception e) {
                Log.e(LOG_TAG, "postFeedAction", e);
            }
        }
    }
    private void postFeedActionJson(String jsonData) {

        // A null string means the item had no log data, so no request is made.
        if (jsonData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonData", jsonData);

        HttpStatManager.sendRequest("http://analysis.bi.example/appapi", params, new HttpStatManager.HttpStatListener() {
            @Override
            public void onStatRequestSuccess(ResponseMessage baseData) {
                if (baseData != null) {
                    baseData.getCode();
                    baseData.getMsg();
                }
            }

            @Override
            public void onStatRequestFailed(ResponseMessage baseData) {
                if (baseData != null) {
                    baseData.getCode();
                    baseData.getMsg();
                }
            }
        });
    }

    /**
     * Returns null when the POJO has no item log data. Otherwise it sets action "0", action type
     * "click" and the template id as object id on both the outer record and its production data;
     * the feed part of the production data carries the command content, positions, image url and
     * template id.
     */
    private String getFeedItemLogJson(FeedItemCommandDataPOJO commandDataPOJO) {
        String feedItemLog = null;
        final FeedLogJsonData logJsonData = getFeedLogJsonData();
        FeedItemLogData logData = commandDataPOJO.getItemLogData();
        if (logData != null) {
            final String tplId = logData.getTplId();
            FeedLogJsonProductionData productionData = new FeedLogJsonProductionData();
            productionData.setAction("0");
            productionData.setAction_type("click");
            productionData.setObject_id(tplId);
            FeedLogJsonProductionData.Feed feed = new FeedLogJsonProductionData.Feed();
            feed.setCmdContent(commandDataPOJO.getContent());
            feed.setItemPosition(logData.getItemPosition());
            feed.setImgUrl(logData.getImageUrl());
            feed.setTplId(logData.getTplId());
            // 3 为 body，1 为 title
            if (logData.getType() == 3) {
                feed.setType("body");
            } else if (logData.getType() == 1) {
                feed.setType("title");
            }
            feed.setDataPosition(logData.getDataPosition());
            productionData.setFeed(feed);
            logJsonData.setProduction_data(productionData);
            logJsonData.setAction("0");
            logJsonData.setAction_type("click");
            logJsonData.setObject_id(tplId);
            feedItemLog = logJsonData.getFeedLogJsonDataJson();
        }
        return feedItemLog;
    }

    private FeedLogJsonData getFeedLogJsonData() {
        return new FeedLogJsonData();
    }
}
