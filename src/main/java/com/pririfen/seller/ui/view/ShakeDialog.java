/*
 * Dialog themed MyShakeDialog that plays an animated image in a Fresco SimpleDraweeView. Its view
 * is built in onCreate, which Dialog runs on the first show, so getImg returns null until then.
 * initView must precede initData, because initData sets the controller on the view that initView
 * finds.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.pririfen.seller.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 摇一摇的动画的页面弹出
 */
public class ShakeDialog extends Dialog {

    private Context context;
    private View view;
    private int flag;
    private SimpleDraweeView simpleDraweeView;

    public ShakeDialog(@NonNull Context context) {
        super(context, R.style.MyShakeDialog);
        this.context = context;
    }


    public ShakeDialog(@NonNull Context context, int flag) {
        super(context, R.style.MyShakeDialog);
        this.context = context;
    }

    Animation operatingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before a layout with a SimpleDraweeView is inflated, so this
        // call comes before inflate.
        Fresco.initialize(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.shake_dialog, null);
        setContentView(view);
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        initView();
        initData();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 初始化元素
     */
    public void initView() {
        simpleDraweeView = view.findViewById(R.id.shake_img);

    }

    /**
     * 加载动画
     */
    public void initData(){
        // The controller plays the animation by itself once the image loads, with no call needed
        // from the caller.
        Uri uri = Uri.parse("res://drawable/2130838064");
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setController(draweeController);
    }

    /**
     * 对外暴露view元素
     * @return SimpleDraweeView
     */
    public SimpleDraweeView getImg(){
        return simpleDraweeView;
    }

    public void initListener() {
    }

}
