/*
 * Platform codes, numbered 1 to 7, accepted by DVDZBDefaultShare as platType.
 */
package pririfen.share;

public interface DVDZBShareType {
    int TYPE_QQ = 1;
    int TYPE_QZNOE = 2;
    int TYPE_TENCENT_WEIBO = 3;
    int TYPE_WX = 4;
    int TYPE_WX_FRIENDS=5;
    int TYPE_SINA_WEIBO=6;
    int TYPE_SHORT_MESSAGE=7;
}
