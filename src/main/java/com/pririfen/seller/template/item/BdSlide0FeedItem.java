/*
 * Shows a banner carousel of images that can be scrolled and plays on its own. It loops by
 * reporting a near-endless page count and mapping each page position to an item by modulo. Binding
 * a new body pauses play, refills the shared items list, resets the adapter and its view cache,
 * sets the play delay, and resumes when there is more than one image. Window attach and detach
 * resume and pause play. A custom hint view and delegate draw one dot per real item.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.hintview.ShapeHintView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BdSlide0FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private RollPagerView rollPager;
    private final List<FeedItemBodyChildData> items = new ArrayList<>();
    private final LoopPagerAdapter loopAdapter;
    private FeedItemBodyData boundBody;

    /**
     * Hint dots built as rounded shapes: startColor for the focused dot and endColor for the
     * others.
     */
    private static class ColorPointHintView extends ShapeHintView {
        private int startColor;
        private int endColor;
        private int radius;

        public ColorPointHintView(Context context, int startColor, int endColor) {
            super(context);
            this.startColor = startColor;
            this.endColor = endColor;
            radius = Util.dip2px(getContext(), 6.0F);
        }

        @Override
        public Drawable makeFocusDrawable() {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(startColor);
            // The corner radius is half the 6dp size, so each dot is drawn as a circle 6dp across.
            shape.setCornerRadius(radius / 2);
            shape.setSize(radius, radius);
            return shape;
        }

        @Override
        public Drawable makeNormalDrawable() {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(endColor);
            shape.setCornerRadius(radius / 2);
            shape.setSize(radius, radius);
            return shape;
        }
    }


    public BdSlide0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_viewpager);
        rollPager = (RollPagerView) findViewById(R.id.rpv_bd_slide_0);
        // The first color is used for the current dot and the second for the rest.
        rollPager.setHintView(new ColorPointHintView(getContext(), 0xFFFC2D6A, 0xFFD6D6D6));
        rollPager.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (items.size() > 0) {
                    // Maps a loop position to a real item; with 4 items, position 1073741821
                    // selects index 1.
                    position = position % items.size();
                    FeedItemTemplateChild itemData = items.get(position);
                    feedExecutor.onCommand(itemData.getCommand());
                }

            }
        });
        loopAdapter = new LoopPagerAdapter(rollPager);
        rollPager.setAdapter(loopAdapter);
    }

    @Override
    public boolean acceptContent(FeedItemContent itemContent, FeedItemBodyData itemBody) {
        return FeedItemBodyChecks.INSTANCE.hasData(itemBody);
    }

    @Override
    protected void onContentBound(FeedItemContent itemAdapter, FeedItemBodyData itemBody) {
        super.onContentBound(itemAdapter, itemBody);
        // The same body object bound again returns early, so play and the page position are left
        // as they are.
        if (boundBody == itemBody) {
            return;
        }
        setContentBackgroundColor(itemBody.getBgColor());
        if (rollPager.isPlaying()) {
            rollPager.pause();
        }
        final List<FeedItemBodyChildData> dataItems = itemBody.getDataList();
        items.clear();
        if (!CollectionUtils.isEmpty(dataItems)) {
            items.addAll(dataItems);
        }
        loopAdapter.notifyDataSetChanged();
        Integer showSecondNullable = StringUtilsKt.parseIntOrDefault(itemBody.getShowTime(), 3);
        // The show time is parsed as seconds with 3 passed as the default. It is made positive and
        // turned into milliseconds, so "-5" becomes 5000.
        final int showMillis = Math.abs(showSecondNullable * 1000);
        rollPager.setPlayDelay(showMillis);
        // A single image is never set playing, since there is nothing to rotate to.
        if (!rollPager.isPlaying() && items.size() > 1) {
            rollPager.resume();
        }
        boundBody = itemBody;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!rollPager.isPlaying() && items.size() > 1) {
            rollPager.resume();
            Log.i("BdSlide0FeedItem", "onAttachedToWindow: ");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rollPager.isPlaying()) {
            rollPager.pause();
            Log.i("BdSlide0FeedItem", "onDetachedFromWindow: ");
        }
    }

    private class LoopPagerAdapter extends PagerAdapter {

        private RollPagerView rollPager;
        /**
         * Image views kept for reuse, each tagged with the real item index it was made for.
         */
        private ArrayList<ILImageView> viewCache = new ArrayList<>();

        public LoopPagerAdapter(RollPagerView pager) {
            rollPager = pager;
            rollPager.setHintViewDelegate(new HintDelegate());
        }

        /**
         * Reuses a cached view only when its tag matches the index and it is not attached to a
         * container, and reloads its image. Otherwise it creates a view, tags it and caches it.
         */
        private View obtainView(ViewGroup container, int viewPosition) {
            for (ILImageView v : viewCache) {
                if ((int) v.getTag() == viewPosition && v.getParent() == null) {
                    bindImage(v, viewPosition);
                    return v;
                }
            }
            ILImageView v = createImageView(container, viewPosition);
            v.setTag(viewPosition);
            viewCache.add(v);
            return v;
        }

        private int getRealCount() {
            return items.size();
        }

        // A practically endless count lets the pager loop over the real items
        @Override
        public final int getCount() {
            // With no items the count is 0, so the pager shows no pages and instantiateItem never
            // takes a modulo by zero.
            int realCount = getRealCount();
            if (realCount <= 0) {
                return realCount;
            }
            return Integer.MAX_VALUE;
        }

        private ILImageView createImageView(ViewGroup container, int position) {
            ILImageView imageView = new ILImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.rotation_default_img);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            if (position >= 0 && position < items.size()) {
                FeedItemBodyChildData data = items.get(position);
                imageView.loadUrl(data.getImageUrl());
            }
            return imageView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            int realCount = getRealCount();
            // Reduces the endless position to a real index, for example position 10 with 4 items
            // gives index 2.
            View view = obtainView(container, position % realCount);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cleared view stays in viewCache and can be picked up by obtainView again once it
            // has no parent.
            ILImageView view = (ILImageView) object;
            view.setImageDrawable(null);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            // The cache is emptied so views tagged under the old list are not reused for new data.
            // Together with POSITION_NONE below, every page is rebuilt.
            viewCache.clear();
            recenterPosition();
            super.notifyDataSetChanged();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Runs when the pager attaches to the adapter, so a pager that starts at 0 is moved to
            // the middle.
            recenterPosition();
        }

        private void recenterPosition() {
            // Only a pager still at 0 is moved, so once recentered, later updates keep their
            // position.
            if (rollPager.getViewPager().getCurrentItem() == 0 && getRealCount() > 0) {
                // 让开始滚动reCenter
                int newPos = (Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % getRealCount();
                setViewPagerItem(newPos);
            }
        }

        private void bindImage(ILImageView view, int position) {
            if (position >= 0 && position < items.size()) {
                FeedItemBodyChildData data = items.get(position);
                view.loadUrl(data.getImageUrl());
            }
        }

        private void setViewPagerItem(int pos) {
            try {
                // Writes ViewPager's private current-item field by reflection, so the position
                // changes without a scroll or a page-change callback. If the field cannot be found
                // or set, the error is printed and the position stays unchanged.
                Field currentPosField = ViewPager.class.getDeclaredField("mCurItem");
                currentPosField.setAccessible(true);
                currentPosField.set(rollPager.getViewPager(), pos);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged destroys and recreates all
            // pages.
            return POSITION_NONE;
        }

        private class HintDelegate implements RollPagerView.HintViewDelegate {
            @Override
            public void initView(int maxIndex, int gravity, com.jude.rollviewpager.HintView hintView) {
                if (hintView != null) {
                    // Uses the real item count rather than maxIndex, so there is one dot per image
                    // and not one per loop page.
                    hintView.initView(getRealCount(), gravity);
                }
            }

            @Override
            public void setCurrentPosition(int newIndex, com.jude.rollviewpager.HintView hintView) {
                if (hintView != null && getRealCount() > 0) {
                    // Maps the loop page to its real index, and only when items exist, so it never
                    // takes a modulo by zero.
                    hintView.setCurrent(newIndex % getRealCount());
                }
            }
        }
    }
}
