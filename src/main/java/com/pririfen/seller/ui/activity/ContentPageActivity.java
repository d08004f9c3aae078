/*
 * Builds a full-size ContentPage and registers this activity as the producer of its state views.
 * Only the loading view is inflated here; the success, error and empty views return null, and
 * subclasses override them to supply their own.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.view.ContentPage;

/**
 * Base of the screens built on a ContentPage; this activity produces the page's state views.
 * Subclasses place the view from createContentView themselves.
 */
public class ContentPageActivity extends ManageableFragmentActivity implements ContentPage.StateViewProducer {

    private ContentPage contentPage;

    protected View createContentView(Bundle savedInstanceState) {
        ContentPage page = new ContentPage(this);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Attaching the producer here also stores the page, so getContentPage returns it after
        // this call.
        produceContentPage(page);
        return page;
    }

    protected void produceContentPage(ContentPage contentPage) {
        this.contentPage = contentPage;
        contentPage.attachProducer(this);
    }

    public ContentPage getContentPage() {
        return contentPage;
    }

    @Override
    public View createSuccessView() {
        return null;
    }

    @Override
    public View createLoadingView() {
        // The view is inflated with no parent, and ContentPage decides where it goes.
        return View.inflate(this, R.layout.loading_default, null);
    }

    @Override
    public View createErrorView() {
        return null;
    }

    @Override
    public View createEmptyView() {
        return null;
    }
}
