/*
 * Typed response whose payload is DataBean: a list of material entries, each holding text fields,
 * an optional video address and a list of image pairs. Every member is a getter; nothing in the
 * class sets the fields.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

/**
 * 商品的素材列表：每条素材有标题、文案、图片（缩略图与大图）或视频
 */
public class MaterialListBean extends ApiResponse<MaterialListBean.DataBean> {

    public static class DataBean {
        /**
         * Null when the payload has no list, so callers should check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String desc;
            private String videoUrl;
            /**
             * Null when the entry has no images; each element is one ImageBean pair.
             */
            private List<ImageBean> imgs;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public List<ImageBean> getImgs() {
                return imgs;
            }

            /**
             * One image as two address strings; the getter for bImg is named getbImg, with a
             * lowercase b.
             */
            public static class ImageBean {
                private String img;
                private String bImg;

                public String getImg() {
                    return img;
                }

                public String getbImg() {
                    return bImg;
                }
            }
        }
    }
}
