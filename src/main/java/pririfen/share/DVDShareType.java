/*
 * Integer codes for share targets; TYPE_UNKNOWN is -1, the same value DVDShareComponent keeps when
 * no icon matches.
 */
package pririfen.share;

public interface DVDShareType {

    int TYPE_QQ = 1;

    int TYPE_QZNOE = 2;

    int TYPE_WX = 4;

    int TYPE_WX_MOMENTS = 5;

    int TYPE_TENCENT_WEIBO = 3;

    int TYPE_SINA_WEIBO = 6;

    int TYPE_SHORT_MESSAGE = 7;

    int TYPE_CLIPBOARD = 8;

    int TYPE_UNKNOWN =-1;
}
