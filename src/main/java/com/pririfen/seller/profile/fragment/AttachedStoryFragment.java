/*
 * Shows the current user's attached shop: avatar, shop name or mobile, rank icons and points, plus
 * buttons for going back and for opening the change screen. The view is inflated once and cached.
 * Only that first creation starts a shop-detail request, whose receiver fills the views, and
 * onDestroy cancels the requester so a late reply is not delivered. Each onResume also refreshes
 * the login data, storing it on code 0 and toasting any server message otherwise.
 */
package com.pririfen.seller.profile.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.shop.ShopDetailData;
import com.pririfen.seller.httpV3.model.shop.ShopDetailReceive;
import com.pririfen.seller.httpV3.model.user.UserInfoReceive;
import com.pririfen.seller.profile.DVDAccountManager;
import com.pririfen.seller.profile.IApiReceiver;
import com.pririfen.seller.profile.IShopDetailRequester;
import com.pririfen.seller.ui.ITranslateSetter;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class AttachedStoryFragment extends CubeFragment implements View.OnClickListener {

    /**
     * Cached root, returned again on later onCreateView calls.
     */
    private View contentView;

    private SimpleDraweeView sdvHeader;
    private LinearLayout llRank;
    private TextView tvName;
    private TextView tvMinor;
    private View btnChangStory;

    private IShopDetailRequester detailRequester;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = createView(inflater, container, savedInstanceState);
            detailRequester = DVDAccountManager.getInstance().getShopDetailRequester();
            detailRequester.requestShopDetail(new IApiReceiver<ShopDetailReceive>() {
                @Override
                public void onReceive(ShopDetailReceive receive) {
                    if(receive.getData() != null){
                        initData(receive.getData());
                    }
                }

                // A failed request is ignored; the views keep their layout defaults.
                @Override
                public void onFailure(ApiResponse response) {
                }
            });
        } else {
            // A reused view is passed to ViewUtil.release and no new request is sent.
            ViewUtil.release(contentView);
        }
        return contentView;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_attached_story,
                null);
        view.findViewById(R.id.iv_backup_attached_story).setOnClickListener(this);
        sdvHeader = view.findViewById(R.id.sdv_header_attached_story);
        llRank = view.findViewById(R.id.ll_rank_attached_story);
        tvName = view.findViewById(R.id.tv_name_attached_story);
        tvMinor = view.findViewById(R.id.tv_minor_attached_story);
        // Its click listener is set only in initData, so the change button does nothing until the
        // shop details arrive.
        btnChangStory = view.findViewById(R.id.btn_change_attached_story);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiRequest request = new ApiRequest("/user/loginRefresh");
        HttpApiManager.sendPostRequest(request, UserInfoReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                UserInfoReceive result = (UserInfoReceive) response;
                if (result.getCode() == 0) {
                    UserLocalData.getInstance().saveUserData(result);
                } else {
                    if (result.getData() != null) {
                        DVDToastUtil.toastLong(result.getData().getMsg());
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                if (response.getData() != null) {
                    // The failure data is cast to ApiResponseMsgData to read its message.
                    DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                }
            }
        });
    }

    private void initData(ShopDetailData data) {
        if(!TextUtils.isEmpty(data.getHeadImage())){
            sdvHeader.setImageURI(Uri.parse(data.getHeadImage()));
        }else{
            // An empty head image sets an empty URI string instead of leaving the old image.
            sdvHeader.setImageURI("");
        }
        String shopName = data.getShopName();
        if (TextUtils.isEmpty(shopName)) {
            // Without a shop name, the mobile number is shown.
            shopName = data.getMobile();
        }
        tvName.setText(shopName);
        if(data.getRank()!=null){
            // minor is the number of rank icons and major becomes each icon's drawable level. For
            // example, minor 3 and major 2 add three icons, each at level 2.
            int minor = data.getRank().getMinor();
            int major = data.getRank().getMajor();
            tvMinor.setText(getContext().getString(R.string.story_setting_minor_format,
                    data.getRank().getPoints()));
            // Icons are 13dp square with a 3dp right margin, converted to pixels; one params
            // object is shared by all of them.
            int rankSize = DimensUtils.dipToPx(getContext(), 13);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rankSize, rankSize);
            params.setMargins(0, 0, DimensUtils.dipToPx(getContext(), 3), 0);
            ImageView rankView;
            // Icons are appended to llRank, which this method does not clear; it runs once per
            // inflated view.
            for(int i=0;i<minor;i++){
                rankView = new ImageView(getContext());
                rankView.setImageResource(R.drawable.level_ic_rank);
                Drawable drawable = rankView.getDrawable();
                if(drawable!=null){
                    drawable.setLevel(major);
                }else{
                    // An icon without a drawable is skipped and never added.
                    continue;
                }
                rankView.setLayoutParams(params);
                llRank.addView(rankView);
            }
        }
        btnChangStory.setOnClickListener(this);
    }

    @Override
    public void beforeShow(ITranslateSetter tSetter) {
    }

    @Override
    public void onDisperse(CubeFragmentActivity setter) {
        // Leaving this screen hides the fragment rather than removing it; commitAllowingStateLoss
        // lets the commit go through even after the activity state is saved.
        FragmentTransaction ft = setter.getSupportFragmentManager().beginTransaction();
        ft.hide(this);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backup_attached_story:
                // Back is handed to the hosting activity's back handling.
                getContext().onBackPressed();
                break;
            case R.id.btn_change_attached_story:
                // Opens the change screen on the same activity's fragment back stack.
                getContext().pushFragmentToBackStack(ChangeAttachedStoryFragment.class, null, null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(detailRequester!=null){
            // Cancelling drops the stored receiver, so a reply after destruction never reaches
            // initData.
            detailRequester.cancel();
        }
    }
}
