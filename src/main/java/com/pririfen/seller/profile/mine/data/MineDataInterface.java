package com.pririfen.seller.profile.mine.data;

import android.support.annotation.Nullable;

import com.pririfen.seller.httpV3.model.profile.MineUserInfo;
import com.pririfen.seller.template.model.FeedItemContentPOJO;

import java.util.List;

/**
 * 数据源.
 */

public interface MineDataInterface {

    /**
     * 加载数据.
     */
    void reload(DataCallbackInterface dataCallback);

    /**
     * 获取本地用户信息.
     *
     * @return 用户信息
     */
    @Nullable
    MineUserInfo getMineUserInfo();

    /**
     * 保存用户信息.
     *
     * @param pMineUserInfo 用户信息
     */
    void saveLocalUserInfo(MineUserInfo pMineUserInfo);

    /**
     * 写入信息.
     *
     * @param numsCount 信息数量
     */
    void writeMessageCount(int numsCount);

    /**
     * 读取信息数量
     *
     * @return 信息数量
     */
    int getMessageCount();

    /**
     * 是否第一次进入界面.
     *
     * @param pShowGuide true 第一次进入
     */
    void setShowGuide(boolean pShowGuide);

    /**
     * 是否显示引导页面.
     *
     * @return true 进入引导页面
     */
    @SuppressWarnings("unused")
    boolean isShowGuide();

    /**
     * 配置.
     *
     * @return 配置项
     */
    @Nullable
    List<FeedItemContentPOJO> getFeedItemList();

    /**
     * 判断List是否为NULL或者Size == 0.
     *
     * @return true 为空
     */
    boolean isEmptyFeedList();

    /**
     * reload reports its outcome through this interface: either the loaded data source or that
     * there was no valid data.
     */
    interface DataCallbackInterface {

        /**
         * The data source itself is passed, so the receiver reads the results through its getters.
         */
        void callback(MineDataInterface pData);

        void noValidData();
    }
}
