/*
 * Stacks up to four full-size child views (success, empty, error, loading) in one FrameLayout and
 * shows or hides each according to a bit in bnState. A ViewProducer supplies the views once,
 * through setProducer or the producer constructor. The three standard constructors add no views,
 * so until a producer is set the state calls only change the bits. The StateView methods edit
 * those bits and setBnState pushes the result to the views, so several pages can be visible at
 * once.
 */
package com.lanvovio.templibrary.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ContentPage extends FrameLayout implements PageContract.StateView<PageContract.StatePresenter>
{
    public View errorView;
    public View successView;
    public View emptyView;
    public View loadingView;

    private ViewProducer producer;


    // Bit flags: 1 LOADING_PAGE 2 SUCCESS_PAGE 4 ERROR_PAGE 8 EMPTY_PAGE
    private int bnState = 2;

    public ContentPage(Context context)
    {
        super(context);
    }

    public ContentPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ContentPage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public ContentPage(Context context, ViewProducer mProducer)
    {
        super(context);
        if (mProducer != null)
        {
            setProducer(mProducer);
        }
    }

    public int getBnState()
    {
        return bnState;
    }

    /**
     * Skips updateVisibility when the value is unchanged. addPageViews calls updateVisibility
     * itself, so the initial value of 2 still takes effect.
     */
    public void setBnState(int bnState)
    {
        if (bnState != this.bnState)
        {
            this.bnState = bnState;
            updateVisibility();
        }
    }

    public void setProducer(ViewProducer producer)
    {
        this.producer = producer;
        addPageViews();
    }

    private void addPageViews()
    {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The producer is required. A later setProducer call keeps the views already created and
        // asks the new producer only for pages that are still null.
        if (producer == null)
        {
            throw new NullPointerException("mContentPageProducer is null");
        }
        // Add SuccessView into this
        if (successView == null)
        {
            successView = producer.createSuccessView();
        }
        if (successView == null)
        {
            throw new IllegalArgumentException("The method createSuccessView() can not return null!");
        }
        // The success view is added only if it is not already a child of this layout. An empty,
        // error or loading view assigned to its public field beforehand is kept as is and is not
        // added here.
        if (successView.getParent() != this)
        {
            addView(successView, new ViewGroup.LayoutParams(params));
        }

        if (emptyView == null)
        {
            emptyView = producer.createEmptyView();
            if (emptyView != null)
            {
                addView(emptyView, new ViewGroup.LayoutParams(params));
            }
        }

        if (errorView == null)
        {
            errorView = producer.createErrorView();
            if (errorView != null)
            {
                addView(errorView, new ViewGroup.LayoutParams(params));
            }
        }

        if (loadingView == null)
        {
            loadingView = producer.createLoadingView();
            if (loadingView != null)
            {
                addView(loadingView, new ViewGroup.LayoutParams(params));
            }
        }

        // The producer is dropped after use, so the container holds no reference to it.
        producer = null;
        updateVisibility();
    }

    private void updateVisibility()
    {
        // Each bit controls one view. When all four are added here they are drawn in add order, so
        // loading sits on top of error, empty and success.
        int mError = (bnState & 4) != 0 ? View.VISIBLE : View.GONE;
        setViewVisibility(errorView, mError);
        int mEmpty = (bnState & 8) != 0 ? View.VISIBLE : View.GONE;
        setViewVisibility(emptyView, mEmpty);
        int mLoading = (bnState & 1) != 0 ? View.VISIBLE : View.GONE;
        setViewVisibility(loadingView, mLoading);
        int mSuccess = (bnState & 2) != 0 ? View.VISIBLE : View.GONE;
        setViewVisibility(successView, mSuccess);
    }

    private void setViewVisibility(View mView, int visibility)
    {
        if (mView != null)
        {
            mView.setVisibility(visibility);
        }
    }

    @Override
    public void setPresenter(PageContract.StatePresenter presenter)
    {
    }

    @Override
    public void showLoading()
    {
        // Adds loading on top of whatever is shown; for example, 2 becomes 3.
        setBnState(getBnState() | 1);
    }

    @Override
    public void hiddenloading()
    {
        // Clears only the loading bit; for example, 3 goes back to 2.
        setBnState(getBnState() & ~1);
    }

    @Override
    public void showSuccess()
    {
        // Keeps a running loading overlay: a state of 1 or 9 becomes 3. Any state without bit 1
        // becomes 2, which drops empty and error.
        int mIsLoading = getBnState() & 1;
        if (mIsLoading == 1)
        {
            setBnState(mIsLoading | 2);
        }
        else
        {
            setBnState(2);
        }
    }

    /**
     * Sets the state to 10, which also clears loading and error.
     */
    @Override
    public void showEmpty()
    {
        // Empty page shown together with the success page
        setBnState(2 | 8);
    }

    @Override
    public void showError()
    {
        // Sets the state to 4 alone, hiding loading, empty and success.
        setBnState(4);
    }

    /**
     * createSuccessView must not return null. The other three may, and a null page is never shown.
     */
    public interface ViewProducer
    {
        View createEmptyView();

        View createErrorView();

        View createSuccessView();

        View createLoadingView();
    }
}
