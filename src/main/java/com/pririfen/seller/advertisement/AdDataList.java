/*
 * Holder for the cached ad entries; its list property matches the "list" key that
 * AdLocalDataManager writes and parses.
 */
package com.pririfen.seller.advertisement;

import com.pririfen.common.dvdhttp.bean.KeepBean;

import java.util.List;

@KeepBean
public class AdDataList
{
	private List<AdData> list;

	public List<AdData> getList()
	{
		return list;
	}

	public void setList(List<AdData> list)
	{
		this.list = list;
	}
}
