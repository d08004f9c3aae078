/*
 * All three fields take the API base URL once, when the class loads, and later changes are not
 * copied into them.
 */
package com.pririfen.seller.constants.url;

import com.pririfen.seller.global.GlobalConfig;

public class ServerHost {
	public static String host = GlobalConfig.getInstance().getApiBaseUrl();
	public static String API_HOST = host;
	public static String HOST = host;
}
