/*
 * Binds the optional child views of a shared title bar layout to public fields and routes their
 * clicks to one listener. getTitleBar looks up each child by a fixed id and leaves a field null
 * when the layout lacks that id. setChildOnClickListener then attaches the listener to each
 * non-null child it covers, so the listener must tell views apart by id. Callers must null-check
 * fields before use.
 */
package com.pririfen.seller.ui.part;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.view.TipTextView;

public class TitleBar {
	public View fl_titlebar; //标题栏根布局 需包含以下固定id的子View
	public ImageView ic_titlebar_backup;
	public TextView tv_titlebar_backup;
	public TextView tv_titlebar_title;
	public EditText et_titlebar_seargoods;
	public View    community_title;
	public TextView  tv_lively;
	public TipTextView  tv_mine;
	public TextView  tv_newest;
	public ImageView ic_titlebar_add;
	public ImageView ic_titlebar_menu;
	public ImageView ic_titlebar_set;
	public ImageView ic_titlebar_share;
	public ImageView ic_titlebar_home;
	public ImageView  ic_title_message;
	public TextView  tv_titlebar_ok;
    //添加收货地址
    public TextView btn_titlebar_addres;
    //直播组件
    public ImageView ic_title_live_info;
    public ImageView tv_title_imglive;


	/**
	 * Call once per inflated title bar root; each call builds a new holder and searches the root
	 * again.
	 */
	public static  @NonNull TitleBar getTitleBar(@NonNull View titleBarRoot){
		titleBarRoot.getContext();
		TitleBar titleBar = new TitleBar();
		titleBar. fl_titlebar = titleBarRoot;


		titleBar.ic_titlebar_backup = (ImageView) titleBar.fl_titlebar.findViewById(R.id.ic_titlebar_backup);
		titleBar.  tv_titlebar_backup = (TextView) titleBar. fl_titlebar.findViewById(R.id.tv_titlebar_backup);
		titleBar.  tv_titlebar_title = (TextView) titleBar.fl_titlebar.findViewById(R.id.tv_titlebar_title);
		titleBar.  et_titlebar_seargoods = (EditText) titleBar.fl_titlebar.findViewById(R.id.et_titlebar_seargoods);
		titleBar.  community_title = titleBar. fl_titlebar.findViewById(R.id.community_titletbar_title);
		// The three community tabs are searched only inside community_title, so they stay null
		// when that container is absent.
		if (titleBar.community_title != null) {
		titleBar.  tv_lively = (TextView) titleBar.community_title.findViewById(R.id.tv_community_lively);
		titleBar.  tv_mine = (TipTextView) titleBar.community_title.findViewById(R.id.tv_community_mine);
		titleBar.  tv_newest = (TextView) titleBar.community_title.findViewById(R.id.tv_community_newest);
		}
		titleBar.  ic_titlebar_add = (ImageView) titleBar.fl_titlebar.findViewById(R.id.ic_titlebar_add);
		titleBar.  ic_titlebar_share = (ImageView) titleBar.fl_titlebar.findViewById(R.id.ic_titlebar_share);
		titleBar.  ic_titlebar_menu = (ImageView) titleBar.fl_titlebar.findViewById(R.id.ic_titlebar_menu);
		titleBar.  ic_titlebar_home = (ImageView) titleBar.fl_titlebar.findViewById(R.id.ic_titlebar_home);
		titleBar.  ic_titlebar_set = (ImageView) titleBar.fl_titlebar.findViewById(R.id.ic_titlebar_set);
		// This field is filled from R.id.id_mine_message, not from an id matching its name.
		titleBar.  ic_title_message = (ImageView) titleBar.fl_titlebar.findViewById(R.id.id_mine_message);
		titleBar.  tv_titlebar_ok = (TextView) titleBar.fl_titlebar.findViewById(R.id.tv_titlebar_ok);

        titleBar.  btn_titlebar_addres = (TextView) titleBar.fl_titlebar.findViewById(R.id.btn_titlebar_addres);
        titleBar.  ic_title_live_info = (ImageView) titleBar.fl_titlebar.findViewById(R.id.ic_titlebar_live_info);
        // This ImageView field is read from R.id.tv_title_live_share.
        titleBar.    tv_title_imglive  = (ImageView) titleBar.  fl_titlebar.findViewById(R.id.tv_title_live_share);


		return titleBar;
	}
	/**
	 * Fields not passed here, such as the search box, the message icon and tv_title_imglive, keep
	 * whatever listener they had; a null l clears the listeners on the covered views.
	 */
	public void setChildOnClickListener(View.OnClickListener l){

		setOnClickListener(ic_titlebar_backup,l);
		setOnClickListener(tv_titlebar_backup,l);
		setOnClickListener(tv_titlebar_title,l);
		// community_title gets the listener as well as its three tabs, so taps on the container
		// outside a tab also reach l.
		setOnClickListener(community_title,l);
		setOnClickListener(tv_lively,l);
		setOnClickListener(tv_mine,l);
		setOnClickListener(tv_newest,l);
		setOnClickListener(ic_titlebar_add,l);
		setOnClickListener(ic_titlebar_share,l);
		setOnClickListener(ic_titlebar_menu,l);
		setOnClickListener(ic_titlebar_home,l);
		setOnClickListener(ic_titlebar_set,l);
		setOnClickListener(tv_titlebar_ok,l);
		setOnClickListener(btn_titlebar_addres,l);
		setOnClickListener(ic_title_live_info,l);

	}

	/**
	 * Skipping null views lets one listener setup serve layouts that include only some of the ids.
	 */
	private void  setOnClickListener(@Nullable View v, View.OnClickListener l){
		if(v!=null){
			v.setOnClickListener(l);
		}
	}

}
