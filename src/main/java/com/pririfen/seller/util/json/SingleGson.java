/*
 * Holds one eagerly created Gson instance shared by every caller.
 */
package com.pririfen.seller.util.json;

import com.google.gson.Gson;

/**
 * 提供一个gson单例对象
 *
 */
public class SingleGson {
	private static Gson gson = new Gson();

	/**
	 * 获取一个gson单例
	 */
	public static Gson getGson(){
		return gson;
	}
}
