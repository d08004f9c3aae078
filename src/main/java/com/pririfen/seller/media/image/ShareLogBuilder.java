/*
 * Collects the fields of a share log event and turns them into a LogJsonData whose production data
 * is a PreShareProductionData. Callers chain the two setters and then call build(), which first
 * fills every unset field with a fixed default.
 */
package com.pririfen.seller.media.image;

import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.log.LogJsonData;
import com.pririfen.seller.log.PreShareProductionData;

public class ShareLogBuilder {

    private String production;
    private String action;
    private String actionType;
    private String sourceUrl;
    private String shareSource;
    private String dp;

    /**
     * Defaults are written back into the fields, so a second build() on the same builder reuses
     * them; production, action, actionType and dp have no setter here and so always take their
     * defaults.
     */
    public LogJsonData build() {
        if (production == null)
            production = "4";
        if (action == null)
            action = "1";
        if (actionType == null)
            actionType = "0";
        if (sourceUrl == null)
            sourceUrl = "";
        if (shareSource == null)
            shareSource = LogConstant.SHARE_SOURCE_OTHER;
        if (dp == null)
            dp = "";
        LogJsonData logJsonData = new LogJsonData();
        logJsonData.setProduction(production);
        logJsonData.setAction(action);
        logJsonData.setAction_type(actionType);
        PreShareProductionData data = new PreShareProductionData();
        logJsonData.setProduction_data(data);
        data.setShare_source(shareSource);
        data.setSource_url(sourceUrl);
        data.setDp(dp);
        return logJsonData;
    }

    public ShareLogBuilder setShareSource(String shareSource) {
        this.shareSource = shareSource;
        return this;
    }

    public ShareLogBuilder setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        return this;
    }
}
