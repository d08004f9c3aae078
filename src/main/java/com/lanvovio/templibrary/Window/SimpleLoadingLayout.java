/*
 * Starts or stops the animation of the first direct child that implements PageLoading whenever
 * this layout's visibility is set, so the loading animation runs only while the layout is visible.
 */
package com.lanvovio.templibrary.Window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvovio.templibrary.Window.progressbar.PageLoading;

public class SimpleLoadingLayout extends FrameLayout
{
    PageLoading loadingView;

    public SimpleLoadingLayout(Context context)
    {
        this(context, null);
    }

    public SimpleLoadingLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public SimpleLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility)
    {
        // The child is looked up lazily and cached. A failed lookup leaves the cache null, so the
        // search repeats on the next call.
        if (loadingView == null) loadingView = findLoadingView();
        super.setVisibility(visibility);
        // Only VISIBLE starts the animation; INVISIBLE and GONE both stop it.
        switch (visibility)
        {
            case View.VISIBLE:
                if (loadingView != null) loadingView.start();
                break;
            default:
                if (loadingView != null) loadingView.stop();
                break;
        }
    }

    private PageLoading findLoadingView()
    {
        PageLoading loading = null;
        int childCount = getChildCount();
        // Checks direct children only and returns the first match, or null when there is none.
        for (int i = 0; i < childCount; i++)
        {
            View view = getChildAt(i);
            if (view instanceof PageLoading)
            {
                return (PageLoading) view;
            }
        }
        return loading;
    }

    @Override
    public void onViewRemoved(View child)
    {
        // Clearing the cached reference lets the next setVisibility call find a replacement child.
        if (child == loadingView)
        {
            loadingView = null;
        }
        super.onViewRemoved(child);
    }

}
