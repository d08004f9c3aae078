/*
 * Collects the title bar's child views by id from one root view into public fields, so screens can
 * show, hide or fill them without repeated lookups. bind must run first. setChildOnClickListener
 * then gives one shared listener to each collected clickable child and skips the ones the layout
 * does not contain.
 */
package com.pririfen.seller.ui.part;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.view.TipTextView;

public class TitleBarHolder {
    public View rootView;
    public View fl_titlebar;

    public ImageView ic_titlebar_backup;
    public TextView backupText;
    public TextView tv_titlebar_title;
    public ImageView ic_titlebar_share;
    public ImageView menuIcon;
    public ImageView addIcon;
    public ImageView ic_titlebar_home;
    public ImageView setIcon;
    public TextView okText;

    public TextView btn_titlebar_addres;


    public ImageView liveInfoIcon;

    public View communityTitleBar;
    public TextView livelyText;
    public TextView newestText;
    public TipTextView mineTipText;

    public static TitleBarHolder bind(View rootView) {
        rootView.getContext();
        TitleBarHolder holder = new TitleBarHolder();
        holder.rootView = rootView;
        // Both fields point to the same root view.
        holder.fl_titlebar = rootView;
        // findViewById returns null for ids this layout lacks; such fields stay null, and
        // setChildOnClickListener tolerates that.
        holder.ic_titlebar_backup = (ImageView) rootView.findViewById(R.id.ic_titlebar_backup);
        holder.backupText = (TextView) holder.rootView.findViewById(R.id.tv_titlebar_backup);
        holder.tv_titlebar_title = (TextView) holder.rootView.findViewById(R.id.tv_titlebar_title);
        EditText mEdSreachKey= holder.rootView.findViewById(R.id.et_titlebar_seargoods);
        holder.communityTitleBar = holder.rootView.findViewById(R.id.community_titletbar_title);
        // The three community tabs are searched inside communityTitleBar, so a root without that
        // id makes bind throw NullPointerException here.
        holder.livelyText = (TextView) holder.communityTitleBar.findViewById(R.id.tv_community_lively);
        holder.mineTipText = (TipTextView) holder.communityTitleBar.findViewById(R.id.tv_community_mine);
        holder.newestText = (TextView) holder.communityTitleBar.findViewById(R.id.tv_community_newest);
        holder.addIcon = (ImageView) holder.rootView.findViewById(R.id.ic_titlebar_add);
        holder.ic_titlebar_share = (ImageView) holder.rootView.findViewById(R.id.ic_titlebar_share);
        holder.menuIcon = (ImageView) holder.rootView.findViewById(R.id.ic_titlebar_menu);
        holder.ic_titlebar_home = (ImageView) holder.rootView.findViewById(R.id.ic_titlebar_home);
        holder.setIcon = (ImageView) holder.rootView.findViewById(R.id.ic_titlebar_set);
        ImageView ic_titlebar_message= holder.rootView.findViewById(R.id.id_mine_message);
        holder.okText = (TextView) holder.rootView.findViewById(R.id.tv_titlebar_ok);

        holder.btn_titlebar_addres=(TextView) holder.rootView.findViewById(R.id.btn_titlebar_addres);

        holder.liveInfoIcon = (ImageView) holder.rootView.findViewById(R.id.ic_titlebar_live_info);
        ImageView tv_title_live_share= holder.rootView.findViewById(R.id.tv_title_live_share);
        return holder;
    }

    /**
     * Call only after bind, which fills the fields; before that every field is null and nothing
     * gets registered. One listener serves all children, so it has to tell them apart, for example
     * by View.getId().
     */
    public void setChildOnClickListener(View.OnClickListener onClickListener) {
        setClickListener(ic_titlebar_backup, onClickListener);
        setClickListener(backupText, onClickListener);
        setClickListener(tv_titlebar_title, onClickListener);
        setClickListener(communityTitleBar, onClickListener);

        setClickListener(livelyText, onClickListener);
        setClickListener(mineTipText, onClickListener);
        setClickListener(newestText, onClickListener);

        setClickListener(addIcon, onClickListener);
        setClickListener(ic_titlebar_share, onClickListener);
        setClickListener(menuIcon, onClickListener);
        setClickListener(ic_titlebar_home, onClickListener);
        setClickListener(setIcon, onClickListener);

        setClickListener(okText, onClickListener);
        setClickListener(btn_titlebar_addres, onClickListener);
        setClickListener(liveInfoIcon, onClickListener);
    }

    private void setClickListener(View target, View.OnClickListener onClickListener) {
        // Null targets are skipped, so layouts that lack some of these views still get listeners
        // on the ones they have.
        if (target != null) {
            target.setOnClickListener(onClickListener);
        }
    }
}
