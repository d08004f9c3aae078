// Stand-in for Android-PullToRefresh's ILoadingLayout: the label shown in a pull header or footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
