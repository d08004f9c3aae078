/*
 * Shows one goods material item, taken from the "material_data" argument, in one of three layouts
 * chosen by its material type: a tappable single image ("0"), an image-and-text card ("1"), or a
 * video cover with copywriting ("2"). For type "1" it registers on EventBus and starts
 * ResolveImageUrlsTask, which on a background thread replaces splice URLs through a compose
 * request and then posts a ComposeEvent. composeResult fills either one large image or a grid, but
 * only for an event carrying this fragment's own list. Each tap opens CommonBrowserActivity with
 * an image list and a start position.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsMaterialBean;
import com.pririfen.seller.bean.GoodsMaterialImgBean;
import com.pririfen.seller.dvdbusiness.share.bean.ComposeEvent;
import com.pririfen.seller.dvdbusiness.share.bean.ComposeImageBean;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.ui.activity.CommonBrowserActivity;
import com.pririfen.seller.ui.view.ShadowLayout;

import app.http.call.ResultCall;
import app.http.call.ServiceCreatorKt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class GoodsMaterialShareFragment extends Fragment {
    private View rootView;
    /**
     * Stays "0" until onCreateView copies the bean's type; getMaterialType returns whatever is
     * here.
     */
    private String materialType = "0";
    /**
     * Toggled together by setChooseIconVisibility; all null until onCreateView reaches the lookups
     * below.
     */
    private ILImageView chooseIconView, chooseIconView2, chooseIconView3;
    private ILImageView gridImageView;
    /**
     * Source for every layout; ResolveImageUrlsTask later edits the splice URLs on the image beans
     * of its image list.
     */
    private GoodsMaterialBean materialBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_material_share, container, false);
        // Arguments must have been set before the view is created, or getArguments() returns null
        // and this throws.
        materialBean = (GoodsMaterialBean) getArguments().getSerializable("material_data");
        if (materialBean == null) {
            // Returning null leaves the fragment with no view, so the icon fields stay null and
            // setChooseIconVisibility does nothing.
            return null;
        }
        materialType = materialBean.getMaterialType();

        // Each container is found as a ShadowLayout and held as a FrameLayout, which compiles only
        // because ShadowLayout is a FrameLayout subtype.
        FrameLayout singleImgContainer = (ShadowLayout) rootView.findViewById(R.id.sl_single_img);
        FrameLayout imgAndTextContainer = (ShadowLayout) rootView.findViewById(R.id.sl_img_and_text);
        FrameLayout videoContainer = (ShadowLayout) rootView.findViewById(R.id.sl_video);
        chooseIconView = rootView.findViewById(R.id.iv_choose_icon);
        chooseIconView2 =  (ILImageView) rootView.findViewById(R.id.iv_choose_icon_2);
        chooseIconView3 =  (ILImageView) rootView.findViewById(R.id.iv_choose_icon_3);
        gridImageView = rootView.findViewById(R.id.iv_img_grid);
        // Any other type leaves all three containers at the visibility the layout gives them.
        switch (materialType) {
            case "0":
                imgAndTextContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                singleImgContainer.setVisibility(View.VISIBLE);
                ILImageView imageView = rootView.findViewById(R.id.iv_single_img);
                // Assumes at least one image; an empty or null list throws here, unlike type "1",
                // which checks first.
                imageView.loadUrl(materialBean.getImageList().get(0).getImgOriginal());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CommonBrowserActivity.class);
                        ArrayList<String> imgList = new ArrayList<String>();
                        imgList.add(materialBean.getImageList().get(0).getImgOriginal());
                        intent.putStringArrayListExtra("imgList", imgList);
                        // The viewer gets a one-item list and starts at index 0.
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });
                break;
            case "1":
                imgAndTextContainer.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                singleImgContainer.setVisibility(View.GONE);
                if (!CollectionUtils.isEmpty(materialBean.getImageList())) {
                    // The grid and description stay empty until the ComposeEvent arrives. With no
                    // images, nothing is registered and no request is made.
                    loadComposedImages();
                }
                break;
            case "2":
                imgAndTextContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                singleImgContainer.setVisibility(View.GONE);
                TextView desc2 = rootView.findViewById(R.id.tv_desc_2);
                desc2.setText(materialBean.getCopywriting());
                ILImageView videoView = rootView.findViewById(R.id.iv_video_img);
                videoView.loadUrl(materialBean.getVideoImg());
                break;
        }

        return rootView;
    }

    /**
     * @note 注册合成结果事件并开始解析合成图片
     */
    private void loadComposedImages() {
        // Guarded because EventBus throws if the same subscriber is registered twice, which would
        // happen if this ran again on the same instance.
        if (!EventBus.getDefault().isRegistered(GoodsMaterialShareFragment.this)) {
            EventBus.getDefault().register(GoodsMaterialShareFragment.this);
        }

        ResolveImageUrlsTask resolveImageUrlsTask = new ResolveImageUrlsTask();
        // The task posts back this exact list object, and composeResult accepts only an event
        // whose list is identical to materialBean.getImageList().
        resolveImageUrlsTask.execute(materialBean.getImageList());
    }

    /**
     * @param view
     * @note 渐现UI元素的属性动画
     */
    private void fadeInView(final View view) {
        // Alpha runs from 0 to 1 over 300 ms, and the view is switched to VISIBLE only when the
        // animation starts.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f})
        );
        set.setDuration(300).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != view) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        set.start();
    }

    /**
     * Delivered on the main thread whatever thread posted, which the view updates below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void composeResult(final ComposeEvent composeEvent) {
        // Every registered instance of this fragment receives every ComposeEvent, so the reference
        // check keeps one fragment from showing another fragment's images.
        if (!CollectionUtils.isEmpty(composeEvent.getMaterialBeans()) && composeEvent.getMaterialBeans() == materialBean.getImageList()) {
            GridView gvImgList = rootView.findViewById(R.id.gv_img_list);
            TextView descView = rootView.findViewById(R.id.tv_desc);
            // Exactly one image uses the large single view; two or more use the grid.
            if (materialBean.getImageList().size() == 1) {
                gridImageView.setVisibility(View.VISIBLE);
                gvImgList.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(materialBean.getCopywriting())) {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(materialBean.getCopywriting());
                } else {
                    descView.setVisibility(View.GONE);
                }
                // Prefers the composed splice URL and falls back to the original; when both are
                // empty, nothing is loaded.
                if (!TextUtils.isEmpty(materialBean.getImageList().get(0).getImgSplice())) {
                    gridImageView.loadUrl(materialBean.getImageList().get(0).getImgSplice());
                } else if (!TextUtils.isEmpty(materialBean.getImageList().get(0).getImgOriginal())){
                    gridImageView.loadUrl(materialBean.getImageList().get(0).getImgOriginal());
                }
                gridImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CommonBrowserActivity.class);
                        ArrayList<String> imgList = new ArrayList<String>();
                        // Reads from the event's list, which the check above proved is the same
                        // object as materialBean's image list.
                        GoodsMaterialImgBean first = composeEvent.getMaterialBeans().get(0);
                        imgList.add(!TextUtils.isEmpty(first.getImgSplice()) ? first.getImgSplice() : first.getImgOriginal());
                        intent.putStringArrayListExtra("imgList", imgList);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });
            } else {
                gridImageView.setVisibility(View.GONE);
                gvImgList.setVisibility(View.VISIBLE);
                MaterialImageAdapter mAdapter = new MaterialImageAdapter(materialBean.getImageList(), getActivity());
                gvImgList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(materialBean.getCopywriting())) {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(materialBean.getCopywriting());
                } else {
                    descView.setVisibility(View.GONE);
                }

                gvImgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), CommonBrowserActivity.class);
                        ArrayList<String> imgList = new ArrayList<String>();
                        // The viewer list drops images that have neither URL, so the start index
                        // moves down once for each dropped image before the tapped one. Example:
                        // entries [A, empty, C] and a tap at 2 give the list [A, C] and position
                        // 1.
                        int viewerPosition = position;
                        int index = 0;
                        for (GoodsMaterialImgBean bean : materialBean.getImageList()) {
                            if (!TextUtils.isEmpty(bean.getImgSplice())) {
                                imgList.add(bean.getImgSplice());
                            } else if (!TextUtils.isEmpty(bean.getImgOriginal())) {
                                imgList.add(bean.getImgOriginal());
                            } else if (index < position) {
                                viewerPosition--;
                            }
                            index++;
                        }

                        intent.putStringArrayListExtra("imgList", imgList);
                        intent.putExtra("position", viewerPosition);
                        startActivity(intent);
                    }
                });

                // Unregistered only in the grid case; in the single-image case the fragment stays
                // registered until onDestroy.
                EventBus.getDefault().unregister(GoodsMaterialShareFragment.this);
            }
        }
    }

    /**
     * @return 素材类型
     */
    public String getMaterialType() {
        return materialType;
    }

    public GoodsMaterialBean getMaterialBean() {
        return materialBean;
    }

    /**
     * @note 解析图片url的task
     */
    static class ResolveImageUrlsTask extends AsyncTask<List, Boolean, List<GoodsMaterialImgBean>> {

        /**
         * Runs off the main thread and sends one compose request per image that has a non-empty
         * splice URL with a query string, in list order. Null beans, empty splice URLs and URLs
         * without '?' are skipped unchanged. It returns the same list it was given, with splice
         * URLs replaced in place, or null when that list is empty.
         */
        @Override
        protected List<GoodsMaterialImgBean> doInBackground(List[] params) {
            // Only the first argument is used, cast without a check to a list of image beans.
            final List<GoodsMaterialImgBean> materials = params[0];
            if (CollectionUtils.isEmpty(materials)) {
                return null;
            }
            for (int i = 0; i < materials.size(); i++) {
                GoodsMaterialImgBean url = materials.get(i);
                if (url == null || TextUtils.isEmpty(url.getImgSplice())) {
                    continue;
                }

                String queryUrl = url.getImgSplice();
                Map<String, String> queryParams = parseQueryParams(queryUrl);
                if (queryParams == null) {
                    continue;
                }

                // Called synchronously, one request per image, with the parsed query parameters
                // sent as form fields.
                ComposeImageBean composeImage =
                        ServiceCreatorKt.createService(EssentialManager.getContext(), ComposeImageApi.class)
                                .composeImage(queryParams)
                                .execute()
                                .getResult();
                // A null result, null data or empty URL leaves the splice URL as it was, still
                // holding the compose query.
                if (composeImage != null && composeImage.getData() != null && !TextUtils.isEmpty(composeImage.getData().getUrl())) {
                    url.setImgSplice(composeImage.getData().getUrl());
                }
            }
            return materials;
        }

        /**
         * Runs on the main thread and posts only for a non-empty list; the event carries the very
         * list the task was given, which the fragment's reference check depends on.
         */
        @Override
        protected void onPostExecute(List<GoodsMaterialImgBean> materials) {
            super.onPostExecute(materials);
            if (!CollectionUtils.isEmpty(materials)) {
                ComposeEvent composeEvent = new ComposeEvent();
                composeEvent.setMaterialBeans(materials);
                EventBus.getDefault().post(composeEvent);
            }
        }

        /**
         * @param url
         * @return 将url的get参数表解析为Map方便访问
         */
        private Map<String, String> parseQueryParams(String url) {
            // Everything after the first '?' counts as the query; a URL with no '?' returns null,
            // and the caller then skips that image.
            int posParam = url.indexOf("?");
            // 没有get参数
            if (posParam == -1) {
                return null;
            }
            String subQuery = url.substring(posParam + 1, url.length());
            // The limit of 2 in the split below keeps any further '=' inside the value. Example:
            // "a.png?w=2&t=x+y&flag" gives {w=2, t=x y, flag=""}. A key repeated later overwrites
            // the earlier value.
            String[] params = subQuery.split("&");
            final Map<String, String> queryParams = new HashMap<String, String>();
            for (String aParam : params) {
                String[] kv = aParam.split("=", 2);
                if (kv.length == 2) {
                    queryParams.put(decodeParam(kv[0]), decodeParam(kv[1]));
                } else if (kv.length == 1){
                    queryParams.put(decodeParam(kv[0]), "");
                }
            }
            return queryParams;
        }

        /**
         * Decodes percent escapes as UTF-8 and '+' as a space; a malformed escape such as a lone
         * '%' returns the raw text instead of throwing.
         */
        static String decodeParam(String value) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return value;
            }
        }
    }

    /**
     * @param visibility
     * @note 修改选中图标的可见状态, 可见时渐现
     */
    public void setChooseIconVisibility(int visibility) {
        // Only the first icon is checked. It is null before onCreateView, or when the material
        // argument was null, so the call then does nothing.
        if (chooseIconView == null) {
            return;
        }
        // VISIBLE fades all three icons in; any other value is applied at once with no animation.
        if (visibility == View.VISIBLE) {
            fadeInView(chooseIconView);
            fadeInView(chooseIconView2);
            fadeInView(chooseIconView3);
        } else {
            chooseIconView.setVisibility(visibility);
            chooseIconView2.setVisibility(visibility);
            chooseIconView3.setVisibility(visibility);
        }
    }

    /**
     * @note 用于展示多张图片的Adapter
     */
    static class MaterialImageAdapter extends BaseAdapter {

        /**
         * Holds the list it was given, so splice URLs changed on its beans show on the next
         * getView.
         */
        private List<GoodsMaterialImgBean> materials;
        private Context context;

        MaterialImageAdapter(List<GoodsMaterialImgBean> materials, Context context) {
            this.materials = materials;
            this.context = context;
        }

        @Override
        public int getCount() {
            return materials.size();
        }

        @Override
        public Object getItem(int position) {
            return materials.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder = null;
            // Recycled rows reuse the holder kept in the tag instead of looking up the image view
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_material, parent, false);
                holder = new ImageViewHolder();
                holder.image = (ILImageView) convertView.findViewById(R.id.iv_goods_img_list_item);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            GoodsMaterialImgBean bean = materials.get(position);
            // Same splice-then-original preference as the single-image view; when both are empty,
            // nothing is loaded.
            if (!TextUtils.isEmpty(bean.getImgSplice())) {
                holder.image.loadUrl(materials.get(position).getImgSplice());
            }  else if (!TextUtils.isEmpty(bean.getImgOriginal())) {
                holder.image.loadUrl(materials.get(position).getImgOriginal());
            }

            return convertView;
        }

        class ImageViewHolder {
            ILImageView image;
        }
    }

    /**
     * Retrofit service that POSTs each image's query parameters as form-encoded fields and returns
     * a ComposeImageBean.
     */
    interface ComposeImageApi {
        @FormUrlEncoded
        @POST("/images/api/speard/index")
        ResultCall<ComposeImageBean> composeImage(@FieldMap Map<String, String> map);
    }

    /**
     * Unregistering here covers the single-image case, which composeResult never unregisters, and
     * any fragment destroyed before its event arrived.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(GoodsMaterialShareFragment.this);
    }
}
