/*
 * Holds page-head settings as strings: title, back, home and share button flags, two share amount
 * strings, a hide flag and an optional RightBtnBean. Static truePogo "1" and falsePogo "0" match
 * the flag values the field comments document.
 */
package com.pririfen.seller.bean.h5;

public class H5SetHeadBean {

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 是否显示返回按钮（1 显示，0不显示）
	 */
	private String backBtn;
	/**
	 * 是否显示返回首页按钮（1 显示，0不显示）
	 */
	private String homeBtn;
	/**
	 * 是否显示分享按钮（1 显示，0不显示）
	 */
	private String shareBtn;
	/**
	 * 分享链接金额
	 */
	private String shareMoney;
	/**
	 * A separate string from shareMoney; neither is derived from the other here.
	 */
	private String shareMoneyStr;

	/**
	 * The only field with a default: a bean never given hideHead reads "1", equal to truePogo, not
	 * null.
	 */
	private String hideHead = "1";

	/**
	 * Null unless set; getRightBtn then returns null and toString prints rightBtn=null.
	 */
	private RightBtnBean rightBtn;

	public static class RightBtnBean {
		private String action;
		private String text;
		private String textColor;

		public String getAction() {
			return action;
		}

		public String getText() {
			return text;
		}

		public String getTextColor() {
			return textColor;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTextColor(String textColor) {
			this.textColor = textColor;
		}

		@Override
		public String toString() {
			// Prints text, textColor, then action, an order that differs from the field
			// declarations.
			return "RightBtnBean{" +
					"text='" + text + '\'' +
					", textColor='" + textColor + '\'' +
					", action='" + action + '\'' +
					'}';
		}
	}

	public String getBackBtn() {
		return backBtn;
	}

	/**
	 * getHideHeard and setHideHeard are the accessors of hideHead.
	 */
	public String getHideHeard() {
		return hideHead;
	}

	public String getHomeBtn() {
		return homeBtn;
	}

	public RightBtnBean getRightBtn() {
		return rightBtn;

	}

	public String getShareBtn() {
		return shareBtn;
	}

	public String getShareMoney() {
		return shareMoney;
	}

	public String getShareMoneyStr() {
		return shareMoneyStr;
	}

	public String getTitle() {
		return title;
	}

	public void setBackBtn(String backBtn) {
		this.backBtn = backBtn;
	}

	public void setHideHeard(String hideHead) {
		this.hideHead = hideHead;
	}

	public void setHomeBtn(String homeBtn) {
		this.homeBtn = homeBtn;
	}

	public void setRightBtn(RightBtnBean rightBtn) {
		this.rightBtn = rightBtn;
	}

	public void setShareBtn(String shareBtn) {
		this.shareBtn = shareBtn;
	}

	public void setShareMoney(String shareMoney) {
		this.shareMoney = shareMoney;
	}

	public void setShareMoneyStr(String shareMoneyStr) {
		this.shareMoneyStr = shareMoneyStr;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Static and not final, so both are shared by every instance and any reassignment changes what
	 * all readers see.
	 */
	static public String truePogo = "1";// 显示

	static public String falsePogo = "0";// 不显示

	@Override
	public String toString() {
		// Leaves out hideHead, so its value never appears in this output.
		return "H5SetHeadBean{" +
				"title='" + title + '\'' +
				", backBtn='" + backBtn + '\'' +
				", homeBtn='" + homeBtn + '\'' +
				", shareBtn='" + shareBtn + '\'' +
				", shareMoney='" + shareMoney + '\'' +
				", shareMoneyStr='" + shareMoneyStr + '\'' +
				", rightBtn=" + rightBtn +
				'}';
	}

}
