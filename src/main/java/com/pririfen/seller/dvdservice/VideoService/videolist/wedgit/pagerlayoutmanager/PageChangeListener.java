/*
 * Callback contract for page events: a page being selected (with a bottom flag), a page being
 * released (with its direction), and the first layout completing.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.pagerlayoutmanager;

public interface PageChangeListener {
    void onPageSelected(int position,boolean isBottom);
    void onPageRelease(boolean isNext,int position);
    void onInitComplete();
}
