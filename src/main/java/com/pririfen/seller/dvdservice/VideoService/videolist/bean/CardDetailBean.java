/*
 * Typed response for one video content's details, whose DataBean payload holds display strings,
 * counts, a first page of comments, related items and articles. commentNum and thumbsUpNum are
 * strings, while article_count and info_count are ints, so callers handle each by its type.
 * DataBean also holds a nested DataBean named data, so the same shape can appear one level deeper.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.bean;

import com.google.gson.annotations.SerializedName;
import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

/**
 * 视频内容的详情：作者、文案、点赞与评论，以及关联的商品与文章
 */
public class CardDetailBean extends ApiResponse<CardDetailBean.DataBean> {

    public static class DataBean {
        private String id;
        private String upTitle;
        private String content;
        private String nickName;
        private String avatar;
        /**
         * Kept as text, so any numeric update needs parsing first, e.g. "12" parsed to 12 before
         * adding one.
         */
        private String commentNum;
        private String thumbsUpNum;
        /**
         * A string flag, not a boolean; its values come from the response.
         */
        private String praised;
        /**
         * Ints default to 0 when absent, unlike the string counts, which stay null.
         */
        private int article_count;
        private int info_count;
        private CommentBean comment;
        /**
         * A DataBean nested inside a DataBean; it may be null, so check it before use.
         */
        private DataBean data;
        private List<InfoBean> info;
        private List<ArticleBean> article;

        public String getId() {
            return id;
        }

        public String getUpTitle() {
            return upTitle;
        }

        public String getContent() {
            return content;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getThumbsUpNum() {
            return thumbsUpNum;
        }

        public String getPraised() {
            return praised;
        }

        public int getArticle_count() {
            return article_count;
        }

        public int getInfo_count() {
            return info_count;
        }

        public CommentBean getComment() {
            return comment;
        }

        public DataBean getData() {
            return data;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        /**
         * 一页评论；more 为 1 时还有下一页，id 是这一页的标识
         */
        public static class CommentBean {
            private String id;
            /**
             * Defaults to 0 when absent, which reads as no further page.
             */
            private int more;
            /**
             * Each element is a CommentOnlyBean, which may carry its own nested page of replies.
             */
            private List<CommentOnlyBean> list;

            public String getId() {
                return id;
            }

            public int getMore() {
                return more;
            }

            public List<CommentOnlyBean> getList() {
                return list;
            }
        }

        /**
         * 关联的商品或课程（type 不为 0 时是课程）
         */
        public static class InfoBean {
            private String id;
            private String title;
            private String img;
            private String price;
            /**
             * Maps the JSON key return, a Java keyword, onto the field returnX.
             */
            @SerializedName("return")
            private String returnX;
            /**
             * Defaults to 0 when absent, which the class comment treats as a product.
             */
            private int type;
            private String times;
            private String pv;
            private List<String> active;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getPrice() {
                return price;
            }

            public String getReturnX() {
                return returnX;
            }

            public int getType() {
                return type;
            }

            public String getTimes() {
                return times;
            }

            public String getPv() {
                return pv;
            }

            public List<String> getActive() {
                return active;
            }
        }

        /**
         * A related article: id, title, image and a shareInfo string.
         */
        public static class ArticleBean {
            private String id;
            private String title;
            private String img;
            /**
             * One string; any structure inside it is not parsed here.
             */
            private String shareInfo;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getShareInfo() {
                return shareInfo;
            }
        }
    }
}
