/*
 * Base fragment activity that, during onCreate, inflates a layout holding a ContentPage and a
 * frame above it, then attaches itself as the page's state-view producer. Subclasses supply the
 * above view through createAboveView and the state views through the producer methods, all of
 * which return null here.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.view.ContentPage;

public class BaseFrameWorkFragmentActivity extends ManageableFragmentActivity implements View.OnClickListener, ContentPage.StateViewProducer {

    private ContentPage contentPage;

    public void initContentPage(ContentPage contentPage) {
        contentPage.attachProducer(this);
    }

    public void installAboveView(FrameLayout fl_above,View createAboveView) {
        // A null view leaves the frame untouched and visible, unlike the version in
        // BnAbovePageActivity, which hides it.
        if (createAboveView != null) {
            fl_above.addView(createAboveView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setupLayout runs before initAfterCreate, so the content page is attached by the time any
        // later setup runs.
        setupLayout(savedInstanceState);
        initAfterCreate();
    }

    private void initAfterCreate() {

    }

    @Override
    public void onClick(View v) {

    }

    protected void setupLayout(Bundle savedInstanceState) {

        setContentView(R.layout.layout_above);
        this.contentPage = (ContentPage) findViewById(R.id.cp_above_layout);
        // Attaching the producer before the above view is installed means the page can ask this
        // activity for its state views while the layout is still being built.
        initContentPage(contentPage);
        //子类填充上方布局
        View createAboveView = createAboveView();
        installAboveView((FrameLayout) findViewById(R.id.fl_above_layout), createAboveView);
    }

    @Override
    public View createSuccessView() {

        return null;
    }

    @Override
    public View createLoadingView() {

        return null;
    }

    @Override
    public View createErrorView() {

        return null;
    }

    @Override
    public View createEmptyView() {

        return null;
    }

    protected View findChildViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    public View createAboveView(){
        return null;
    }

}
