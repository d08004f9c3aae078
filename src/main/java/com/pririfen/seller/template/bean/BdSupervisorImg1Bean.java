package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateBody;

/**
 * 校长说动态解析bean
 */
public class BdSupervisorImg1Bean extends FeedItemTemplateBody<BdSupervisorImg1Data> {
}
