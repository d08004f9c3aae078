/*
 * Shows the state of a load-more footer below a list: a byte status chooses the label text,
 * whether the loading icon is visible and whether its frame animation runs. Each constructor
 * inflates the layout and sets status 0, so the footer starts idle with the icon hidden. Callers
 * drive it through setStatus and read the value back with getStatus.
 */
package com.pririfen.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class PtrDefaultFooter extends FrameLayout {
    private ImageView icon;
    private AnimationDrawable animation;
    private TextView textView;
    private byte status;

    public PtrDefaultFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ptr_default_footer, this, true);
        icon = findViewById(R.id.iv_lm_ptr_load_more);
        // The icon's drawable must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) icon.getDrawable();
        textView = findViewById(R.id.tv_lm_ptr_load_more);
        setStatus((byte) 0);
    }

    public interface OnLoadMoreListener {

    }

    // status: 0 = idle, 1 = loading, 2 = no more data, other = error
    public void setStatus(byte status) {
        this.status = status;
        // Only status 1 shows the icon and runs the animation; every other status hides and stops
        // it, and any value other than 0, 1 or 2 shows the error text.
        switch (status) {
            case 0:
                textView.setText(R.string.cube_ptr_pull_up);
                icon.setVisibility(GONE);
                animation.stop();
                break;
            case 1:
                textView.setText(R.string.cube_ptr_loading);
                icon.setVisibility(VISIBLE);
                animation.start();
                break;
            case 2:
                textView.setText(R.string.cube_ptr_not_more);
                icon.setVisibility(GONE);
                animation.stop();
                break;
            default:
                textView.setText(R.string.cube_ptr_error);
                icon.setVisibility(GONE);
                animation.stop();
                break;
        }
    }

    public byte getStatus() {
        return status;
    }

    public PtrDefaultFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PtrDefaultFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    }

}
