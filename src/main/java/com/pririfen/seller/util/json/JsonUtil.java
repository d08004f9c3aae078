/*
 * Turns response text into beans with Gson and checks those beans for a success code. fromJson
 * first trims the text to its braces with getJsonStr, then parses with the shared SingleGson
 * instance. The isCorrectBean overloads treat code 0 as success, and the NormalResultBean overload
 * also shows a long toast when a result fails.
 */
package com.pririfen.seller.util.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.bean.NormalResultBean;
import com.pririfen.seller.interfaces.IContentListObject;
import com.pririfen.seller.interfaces.IContentResulCode;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.DVDToastUtil;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtil {

	private static Gson gson;
	
	@NonNull
	public static String getJsonStr(@NonNull String jsonStr){
		// Greedy match from the first '{' to the last '}' on one line, since '.' does not cross
		// line breaks here. Example: cb({"a":1}); becomes {"a":1}, and text with no match is
		// returned unchanged.
		Pattern pattern = Pattern.compile("([{].+[}]+)");
		Matcher matcher = pattern.matcher(jsonStr);
		if (matcher.find()) {
			jsonStr = matcher.group(1);
			BLog.log("jsonStr:" + jsonStr);
		}
		return jsonStr;
	}
	
	@Nullable
	public static <T> T fromJson(@Nullable String jsonStr,@NonNull Class<T> clazz){
		T data = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			jsonStr = getJsonStr(jsonStr);
			// The shared Gson is fetched lazily and then cached in this class's field.
			if (gson == null) {
				gson = SingleGson.getGson();
			}
			try {
				// Any parse failure is swallowed and yields null.
				data = gson.fromJson(jsonStr, clazz);
			} catch (Exception e) {
			}
		}
		return data;
	}
	
	/**
	 * 判断 返回的bean 是否是正确的结果
	 * @param bean
	 * @return true 是正确结果
	 */
	public static boolean isCorrectBean(@Nullable IContentResulCode bean) {
		return bean != null && bean.getCode() == 0;
	}

	/**
	 * 判断 返回的bean列表 是否是正确的结果，且列表不为空
	 * @param listObjectBean
	 * @param bean
	 * @return true 是正确结果
	 */
	public static boolean isCorrectBean(@Nullable IContentListObject listObjectBean, @Nullable IContentResulCode bean) {
		// A null result bean passes this part of the check; only a bean with a nonzero code fails
		// it. Example: code 0 with an empty list still returns false.
		boolean isCorrect = true;
		if (bean != null) {
			isCorrect = bean.getCode() == 0;
		}
		return listObjectBean != null &&
				isCorrect
				&& listObjectBean.getData() != null
				&& listObjectBean.getData().getList() != null
				&& listObjectBean.getData().getList().size() != 0;
	}
	
	/**
	 * 判断 返回的bean 是否是正确的结果，如果不是 提示对应的消息
	 * @param bean
	 * @param message
	 * @param defaultMessage
	 * @return true 是正确结果
	 */
	public static boolean isCorrectBean(@Nullable NormalResultBean bean,@Nullable String message,@Nullable String defaultMessage) {
		// On a nonzero code, the bean's data.msg is shown, or else defaultMessage; message is
		// shown only when the bean itself is null. Blank messages are never shown.
		if (bean != null) {
			if (bean.code == 0) {
				return true;
			}else{
				if (bean.data != null) {
					DVDToastUtil.toastLong(bean.data.msg);
				}else{
					if (defaultMessage != null && defaultMessage.trim().length() > 0) {
						DVDToastUtil.toastLong(defaultMessage);
					}
				}
			}
		}else if(message != null && message.trim().length() > 0){
			DVDToastUtil.toastLong(message);
		}
		return false;
	}
	
}
