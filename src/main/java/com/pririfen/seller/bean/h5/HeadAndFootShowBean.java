/*
 * Holds head and footer display settings as public ints plus a button text and link, with a
 * toString listing every field.
 */
package com.pririfen.seller.bean.h5;

public class HeadAndFootShowBean {
	/**
	 * Ints read 0 when unset, while the strings stay null.
	 */
	public int backOnHead;
	public int btnOnHead;
	public int homeOnHead;
	public int shareOnHead;
	public int showFoot;
	public int showHead;
	public String btnText;
	public String btnLink;

	@Override
	public String toString() {
		return "HeadAndFootShowBean{" +
				"backOnHead=" + backOnHead +
				", btnOnHead=" + btnOnHead +
				", homeOnHead=" + homeOnHead +
				", shareOnHead=" + shareOnHead +
				", showFoot=" + showFoot +
				", showHead=" + showHead +
				", btnText='" + btnText + '\'' +
				", btnLink='" + btnLink + '\'' +
				'}';
	}
}
