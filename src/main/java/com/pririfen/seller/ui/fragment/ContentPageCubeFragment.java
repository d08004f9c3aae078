/*
 * Supplies the loading and error views that a bound ContentPage asks for, and gives subclasses a
 * page-state target whether or not a ContentPage has been bound. Subclasses call bindContentPage
 * once their layout exists, and override reloadData to act on the error view's reload tap.
 */
package com.pririfen.seller.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.view.ContentPage;
import com.pririfen.seller.view.LayoutStateListener;
import com.pririfen.seller.view.NoOpListener;

public abstract class ContentPageCubeFragment extends BaseCubeFragment implements ContentPage.StateViewProducer {

    private ContentPage contentPage;
    private NoOpListener placeholderPage;

    @Override
    public View createErrorView() {
        View errorView = View.inflate(getContext(), R.layout.no_network_error_layout, null);
        ((TextView) errorView.findViewById(R.id.tv_material_status_error_reload))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes userBehavior true. The base reloadData is empty, so the button
                        // does nothing unless a subclass overrides it.
                        reloadData(true);
                    }
                });
        return errorView;
    }

    @Override
    public View createEmptyView() {
        return null;
    }

    @Override
    public View createLoadingView() {
        return View.inflate(getContext(), R.layout.loading_default, null);
    }

    protected void reloadData(boolean userBehavior) {
    }

    /**
     * Until bindContentPage runs, returns one lazily created NoOpListener, so callers can report
     * state without a null check.
     */
    protected LayoutStateListener getPage() {
        if (contentPage != null) {
            return contentPage;
        }
        if (placeholderPage == null) {
            placeholderPage = new NoOpListener();
        }
        return placeholderPage;
    }

    protected void bindContentPage(final ContentPage contentPage) {
        this.contentPage = contentPage;
        contentPage.attachProducer(this);
    }
}
