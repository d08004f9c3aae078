/*
 * Turns a DVDVLiveCreateData response into the settings a video adapter reads: push and play urls,
 * a video type code, an ordered container of playable source blocks and a PushConfig. The data
 * constructor fills these in a fixed order: urls, type, blocks, then config. Callers may replace
 * any of them through the setters. With the no-arg constructor the type stays 0, and the block
 * container and push config stay null until they are set.
 */
package com.pririfen.seller.video.adapter.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.PlayerBlock;
import com.pririfen.seller.httpV3.model.vlive.create.QiNiuConfig;
import com.pririfen.seller.httpV3.model.vlive.create.TXConfig;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.video.adapter.SourceBlock;
import com.pririfen.seller.video.adapter.SourceBlockContainer;

import java.util.ArrayList;

public class VideoParams {
    private int mVideoType;
    private String livePushUrl;
    private String livePlayUrl;
    private boolean isReview;

    public VideoParams() {

    }

    public VideoParams(@NonNull DVDVLiveCreateData data) {
        livePushUrl = data.getRtmpPublishUrl();
        livePlayUrl = data.getPullLiveUrl();
        mVideoType = convertType(data);
        initBlockList(data);
        initConfig(data);
    }

    private PushConfig mPushConfig;

    /**
     * A PushConfig is always created here, so getPushConfig() is non-null after the data
     * constructor. QiNiuConfig wins when present; TXConfig is read only when it is absent. The two
     * sources fill different fields: redden depth and average bit rate come only from QiNiuConfig,
     * max and min bit rate only from TXConfig. Any exception is caught and logged. Fields set
     * before the failing step keep their new values, and the rest keep PushConfig defaults. For
     * example, if the beauty depth conversion throws, the average bit rate is already set, while
     * redden, whiten, height and width stay 0.4, 0.6, 848 and 480.
     */
    private void initConfig(DVDVLiveCreateData data) {
        mPushConfig = new PushConfig();
        try {
            QiNiuConfig liveConfig = data.getQiNiuLiveConfig();
            if (liveConfig != null) {
                mPushConfig.setAverageVideoBitRate(Integer.valueOf(liveConfig.getAverageVideoBitRate()));
                mPushConfig.setBeautyDepth(Float.valueOf(liveConfig.getBeautyDepth()));
                mPushConfig.setReddenDepth(Float.valueOf(liveConfig.getReddenDepth()));
                mPushConfig.setWhitenDepth(Float.valueOf(liveConfig.getWhitenDepth()));
                mPushConfig.setScreenHeight(Integer.valueOf(liveConfig.getScreenHeight()));
                mPushConfig.setScreenWidth(Integer.valueOf(liveConfig.getScreenWidth()));
            } else {
                TXConfig qclouodLiveConfig = data.getQclouodLiveConfig();
                if (qclouodLiveConfig != null) {
                    mPushConfig.setMaxBitRate(Integer.valueOf(qclouodLiveConfig.getVideoBitRateMax()));
                    mPushConfig.setMinBitRate(Integer.valueOf(qclouodLiveConfig.getVideoBitRateMin()));
                    mPushConfig.setBeautyDepth(Float.valueOf(qclouodLiveConfig.getBeautyDepth()));
                    mPushConfig.setWhitenDepth(Float.valueOf(qclouodLiveConfig.getWhitenDepth()));
                    mPushConfig.setScreenHeight(Integer.valueOf(qclouodLiveConfig.getScreenHeight()));
                    mPushConfig.setScreenWidth(Integer.valueOf(qclouodLiveConfig.getScreenWidth()));
                }

            }
        } catch (Exception e) {
            BLog.nLoge(getClass(), "initConfig:", e);
        }

    }

    /**
     * Maps the server pull type onto the codes listed at getVideoType(): 1 stays 1, 2 becomes 4
     * and 3 becomes 2. Any other value leaves -1.
     */
    private int convertType(@NonNull DVDVLiveCreateData data) {
        int type = -1;
        switch (data.getPullLiveType()) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 4;
                break;
            case 3:
                type = 2;
                break;
            default:
                break;
        }
        return type;
    }

    //============视频资源地址===============
    private SourceBlockContainer mBlockContainer;

    /**
     * The container is built only when play urls exist; otherwise mBlockContainer stays null.
     * Blocks keep their input order, with sortId counting up from 0. The container length is the
     * overall data duration, not a sum of block durations.
     */
    private void initBlockList(@NonNull DVDVLiveCreateData data) {
        if (!DVDCollections.isEmpty(data.getPlayUrls())) {
            mBlockContainer = new SourceBlockContainer();
            int sortId = 0;
            ArrayList<SourceBlock> blockList = null;
            for (PlayerBlock block : data.getPlayUrls()) {
                int type = getType(block);
                SourceBlock bk = new SourceBlock(block.getUrl());
                bk.playType = type;
                bk.sortId = sortId++;
                bk.duration = block.getDuration();
                // The list is created on the first pass, so whenever the loop runs at least once,
                // setBlockList receives a non-null list.
                if (blockList == null) {
                    blockList = new ArrayList<>();
                }
                blockList.add(bk);
            }
            mBlockContainer.setBlockList(blockList);
            mBlockContainer.setLength(data.getDuration());
        }
    }

    /**
     * Known definition codes fall into three groups: 20 and 30 give 3, 110 to 130 give 2, and 210
     * to 240 give 1. The initial 1 is overwritten by every branch.
     */
    private int getType(@NonNull PlayerBlock block) {
        int definition = block.getDefinition();
        int type = 1;
        switch (definition) {
            case 20:
            case 30:
                type = 3;
                break;
            case 110:
            case 120:
            case 130:
                type = 2;
                break;
            case 210:
            case 220:
            case 230:
            case 240:
                type = 1;
                break;
            default:
                // unknown definition: guess the type from the url suffix
                type = -1;
                String url = block.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Lower-casing makes the suffix check case-insensitive: "a.FLV" gives 2 and
                    // "b.M3U8" gives 1. An empty url or any other suffix leaves -1.
                    url = url.toLowerCase();
                    if (url.endsWith(".flv")) {
                        type = 2;
                    } else if (url.endsWith(".m3u8")) {
                        type = 1;
                    }
                }
                break;
        }
        return type;
    }

    /**
     * 获取视频类型：
     * -1，不支持；
     * <p>
     * 1，HLS直播；
     * <p>
     * 2，flv直播
     * <p>
     * 4,回看
     */
    public int getVideoType() {
        return mVideoType;
    }

    public void setLivePushUrl(String livePushUrl) {
        this.livePushUrl = livePushUrl;
    }

    public String getLivePushUrl() {
        return livePushUrl;
    }


    public void setLivePlayUrl(String livePlayUrl) {
        this.livePlayUrl = livePlayUrl;
    }

    public String getLivePlayUrl() {
        return livePlayUrl;
    }

    public boolean isReview() {
        return isReview;
    }

    public void setIsReview(boolean isReview) {
        this.isReview = isReview;
    }

    public SourceBlockContainer getBlockContainer() {
        return mBlockContainer;
    }

    public void setBlockContainer(SourceBlockContainer blockContainer) {
        mBlockContainer = blockContainer;
    }

    /**
     * Holds the encoder and beauty settings. Each field starts at the default below, and only the
     * fields the chosen source supplies are overwritten. The average bit rate default is 800 *
     * 1000 = 800000, while the max and min defaults are 800 and 600, so the two bit-rate families
     * use different numeric scales.
     */
    public static class PushConfig {
        private int averageVideoBitRate = 800 * 1000;//七牛
        private float beautyDepth = 0.6f;//七牛 腾讯
        private float whitenDepth = 0.6f;//七牛 腾讯
        private float reddenDepth = 0.4f;//七牛
        private int maxBitRate = 800;//腾讯
        private int minBitRate = 600;//腾讯
        private int screenWidth = 480;//腾讯 七牛
        private int screenHeight = 848;//腾讯 七牛
        private String videoResolution;

        public int getAverageVideoBitRate() {
            return averageVideoBitRate;
        }

        public void setAverageVideoBitRate(int averageVideoBitRate) {
            this.averageVideoBitRate = averageVideoBitRate;
        }

        public float getBeautyDepth() {
            return beautyDepth;
        }

        public void setBeautyDepth(float beautyDepth) {
            this.beautyDepth = beautyDepth;
        }

        public float getWhitenDepth() {
            return whitenDepth;
        }

        public void setWhitenDepth(float whitenDepth) {
            this.whitenDepth = whitenDepth;
        }

        public float getReddenDepth() {
            return reddenDepth;
        }

        public void setReddenDepth(float reddenDepth) {
            this.reddenDepth = reddenDepth;
        }

        public int getMaxBitRate() {
            return maxBitRate;
        }

        public void setMaxBitRate(int maxBitRate) {
            this.maxBitRate = maxBitRate;
        }

        public int getMinBitRate() {
            return minBitRate;
        }

        public void setMinBitRate(int minBitRate) {
            this.minBitRate = minBitRate;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }
    }

    /**
     * Returns null only after the no-arg constructor when setPushConfig was never called.
     */
    public PushConfig getPushConfig() {
        return mPushConfig;
    }

    public void setPushConfig(PushConfig pushConfig) {
        mPushConfig = pushConfig;
    }
}
