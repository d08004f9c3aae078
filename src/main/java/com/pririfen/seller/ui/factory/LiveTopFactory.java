/*
 * Builds the shared top banner for a live session page. It inflates one layout, then fills the
 * banner's text, badge image and avatar from the room data's user role and image URL.
 */
package com.pririfen.seller.ui.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.LiveRoomBean;
import com.pririfen.seller.util.BLog;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 直播回话页顶部View（公用）
 */
public class LiveTopFactory {
    public static View createTopView(@NonNull final LiveRoomBean liveRoomBean,Context context) {
        BLog.log("isnull?",liveRoomBean.getData().getImageUrl());
        // The layout is inflated with a null parent, so it is not attached here; the caller adds
        // the returned view.
        View topView = LayoutInflater.from(context).inflate(R.layout.activity_live_topview, null);
        TextView liveTopTextView= topView.findViewById(R.id.live_topview_text);
        ImageView liveTopImgView= topView.findViewById(R.id.live_topview_img);
        SimpleDraweeView chatUserAvater= topView.findViewById(R.id.id_chat_user_applay_dw);
        // Roles 2 and 3 show a greeting and hide the image. Role 1 shows a sign-up message and
        // shows the image. Any other role leaves the layout's own text and visibility.
        if(liveRoomBean.getData().getUserRole()==2){
            liveTopTextView.setText("老师您好");
            liveTopImgView.setVisibility(View.GONE);

        }else if(liveRoomBean.getData().getUserRole()==1){
            liveTopTextView.setText("报名成功");
            liveTopImgView.setVisibility(View.VISIBLE);

        }else if(liveRoomBean.getData().getUserRole()==3){
            liveTopTextView.setText("助教您好");
            liveTopImgView.setVisibility(View.GONE);
        }
        // With a null URL the avatar keeps whatever the layout gives it.
        if(liveRoomBean.getData().getImageUrl()!=null){
            chatUserAvater.setImageURI(Uri.parse(liveRoomBean.getData().getImageUrl()));
        }


        return topView;
    }
}
