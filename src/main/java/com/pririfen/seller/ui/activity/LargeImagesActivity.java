/*
 * Shows a swipeable gallery of image strings delivered as a sticky LargeImagesContainer event,
 * with a page indicator and a current/total title. The event can arrive before or after the views
 * exist. If it comes before, it is parked in imagesContainerCache and initData binds it later; if
 * after, it is bound at once through dataToView. A long press on an image opens a bottom dialog
 * that saves either the current image or all of them, reporting start, progress, failure and
 * completion through toasts.
 */
package com.pririfen.seller.ui.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvovio.templibrary.Common.UI.a.a_2;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.lanvovio.templibrary.a.b.f;
import com.lanvovio.templibrary.c.a.h;
import com.pririfen.seller.R;
import com.pririfen.seller.mvp.UtilityMVP.Community.LargeImagesContainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.ui.adapter.LargeImagesV2PagerAdapter;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import viewpagerindicator.CirclePageIndicator;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

public class LargeImagesActivity extends a_2 {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private LargeImagesV2PagerAdapter adapter;
    private TextView textView;
    /**
     * Holds a container that arrived before the views were ready. It is cleared when consumed, so
     * it is bound only once.
     */
    @Nullable
    private IDataContainer<String> imagesContainerCache;

    @Override
    public View createSuccessView() {
        View view = View.inflate(getApplicationContext(), R.layout.layout_largeimages_browse, null);
        // The back button is looked up inside the title_default layout, while the title text is
        // found from the root view.
        View backView = view.findViewById(R.id.title_default).findViewById(R.id.sdv_titlebar_backup);
        textView = (TextView) view.findViewById(R.id.tv_titlebar_title);
        viewPager = (ViewPager) view.findViewById(R.id.vp_largeimages);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    private void showSavePicWindow(View v) {
        View view = LayoutInflater.from(LargeImagesActivity.this).inflate(R.layout.pop_save_pic,
                null);
        // The save-all row shows the total image count taken from the adapter.
        ViewUtil.setTextViewText(view, R.id.tv_save_pic_all, adapter.getCount() + "");
        BnDialogGenerator.createBottomDialog(this, view, new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View v) {
                switch (v.getId()) {
                    case R.id.fl_save_pic_single:
                        savePic(false);
                        break;
                    case R.id.fl_save_pic_all:
                        savePic(true);
                        break;
                }
                return true;
            }
        }, new int[]{}).show();
    }

    private void savePic(boolean isAll) {
        List<String> paths = new ArrayList<>();
        // Reads from the adapter's container, so this needs dataToView to have created the
        // adapter. The long press that leads here is set up by that same adapter.
        List<String> data = adapter.getImagesContainer().toList();
        if (!DVDCollections.isEmpty(data)) {
            if (isAll) {
                paths.addAll(data);
            } else {
                int curItem = viewPager.getCurrentItem();
                // Guards against a current page beyond the list. For example, with 3 images and
                // page 2 the third image is saved, while an empty list saves nothing.
                if (curItem < data.size()) {
                    paths.add(data.get(curItem));
                }
            }
        }

        // The save call is skipped when no path was collected.
        if (!DVDCollections.isEmpty(paths)) {
            // The callbacks show their toasts with the application context rather than the
            // activity.
            final Context mContext = getApplicationContext();
            com.lanvovio.templibrary.c.a_2.a(mContext, paths, new h() {
                @Override
                public void onStart(f task) {
                    ToastCommom.createToastConfig().ToastShow(mContext, "正在保存图片");
                }

                @Override
                public void onProgress(long p0, long p1) {
                    BLog.log(p0+":"+p1);
                }

                @Override
                public void onFailure() {
                    ToastCommom.createToastConfig().ToastShow(mContext, "");
                }

                @Override
                public void onDone() {
                    ToastCommom.createToastConfig().ToastShow(mContext, "保存图片成功");
                }
            });
        }
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Called after the base afterInitView. Because the subscriber is sticky, a container
        // posted before this point can still be delivered once registration happens.
        registerEventBus();
    }

    @Override
    protected void initData() {
        // Copies the field to a local and nulls it before binding, so the cached container is
        // consumed only once.
        if (imagesContainerCache != null) {
            IDataContainer<String> imagesContainerCache = this.imagesContainerCache;
            this.imagesContainerCache = null;
            dataToView(imagesContainerCache);
        }
    }

    @Subscribe(sticky = true)
    public void initData(@NonNull LargeImagesContainer imagesContainerCache) {
        removeStickEvent(imagesContainerCache);
        // Before view setup the container is only stored; initData binds it later.
        if (!isPostInitView()) {
            this.imagesContainerCache = imagesContainerCache;
        } else {
            dataToView(imagesContainerCache);
        }
    }

    private void dataToView(@NonNull final IDataContainer<String> container) {
        // The title is one-based: index 0 of 5 shows 1/5.
        setTitle(container.getCurIndex() + 1, container.size());
        adapter = new LargeImagesV2PagerAdapter(this, container, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSavePicWindow(v);
                return true;
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(container.getCurIndex());
        // The indicator is attached only when there is more than one image. With a single image it
        // becomes INVISIBLE, so it still takes up its space.
        if (container.size() > 1) {
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        // The listener is set on the indicator, not the pager, and only onPageSelected updates the
        // title. For example, selecting position 2 of 4 shows 3/4.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitle(position + 1, container.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTitle(int cur, int count) {
        String title = cur + "/" + count;
        textView.setText(title);
    }
}
