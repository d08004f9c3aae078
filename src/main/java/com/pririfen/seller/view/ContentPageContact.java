/*
 * Contract between a content page, which shows success, error, empty and loading states, and its
 * presenter.
 */
package com.pririfen.seller.view;

import com.pririfen.seller.mvp.UtilityMVP.BasePresenter;
import com.pririfen.seller.mvp.UtilityMVP.BaseView;

public interface ContentPageContact {

    interface IPage extends BaseView<IPresenter>, ILoadingView {
        void showSuccess();

        void showError();

        void showEmpty();
    }

    interface IPresenter extends BasePresenter {

    }
}
