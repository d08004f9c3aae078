/*
 * Shared base for the inviter screens: it inflates one layout, binds its views into protected
 * fields for subclasses, and takes the hosting activity as its controller. The controller is set
 * in onAttach and cleared in onDetach, and each onCreateView asks it to start so it can push data
 * back through the InviterView setters. Typing into the input field enables or disables the check
 * and confirm buttons, whose clicks go to the subclass's onClick.
 */
package com.pririfen.seller.dvdbusiness.login.inviter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.view.SimpleTextWatcher;

public abstract class AbstractInviterFragment extends Fragment implements InviterView,View.OnClickListener{

    protected LinearLayout headerLayout;
    protected TextView editTipText;
    protected EditText mobileEdit;
    protected RelativeLayout bodyLayout;
    protected ILImageView headImage;
    protected TextView shopNameText;
    protected TextView buttonText;
    protected TextView endTimeText;
    protected View bottomView;
    protected TextView mobileCheckText;
    protected LinearLayout addTipLayout;


    /**
     * Set from the host in onAttach and nulled in onDetach, so subclasses null-check it before
     * each call.
     */
    protected InviterController controller;

    /**
     * Cached inflated tree, kept so the views and listeners are bound once per fragment instance
     * even when the view is re-created.
     */
    private View rootView;

    @Override
    public boolean isActive() {
        // The controller skips its updates for any screen that is hidden or not added, so this
        // gates every refresh.
        return !isHidden() && isAdded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the context directly, so hosting this fragment in any activity other than
        // DVDEditInviterActivity throws ClassCastException.
        controller = (DVDEditInviterActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = this.rootView;
        // Only the first creation inflates and binds; later calls reuse the cached tree.
        if (rootView == null){
            this.rootView = inflater.inflate(R.layout.inviter_add_fragment,container,false);
            this.headerLayout = this.rootView.findViewById(R.id.ll_inviter_header);
            this.editTipText = this.rootView.findViewById(R.id.tv_inviter_edit_tip);
            this.mobileEdit = this.rootView.findViewById(R.id.et_inviter_mobile);

            final ImageView mobileClearView = this.rootView.findViewById(R.id.iv_inviter_mobile_clear);

            this.mobileCheckText = this.rootView.findViewById(R.id.tv_inviter_mobile_check);
            this.bodyLayout = this.rootView.findViewById(R.id.ll_inviter_body);
            this.headImage = this.rootView.findViewById(R.id.iv_inviter_add_head);
            this.shopNameText = this.rootView.findViewById(R.id.tv_inviter_add_shop_name);
            this.buttonText = this.rootView.findViewById(R.id.tv_inviter_button);
            this.endTimeText = this.rootView.findViewById(R.id.tv_inviter_edit_tip3);
            this.bottomView = this.rootView.findViewById(R.id.v_inviter_bottom);
            this.addTipLayout = this.rootView.findViewById(R.id.ll_add_inviter_tip);
            // Whitespace-only input such as "  " trims to length 0 and disables both buttons.
            mobileEdit.addTextChangedListener(new SimpleTextWatcher(){
                @Override
                public void afterTextChanged(Editable s) {
                    if (mobileEdit.getText().toString().trim().length() > 0) {
                        mobileCheckText.setEnabled(true);
                        buttonText.setEnabled(true);
                    } else {
                        mobileCheckText.setEnabled(false);
                        buttonText.setEnabled(false);
                    }
                }
            });

            buttonText.setOnClickListener(this);
            mobileCheckText.setOnClickListener(this);
        }else{
            // A view that still has a parent cannot be attached again, so the cached tree is
            // detached from its old container before being returned.
            ViewUtilsKt.removeFromParent(rootView);
        }
        final InviterController controller = this.controller;
        if (controller != null){
            // Runs on every view creation, so a re-created screen is refilled from the
            // controller's current data.
            controller.start();
        }
        return this.rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        controller = null;
    }

    @Override
    public void setController(InviterController controller) {
    }
}
