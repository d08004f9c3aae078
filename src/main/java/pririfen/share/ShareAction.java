package pririfen.share;

/**
 * 分享内容类别
 */
public interface ShareAction {
    /**
     * 未知类型
     */
    int SHARE_UNKNOWN = -1;
    /**
     * 图片
     */
    int SHARE_IMAGE = 2;
    /**
     * 分享网页
     */
    int SHARE_WEBPAGE = 4;
}
