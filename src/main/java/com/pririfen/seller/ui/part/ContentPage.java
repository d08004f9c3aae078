/*
 * FrameLayout that stacks a success, empty, loading and error view and shows or hides each one
 * from the bits of a single int state. Every constructor calls initViews, which gets each view
 * from the build methods through a ViewFactory, adds it, and applies the initial state 2, so only
 * the success view shows. Subclasses must override the build methods, because the base versions
 * throw, and buildSuccessView must return non-null. setBnState changes the state later, and
 * several bits may be set at once.
 */
package com.pririfen.seller.ui.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.seller.log.DVDLog;

public class ContentPage extends FrameLayout {
    public ContentPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs inside this constructor, so a subclass's build methods are called before
        // that subclass's own field initializers have run.
        initViews();
    }

    /**
     * Java runs this initializer after super() and before the constructor body, so the first
     * updateVisibility in initViews already sees 2.
     */
    private int state = 2;

    public View successView;
    private ViewFactory adapter;
    public View loadingView;
    public View errorView;
    public View emptyView;

    private void initViews() {
        // One full-size params object is shared by all four views, so they overlap and fill the
        // page.
        LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (adapter == null) {
            // The factory only forwards to the overridable build methods; it is needed only during
            // setup and is cleared at the end of initViews.
            adapter = new ViewFactory() {
                @Override
                public View createErrorView() {
                    return buildErrorView();
                }

                @Override
                public View createSuccessView() {
                    return buildSuccessView();
                }

                @Override
                public View createLoadingView() {
                    return buildLoadingView();
                }

                @Override
                public View createEmptyView() {
                    return buildEmptyView();
                }
            };
        }

        // The null checks keep any view that is already set; in the constructors all four are
        // still null, so each build method runs once.
        if (successView == null) {
            successView = adapter.createSuccessView();
        }

        if (successView != null) {
            addView(successView, params);
        } else {
            // A missing success view is fatal, while the empty, loading and error views are
            // optional and are simply not added when null.
            throw new IllegalArgumentException("The method createSuccessView() can not return null!");
        }

        // Later addView calls draw on top, so when several bits are set the error view covers
        // loading, loading covers empty, and empty covers success.
        if (emptyView == null) {
            emptyView = adapter.createEmptyView();
            if (emptyView != null) {
                addView(emptyView, params);
            }
        }

        if (loadingView == null) {
            loadingView = adapter.createLoadingView();
            if (loadingView != null) {
                addView(loadingView, params);
            }
        }

        if (errorView == null) {
            errorView = adapter.createErrorView();
            if (errorView != null) {
                addView(errorView, params);
            }
        }

        adapter = null;
        updateVisibility();
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // 按状态位显示：0x1 加载中，0x2 成功，0x4 错误，0x8 空
    private void updateVisibility() {
        DVDLog.logInfo("ContentPage..showPage..bnState:" + state);

            // Example: state 5 (0x1 | 0x4) shows loading and error and hides empty and success;
            // state 0 hides all four.
            int newVisibility = (state&0x4) != 0 ? View.VISIBLE : GONE;
            setViewVisibility(errorView, newVisibility);

            newVisibility = (state&0x8) != 0 ? VISIBLE : GONE;
            setViewVisibility(emptyView, newVisibility);

            newVisibility = (state&0x1) != 0 ? VISIBLE : GONE;
            setViewVisibility(loadingView, newVisibility);

            newVisibility = (state&0x2) != 0 ? VISIBLE : GONE;
            setViewVisibility(successView, newVisibility);
    }


    /**
     * The base versions throw, so a subclass must override all four build methods even when it
     * wants no empty, loading or error view; in that case it returns null.
     */
    protected View buildSuccessView() {
        throw new RuntimeException("break");
    }

    protected View buildLoadingView() {
        throw new RuntimeException("break");
    }

    protected View buildErrorView() {
        throw new RuntimeException("break");
    }

    protected View buildEmptyView() {
        throw new RuntimeException("break");
    }

    public int getBnState() {
        return this.state;
    }

    public void setBnState(int bnState) {
        // An equal value returns early, so setting the same state again neither logs nor touches
        // visibility.
        if (bnState != this.state) {
            this.state = bnState;
            updateVisibility();
        }
    }


    public interface ViewFactory {
        View createErrorView();

        View createSuccessView();

        View createLoadingView();

        View createEmptyView();
    }

    public ContentPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ContentPage(Context context) {
        super(context);
        initViews();
    }
}
