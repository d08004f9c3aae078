/*
 * Deprecated page base that builds the same above-frame and ContentPage layout inside the final
 * initLayout hook called by BnBaseActivity.onCreate. It supplies a default loading view, throws if
 * the success view is not overridden, and hides the above frame when a subclass gives no view.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.view.ContentPage;
import com.pririfen.seller.view.ContentPageContact;

@Deprecated
public class BnAbovePageActivity extends BnBaseActivity implements ContentPage.StateViewProducer {
    private ContentPage contentPage;

    @Override
    public View createLoadingView() {

        // Inflated with the application context and no parent, so layout parameters on the root of
        // loading_default are not applied.
        return View.inflate(getApplicationContext(), R.layout.loading_default, null);
    }

    @Override
    public View createSuccessView() {

        // Any subclass that lets the page request its success view must override this, or the
        // page's first request throws.
        throw new IllegalArgumentException("createSuccessView()  is must be override");
    }

    /**
     * 初始化 上方布局 和 contentPage
     */
    @Override
    protected final void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.layout_above);

        this.contentPage = (ContentPage) findViewById(R.id.cp_above_layout);
        initContentPage(contentPage);

        //子类填充上方布局
        View createAboveView = createAboveView();
        installAboveView((FrameLayout) findViewById(R.id.fl_above_layout),createAboveView);


    }

    public ContentPageContact.IPage getPage() {
        return contentPage;
    }

    /**
     * True while the page shows its loading view.
     */
    public boolean isOnLoading() {
        // Tests a single bit of the page state with a mask: the result is true whenever the
        // BNSTATE_ERROR_LOADING bit is set, regardless of the other bits.
        return (contentPage.getBnState() & ContentPage.BNSTATE_ERROR_LOADING) != 0;
    }

    public View createAboveView(){
        return null;
    }

    public void installAboveView(FrameLayout fl_above,View createAboveView) {
        if (createAboveView != null) {
            fl_above.addView(createAboveView);
        } else {
            fl_above.setVisibility(View.GONE);
        }
    }

    public void initContentPage(ContentPage contentPage){
        contentPage.attachProducer(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createEmptyView() {
        return null;
    }

    @Override
    public View createErrorView() {
        return null;
    }
}
