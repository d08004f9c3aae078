/*
 * Response type for the checkout options request, typed by DVDSimlpleResult with DataBean as its
 * payload. The payload carries the formatted amount and the channel list, and the top-level
 * message sits beside the inherited result fields. Every field here has a getter and no setter.
 */
package com.pririfen.seller.ui.activity.pay.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;

import java.util.List;

/**
 * 收银台的预支付结果：应付金额与可选的支付渠道；失败时 message 是原因
 */
public class PayOptionsBean extends DVDSimlpleResult<PayOptionsBean.DataBean> {
    private String message;

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        /**
         * Amount is kept as display text; nothing here parses it as a number.
         */
        private String formatMoney;
        private List<ChannelsBean> channels;

        public String getFormatMoney() {
            return formatMoney;
        }

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        /**
         * 一个支付渠道：名称、图标、标签、是否推荐，下单时提交的 channel 与 data
         */
        public static class ChannelsBean {
            private String channel;
            private String name;
            private String icon;
            private String tag;
            /**
             * Primitive, so a channel that never had it set reads as false.
             */
            private boolean recommend;
            private String data;

            public String getChannel() {
                return channel;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getTag() {
                return tag;
            }

            public boolean isRecommend() {
                return recommend;
            }

            public String getData() {
                return data;
            }
        }
    }
}
