package com.pririfen.seller.callback;

/**
 * Implemented by callers that need to react when an option is picked.
 */
public interface SelectionListener {
    /**
     * 选择选项时的回调函数
     *
     * @param position 对应于选项的下标
     */
    public void onPositionSelected(int position);
}
