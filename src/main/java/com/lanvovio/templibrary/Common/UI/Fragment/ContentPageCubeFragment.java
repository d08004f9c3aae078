/*
 * A cube fragment whose root view is a full-size ContentPage, with this fragment registered on it
 * as the ContentPage.a_2 view provider. It supplies three default page states: an inflated loading
 * view, no empty view, and an error view. The error view's retry text calls onPageRefresh(true).
 * Subclasses still supply the success view, and can react to a retry by overriding onPageRefresh.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.templibrary.Widget.ContentPage;
import com.lanvovio.templibrary.Widget.b_2;
import com.pririfen.seller.R;

public abstract class ContentPageCubeFragment extends BaseCubeFragment implements ContentPage.a_2 {

    /**
     * Stays null until produceContentPage runs, so getPage returns null before the view is
     * created.
     */
    private ContentPage contentPage;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local variable shadows the field, which is assigned in produceContentPage.
        ContentPage contentPage = new ContentPage(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentPage.setLayoutParams(params);
        produceContentPage(contentPage);
        return contentPage;
    }

    /**
     * Subclasses that override this method must keep both steps, or getPage returns null or the
     * page gets no view provider.
     */
    protected void produceContentPage(ContentPage contentPage) {
        this.contentPage = contentPage;
        contentPage.a(this);
    }

    @Override
    public View createErrorView() {
        Context context = getContext();
        View errorView = View.inflate(context, R.layout.layout_error, null);
        TextView loadagain = (TextView) errorView.findViewById(R.id.tv_loadagain);
        ImageView imgNoNetwork = (ImageView) errorView.findViewById(R.id.img_no_network);
        // Looks up the drawable by name in that package at runtime. A result of 0 means no such
        // drawable exists, and the image set in the layout is kept.
        int resId = context.getResources().getIdentifier("img_no_network", "drawable", "com.pririfen.seller");
        if (0 != resId) {
            imgNoNetwork.setImageResource(resId);
        }

        loadagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true marks the refresh as started by the user. The default onPageRefresh
                // does nothing with it.
                onPageRefresh(true);
            }
        });
        return errorView;
    }

    protected void onPageRefresh(boolean isUser) {

    }

    @Override
    public View createLoadingView() {
        return View.inflate(getContext(), R.layout.loading_default, null);
    }

    @Override
    public View createEmptyView() {
        return null;
    }

    protected b_2.a_2 getPage() {
        return contentPage;
    }

}
