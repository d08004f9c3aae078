/*
 * Holds share data as public strings: text, image and link fields, a channel command, an item id
 * and logCmd. Its toString lists all of them but logCmd.
 */
package com.pririfen.seller.bean.h5;

public class ShareInfoBean {
	public String desc;// 描述
	public String imgUrl;
	public String link;// 分享
	public String title;// 标题
	public String site;// 分享站点
	public String comment;// 评论
	public String shareTitle;// 分享标题
	public String shareDesc;// 分享描述
	public String cmd;//分享渠道命令
	public String seriesId;//商品id
	public String bigImgUrl; //分享图标

	@Override
	public String toString() {
		return "ShareInfoBean{" +
				"desc='" + desc + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", link='" + link + '\'' +
				", title='" + title + '\'' +
				", site='" + site + '\'' +
				", comment='" + comment + '\'' +
				", shareTitle='" + shareTitle + '\'' +
				", shareDesc='" + shareDesc + '\'' +
				", cmd='" + cmd + '\'' +
				", seriesId='" + seriesId + '\'' +
				", bigImgUrl='" + bigImgUrl + '\'' +
				'}';
	}

	/**
	 * Declared after toString and left out of it, so its value never shows in that output.
	 */
	public String logCmd;
}
