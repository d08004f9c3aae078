/*
 * Contract for one share action: toShare starts sharing and reports the outcome through the
 * listener's success, error or cancel callbacks.
 */
package pririfen.share;

/**
 * 分享服务
 */
public interface DVDShareable {


    /**
     * 开始分享
     * @param onShareListener  外部直接使用的分享监听器
     */
    void toShare(IOnShareListener onShareListener);

    interface IOnShareListener {
        void onSuccess();

        void onError(Exception msg);

        void onCancel();
    }

}
