package com.pririfen.seller.view.convenientbanner.listener;

/**
 * item点击事件
 *
 */
public interface OnItemClickListener {

    /**
     * 点击回调
     *
     * @param position 被点击的位置
     */
    void onItemClick(int position);
}
