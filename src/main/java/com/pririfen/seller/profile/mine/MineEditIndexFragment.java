/*
 * Shows the seller's current head image, nickname, shop name, intro, domain and shop background,
 * and forwards taps on each row to the attached ProfileEditView. That object arrives through
 * attachView. The upload methods write the values it supplies into the bound widgets, and
 * loadPersonalInfo and submit only hide or show the shop block. onCreateView reuses one root view
 * across view recreations, binds the widgets, then calls presenter.start, so any callback made
 * from start finds the widgets already bound.
 */
package com.pririfen.seller.profile.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;

public class MineEditIndexFragment extends Fragment implements ProfileEditPresenter {

    /**
     * These fields are filled by ButterKnife in onCreateView and set to null in onDestroyView.
     * Calling any upload method outside that window dereferences null.
     */
    @Bind(R.id.iv_mine_edit_head_show) ILImageView mIvMineEditHeadShow;
    @Bind(R.id.tv_mine_edit_nickname_show) TextView mTvMineEditNicknameShow;
    @Bind(R.id.tv_mine_edit_shop_name_show) TextView mTvMineEditShopNameShow;
    @Bind(R.id.tv_mine_edit_shop_intro_show) TextView mTvMineEditShopIntroShow;
    @Bind(R.id.tv_mine_edit_shop_url_show) TextView mTvMineEditShopUrlShow;
    @Bind(R.id.iv_mine_edit_shop_bg_show) ILImageView mIvMineEditShopBgShow;
    @Bind(R.id.ll_mine_edit_shop) View mLlMineEditShop;

    /**
     * Holds a ProfileEditView despite its name. It stays null until attachView runs, and every
     * call made through it is guarded against null.
     */
    private ProfileEditView presenter;
    private View rootView;

    @Override public void attachView(ProfileEditView presenter) {

        this.presenter = presenter;

    }

    /**
     * Does nothing here, so the reference taken in attachView is kept after detach.
     */
    @Override public void detachView() {

    }

    @Override public boolean isActive() {
        // Returns true only while the fragment is added to an activity and not hidden. A fragment
        // that is added but hidden therefore reports itself as inactive.
        return isAdded() && !isHidden();
    }

    @Override public void loadPersonalInfo() {
        // GONE removes the shop block from layout entirely, not just from sight. submit makes it
        // visible again.
        mLlMineEditShop.setVisibility(View.GONE);
    }

    @Override public void submit() {
        mLlMineEditShop.setVisibility(View.VISIBLE);
    }

    @Override public void uploadHead(String filePath) {
        // The head image is loaded with loadCircleUrl, while the background below is loaded with
        // loadUrl.
        mIvMineEditHeadShow.loadCircleUrl(filePath);

    }

    @Override public void uploadAvatar(String url) {
        // Despite the method's name, the given string is shown as the nickname text.
        mTvMineEditNicknameShow.setText(url);
    }

    @Override public void uploadShopName(String shopName) {
        mTvMineEditShopNameShow.setText(shopName);
    }

    @Override public void uploadShopIntro(String shopIntro) {
        mTvMineEditShopIntroShow.setText(shopIntro);
    }

    @Override public void uploadShopDomain(String shopDomain) {
        mTvMineEditShopUrlShow.setText(shopDomain);
    }

    @Override public void uploadShopBackground(String filePath) {
        mIvMineEditShopBgShow.loadUrl(filePath);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives onDestroyView. On a later call, the old tree is detached from its
        // previous parent before being returned, because Android refuses to add a view that
        // already has a parent to the new container.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_mine_edit_index_layout, container, false);
        } else {
            ViewUtilsKt.removeFromParent(this.rootView);
        }
        // This runs on both branches because onDestroyView unbinds the fields every time the view
        // is destroyed.
        ButterKnife.bind(this, this.rootView);
        if (null != this.presenter) {
            this.presenter.start();
        }
        return this.rootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({
        R.id.ll_mine_edit_head, R.id.ll_mine_edit_shop_bg, R.id.ll_mine_edit_nickname, R.id.ll_mine_edit_shop_name, R.id.ll_mine_edit_shop_intro,
        R.id.ll_mine_edit_shop_url, R.id.ll_mine_edit_personal_info
    }) public void onViewClicked(View view) {
        // Each case calls one presenter action, and any id not listed falls to default and is
        // ignored.
        switch (view.getId()) {
            case R.id.ll_mine_edit_head:
                if (null != this.presenter) {
                    this.presenter.updateHead(view);
                }
                break;
            case R.id.ll_mine_edit_shop_bg:
                if (null != this.presenter) {
                    this.presenter.updateShopBg(view);
                }
                break;
            case R.id.ll_mine_edit_nickname:
                if (null != this.presenter) {
                    this.presenter.editNickname();
                }
                break;
            case R.id.ll_mine_edit_shop_name:
                if (null != this.presenter) {
                    this.presenter.editShopName();
                }
                break;
            case R.id.ll_mine_edit_shop_intro:
                if (null != this.presenter) {
                    this.presenter.editShopIntro();
                }
                break;
            case R.id.ll_mine_edit_shop_url:
                if (null != this.presenter) {
                    this.presenter.editShopUrl();
                }
                break;
            case R.id.ll_mine_edit_personal_info:
                if (null != this.presenter) {
                    this.presenter.showPersonalInfo();
                }
                break;
            default:
                break;
        }
    }
}
