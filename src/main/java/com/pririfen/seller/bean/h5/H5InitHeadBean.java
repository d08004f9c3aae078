/*
 * Holds seven string settings for a page head: back, button, home and share entries, the button's
 * text and link, and showHead. It offers getters, setters and a toString that lists them.
 */
package com.pririfen.seller.bean.h5;

public class H5InitHeadBean {
	private String backOnHead;
	private String btnOnHead;
	private String homeOnHead;
	private String shareOnHead;
	private String btnText;
	private String btnLink;
	/**
	 * All fields start null; toString prints an unset one as the text null, e.g.
	 * backOnHead='null'.
	 */
	private String showHead;

	public String getBackOnHead() {
		return backOnHead;
	}

	public String getBtnLink() {
		return btnLink;
	}

	public String getBtnOnHead() {
		return btnOnHead;
	}

	public String getBtnText() {
		return btnText;
	}

	public String getHomeOnHead() {
		return homeOnHead;
	}

	public String getShareOnHead() {
		return shareOnHead;
	}

	public String getShowHead() {
		return showHead;
	}

	public void setBackOnHead(String backOnHead) {
		this.backOnHead = backOnHead;
	}

	public void setBtnLink(String btnLink) {
		this.btnLink = btnLink;
	}

	public void setBtnOnHead(String btnOnHead) {
		this.btnOnHead = btnOnHead;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public void setHomeOnHead(String homeOnHead) {
		this.homeOnHead = homeOnHead;
	}

	public void setShareOnHead(String shareOnHead) {
		this.shareOnHead = shareOnHead;
	}

	public void setShowHead(String showHead) {
		this.showHead = showHead;
	}

	@Override
	public String toString() {
		// Omits showHead, so two beans that differ only in that field print the same text.
		return "H5InitHeadBean{" +
				"backOnHead='" + backOnHead + '\'' +
				", btnOnHead='" + btnOnHead + '\'' +
				", homeOnHead='" + homeOnHead + '\'' +
				", shareOnHead='" + shareOnHead + '\'' +
				", btnText='" + btnText + '\'' +
				", btnLink='" + btnLink + '\'' +
				'}';
	}
}
