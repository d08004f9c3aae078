/*
 * Shows a full-screen pager that previews the images selected in CourseNoteActivity, with one
 * zoomable fragment per path, a "current/total" label, and back and delete buttons. The activity
 * owns the path list and the current index. refreshImages pulls both and rebuilds every page, and
 * swipes report the new index back through setImgCurrentIndex. Delete passes the current page's
 * path to removeImg.
 */
package com.pririfen.seller.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.fragment.ZoomableImageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseNoteImgFrag extends Fragment {

    private CourseNoteActivity activity;
    private View rootView;

    /***pagers*****/
    private ViewPager viewPager;
    private TextView pageNumberText;
    /**
     * Created lazily in refreshImages, so it stays null until the first refresh, and until then
     * showPage does nothing.
     */
    private CourseImagePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_view_larger_image, container, false);
        viewPager = rootView.findViewById(R.id.vp_main);
        pageNumberText = rootView.findViewById(R.id.tv_course_image_preview_num);
        rootView.findViewById(R.id.tv_course_image_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        rootView.findViewById(R.id.iv_course_image_preview_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(activity != null) {
					int index = viewPager.getCurrentItem();
					// Null when the current index is beyond the list, and in that case null is
					// what removeImg receives.
					String path = pagerAdapter.getImagePath(index);
					activity.removeImg(path);
				}
			}
		});
       rootView.findViewById(R.id.rl_course_image_preview_title).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (DVDDebugToggle.DEBUGD) {
                   Log.i("CourseNoteImgFrag", "onClick() called with: v = [ rl_course_image_preview_title ]");
               }
           }
       });
        // start runs before the page-change listener is attached.
        if (activity != null) {
            activity.start();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(activity != null) {
                    activity.setImgCurrentIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    public void refreshImages( ) {
        if(activity == null) {
            return;
        }
        // Created once, on the first refresh, and set on each newly inflated pager. It uses the
        // child fragment manager.
        if(pagerAdapter == null) {
            pagerAdapter = new CourseImagePagerAdapter(getChildFragmentManager());
        }
        // The adapter is set only when the pager does not already hold it, e.g. after the view was
        // re-inflated with a fresh ViewPager. An offscreen limit of 3 keeps up to three pages on
        // each side alive.
        if(viewPager.getAdapter() != pagerAdapter) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(3);
        }
        pagerAdapter.setImagePaths(activity.getImgSelectList());
        pagerAdapter.notifyDataSetChanged();
        int position = activity.getImgCurrentIndex();
        // An index past the end leaves the pager where it is; the label below is still built from
        // the stored index.
        if (position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position);
        }
        // The label is 1-based, e.g. index 0 of 3 images shows 1/3.
        pageNumberText.setText((position + 1) + "/" + pagerAdapter.getCount());
    }

    public void showPage(int position) {
        // Jumps to a page on request; it is a no-op before the first refreshImages.
        if (null == pagerAdapter) {
            return;
        }
        if (position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position);
        }
        pageNumberText.setText((position + 1) + "/" + pagerAdapter.getCount());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (CourseNoteActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Page fragments are cached by "path:position", so a path that moves to a new position, as
     * after deleting an earlier image, gets a new fragment. For example, removing a from [a, b]
     * changes b's key from "b:1" to "b:0".
     */
    private class CourseImagePagerAdapter extends FragmentPagerAdapter {

        private List<String> imagePaths;
        private Map<String,ZoomableImageFragment> fragmentCache = new HashMap<>();

        public CourseImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public String getImagePath(int position) {
            // Returns null rather than throwing when position is outside the list.
            if(imagePaths == null || imagePaths.size() < position + 1) {
                return null;
            }
            return imagePaths.get(position);
        }
        
        public void setImagePaths(List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return imagePaths == null ? 0 : imagePaths.size();
        }

        @Override
        public Fragment getItem(int position) {
            String path = imagePaths.get(position);
            Fragment f;
            String key = path + ":" + position;
            f = fragmentCache.get(key);
            if (null == f) {
                f = ZoomableImageFragment.newInstance(path, false, false, imagePaths);
                fragmentCache.put(key, (ZoomableImageFragment) f);
            }
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-instantiate all pages, so
            // deletions show at once.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags its fragments by this id, so the id is the cached
            // fragment's identity hash. The same key yields the same fragment and id, and a new
            // key yields a new id.
            return getItem(position).hashCode();
        }
    }
}
