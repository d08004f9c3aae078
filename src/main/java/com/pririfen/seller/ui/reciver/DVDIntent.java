/*
 * Collects broadcast action strings in one enum and builds an IntentFilter that matches every one
 * of them, so a single receiver registered with that filter gets all these actions.
 */
package com.pririfen.seller.ui.reciver;

import android.content.IntentFilter;
import android.support.annotation.NonNull;

/**
 * @Description 定义项目中所有的Action
 */

public class DVDIntent {

	public enum Main{

        ACTION_OPEN_ORDERDETAIL("dvd.pririfen.seller.constant.Intent.ACTION_OPEN_ORDERDETAIL"),
        /** 跳转到通知列表*/
        ACTION_OPEN_NOTIFYLIST("dvd.pririfen.seller.constant.Intent.ACTION_OPEN_NOTIFYLIST_NF"),
        /** 跳转到首页*/
        ACTION_JUMP_INDEXT("dvd.pririfen.seller.constant.Intent.ACTION_JUMP_INDEXT"),
        /** 通知详情页面*/
        ACTION_OPEN_NOTIFYDETAIL("dvd.pririfen.seller.constant.Intent.ACTION_OPEN_NOTIFYDETAIL"),
        /** 活动页跳转*/
        ACTION_JUMP_INDEXURL("com.pririfen.seller.constant.Intent.ACTION_JUMP_INDEXURL"),
        /** 讲堂页跳转*/
        ACTION_LESSON_PAGE("com.pririfen.seller.constant.Intent.ACTION_LESSON_PAGE"),
        ACTION_JUMP_LOGIN("com.pririfen.seller.constant.Intent.ACTION_JUMP_LOGIN"),
        /** 摇一摇*/
        ACTION_OPEN_SHAKE("com.pririfen.seller.constant.Intent.ACTION_OPEN_SHAKE"),
        /** 进入讲堂聊天室*/
        Action_LESSON_CHATROOM("com.pririfen.seller.constant.Intent.Action_LESSON_CHATROOM");


		/**
		 * Set once by the constructor; every constant passes a non-null literal.
		 */
		private String action;

		Main(String action) {
			this.action = action;
		}

		/**
		 * This overloads equals rather than overriding it, so it compares the action text with a
		 * plain string; a null argument yields false.
		 */
		public boolean equals(String targetAction){
			return action.equals(targetAction);
		}
		public String getAction(){
			return action;
		}

		@Override
		public String toString() {
			return action;
		}
	}

	public static @NonNull IntentFilter getMainIntentFilter(){
		IntentFilter filter = new IntentFilter();
		// Adding a constant to Main adds its action to the filter with no other change.
		for(Main m:Main.values()){
			filter.addAction(m.getAction());
		}
		return filter;
	}

}
