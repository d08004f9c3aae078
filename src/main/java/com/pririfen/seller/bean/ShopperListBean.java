/*
 * Holds a response whose data field wraps a list of ShopperBean entries, one nesting level below
 * the bean itself.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.interfaces.Placeholder;

import java.util.List;

public class ShopperListBean extends Bean {
	/**
	 * Null until setData is called; getData then returns that same reference.
	 */
	private ShopperList data;

	public ShopperList getData() {
		return data;
	}

	public void setData(ShopperList data) {
		this.data = data;
	}

	public static class ShopperList implements Placeholder {
		private List<ShopperBean> list;

		public List<ShopperBean> getList() {
			return list;
		}

		public void setList(List<ShopperBean> list) {
			this.list = list;
		}
	}

}
