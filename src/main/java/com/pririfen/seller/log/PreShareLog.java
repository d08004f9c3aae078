/*
 * Listens for the share component's pre-share event and sends one log record per share through
 * LogHttpUtil. Instances come only from Builder.build, because the constructor is private. build
 * fills defaults for any fields left null. onPreShare copies the builder's values into a fresh
 * LogJsonData and its production data, adds a share type derived from the platform code, and sends
 * it.
 */
package com.pririfen.seller.log;

import pririfen.share.DVDShareComponent;
import pririfen.share.DVDShareData;

public class PreShareLog implements DVDShareComponent.PreShareListener {

    /**
     * The builder is read on every share, so setter calls made on it after build change the
     * records sent later.
     */
    private Builder mBuilder;

    private PreShareLog(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    public void onPreShare(DVDShareData shareData, int platform) {
        // A new record is built for each share event; nothing carries over between calls.
        LogJsonData logData = new LogJsonData();
        logData.setProduction(mBuilder.production);
        logData.setAction(mBuilder.action);
        logData.setAction_type(mBuilder.actionType);
        PreShareProductionData productionData = new PreShareProductionData();
        logData.setProduction_data(productionData);
        productionData.setShare_source(mBuilder.shareSource);
        productionData.setSource_url(mBuilder.sourceUrl);
        productionData.setDp(mBuilder.dp);
        // platform codes of the share component
        switch (platform) {
            case 8:
                productionData.setShare_type(LogConstant.SHARE_TYPE_CLIPBOARD);
                break;
            case 7:
                productionData.setShare_type(LogConstant.SHARE_TYPE_MESSAGE);
                break;
            case 1:
                productionData.setShare_type(LogConstant.SHARE_TYPE_QQ);
                break;
            case 2:
                productionData.setShare_type(LogConstant.SHARE_TYPE_QZNOE);
                break;
            case 4:
                productionData.setShare_type(LogConstant.SHARE_TYPE_WX);
                break;
            case 5:
                productionData.setShare_type(LogConstant.SHARE_TYPE_WX_MOMENT);
                break;
            // Any platform code not listed, such as 3 or 6, is logged with share type "0".
            default:
                productionData.setShare_type("0");
                break;
        }
        LogHttpUtil.sendLog(logData);
    }
    /**
     * Each fluent setter returns this, so calls chain; fields still null at build time get
     * defaults from preBuild.
     */
    public static class Builder {
        private String production;
        private String sourceUrl;
        private String action;
        private String actionType;
        private String shareSource;
        private String dp;

        public Builder setProduction(String production) {
            this.production = production;
            return this;
        }

        public Builder setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setShareSource(String shareSource) {
            this.shareSource = shareSource;
            return this;
        }

        public Builder setDp(String dp) {
            this.dp = dp;
            return this;
        }

        public PreShareLog build() {
            preBuild();
            return new PreShareLog(this);
        }

        /**
         * Replaces only null fields, so an explicitly set value, even an empty string, is kept.
         * sourceUrl and dp default to an empty string, and shareSource defaults to
         * LogConstant.SHARE_SOURCE_OTHER.
         */
        private void preBuild() {
            if (production == null) {
                production = "4";
            }
            if (action == null) {
                action = "1";
            }
            if (actionType == null) {
                actionType = "0";
            }
            if (sourceUrl == null) {
                sourceUrl = "";
            }
            if (shareSource == null) {
                shareSource = LogConstant.SHARE_SOURCE_OTHER;
            }
            if (dp == null) {
                dp = "";
            }
        }
    }
}
