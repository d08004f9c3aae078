/*
 * Shows a product's review images in a swipeable pager, with each image's review text under it and
 * an "n/total" counter in the title. loadImageData flattens the review JSON passed in the intent
 * into imageUrls, keeping comments keyed by the same flat index, and opens the pager at the image
 * whose URL matches the one passed in. Swiping onto the last or second-to-last page calls
 * loadNextPage, which fetches the next page of reviews from the shop server and appends its images
 * and texts under the following indices. After each selection the bottom panel is resized to fit
 * the current comment.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.ImageBrowserBean;
import com.pririfen.seller.bean.ImageBrowserData;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ImageBrowserSend;
import com.pririfen.seller.httpV3.model.shop.ImageBrowserListBean;
import com.pririfen.seller.httpV3.model.shop.ServerImageBrowserBean;
import com.pririfen.seller.httpV3.model.shop.ServerImageBrowserData;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CommentImageBrowserActivity extends ImageBrowserActivity {
    public static final String CURRENT_IMG_URL = "currentImgUrl";
    public static final String CURRENT_PAGE_INDEX = "currentPageIndex";
    public static final String ID = "id";
    public static final String JSON_STRING = "jsonString";

    /**
     * Holds every image URL in pager order; index i here pairs with key i in comments, and both
     * grow together so the keys stay continuous.
     */
    private List<String> imageUrls = new ArrayList<>();
    private SparseArray<String> comments = new SparseArray<>();
    private TextView titleNumView;
    private TextView commentView;
    private RelativeLayout bottomLayout;
    private LinearLayout.LayoutParams bottomLayoutParams;
    /**
     * Pager index of the image on screen; it drives the title counter and which comment is
     * measured.
     */
    private int currentIndex = 0;
    private int pageIndex;
    private String goodsId;
    /**
     * True when no page request is in flight; loadNextPage clears it before sending and both
     * callbacks set it back, so reaching the end again during a request is ignored.
     */
    private boolean loading = true;

    @Override
    public int setTitle() {
        return R.layout.layout_comment_image_browser_title;
    }

    @Override
    public int setBottomLayout() {
        return R.layout.layout_comment_image_browser_bottom;
    }

    private void updateBottomLayoutHeight() {
        // Height is the estimated text height plus 25dp, capped at 95dp; for example a comment
        // estimated at 40px on a density of 2 gives 40 + 50 = 90px, under the 190px cap.
        int realHeight = (int) measureTextHeight(comments.get(currentIndex), commentView) + ScreenUtils.dpToPx(25);
        int screenHeight = ScreenUtils.dpToPx(95);
        int height = realHeight > screenHeight ? screenHeight : realHeight;
        bottomLayoutParams.height = height;
        bottomLayout.setLayoutParams(bottomLayoutParams);
    }

    // 按行估算文字在屏幕宽度内换行后的总高度
    private float measureTextHeight(String text, TextView textView) {
        String[] lines = (text == null ? "" : text).split("\n");
        // Row height comes from the last non-empty line's bounds and is applied to every counted
        // row, blank ones included; if no line has text it stays 0, so a null or empty text yields
        // 0.
        int lineHeight = 0;
        float lineCount = 0.0F;
        for (String line : lines) {
            if ("".equals(line)) {
                lineCount += 1.0F;
            } else {
                Rect rect = new Rect();
                textView.getPaint().getTextBounds(line, 0, line.length(), rect);
                int width = rect.width();
                lineHeight = rect.height();
                float wrappedLines = (float) width / (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40.0F));
                // Rounds the fractional row count up: a 500px line in a 400px width gives 1.25,
                // becomes 2.25 and truncates to 2 rows; an exact 800px gives 2.0 and stays 2.
                if (wrappedLines > 0.0F && wrappedLines % 1.0F != 0.0F) {
                    wrappedLines += 1.0F;
                }
                lineCount += (float) (int) wrappedLines;
            }
        }
        return lineCount * lineHeight;
    }

    private void loadImageData() {
        Intent intent = getIntent();
        // The page number arrives as a string extra; it is the page that loadNextPage requests
        // next.
        pageIndex = StringUtilsKt.parseIntOrDefault(intent.getStringExtra(CURRENT_PAGE_INDEX), -1);
        goodsId = intent.getStringExtra(ID);

        String currentImageUrl = intent.getStringExtra(CURRENT_IMG_URL);
        String jsonString = intent.getStringExtra(JSON_STRING);
        Gson gson = new Gson();
        ImageBrowserBean imageBrowserBeans = gson.fromJson(jsonString, ImageBrowserBean.class);
        if (imageBrowserBeans == null || CollectionUtils.isEmpty(imageBrowserBeans.getData())) {
            ToastUtils.showLong("数据异常，请重试");
            return;
        }

        // Flattens every review's image list into imageUrls; empty URLs are skipped so they never
        // take an index, and each kept URL stores its review's text under the same index.
        for (int i = 0; i < imageBrowserBeans.getData().size(); i++) {
            ImageBrowserData data = imageBrowserBeans.getData().get(i);
            if (CollectionUtils.isEmpty(data.getImageList())) {
                continue;
            }

            for (int j = 0; j < data.getImageList().size(); j++) {
                String imageUrl = data.getImageList().get(j);
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrls.add(imageUrl);
                    comments.put(imageUrls.size() - 1, data.getComment());
                }

                // The match is checked per URL, so if the same URL appears more than once the last
                // one wins; with no match currentIndex stays 0. Example: reviews with 2 and 3
                // images and the second review's second image matching gives currentIndex 3 and
                // title "4/5".
                if (TextUtils.equals(currentImageUrl, imageUrl)) {
                    currentIndex = imageUrls.size() - 1;
                    commentView.setText(comments.get(currentIndex));
                    updateBottomLayoutHeight();
                }
            }
        }

        String pageStr = currentIndex + 1 + "/" + imageUrls.size();
        titleNumView.setText(pageStr);
        // The pager is filled before setCurrentItem so the target index exists.
        addData(imageUrls);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Sets the title bar's height to the status bar height; the cast requires the title layout to
     * sit in a LinearLayout.
     */
    private void setFullScreenHeight() {
        RelativeLayout layout = findViewById(R.id.rl_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        layout.setLayoutParams(layoutParams);
    }

    private void loadNextPage() {
        if (!loading) {
            return;
        }

        loading = false;
        // Requests 20 reviews per page for goodsId at pageIndex; pageIndex only advances when the
        // server returns code 0, so a failed or rejected request is retried with the same page.
        String url = LocalSettings.getInstance().getShopUrl() + "/index.php?c=comment&a=new_comment_list_response&goods_id=" + goodsId + "&page=" + pageIndex + "&pagesize=20";
        ImageBrowserSend send = new ImageBrowserSend(url);
        ApiHttpManager.sendAsync(send, ServerImageBrowserBean.class, new ApiHttpManager.ApiCallback<ServerImageBrowserBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                loading = true;
            }

            @Override
            public void onSuccess(ServerImageBrowserBean bean) {
                loading = true;
                if (bean.getCode() == 0) {
                    pageIndex++;
                    if (!CollectionUtils.isEmpty(bean.getData())) {
                        List<String> urls = new ArrayList<>();
                        for (ServerImageBrowserData data : bean.getData()) {
                            if (CollectionUtils.isEmpty(data.getComment_img())) {
                                continue;
                            }

                            for (ImageBrowserListBean browserListBean : data.getComment_img()) {
                                imageUrls.add(browserListBean.getBig_img());
                                // comments.size() equals the imageUrls index just used, since both
                                // had the same length before this pair of additions.
                                comments.put(comments.size(), data.getComment());
                                urls.add(browserListBean.getBig_img());
                            }
                        }
                        // The counter keeps currentIndex and only the total grows; addData
                        // receives just the new URLs so existing pages are not added again.
                        String pageStr = currentIndex + 1 + "/" + imageUrls.size();
                        titleNumView.setText(pageStr);
                        addData(urls);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_browser_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bottomLayout = findViewById(R.id.rl_bottom);
        bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        titleNumView = findViewById(R.id.tv_title_num);
        commentView = findViewById(R.id.tv_comment);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                commentView.setText(comments.get(i));
                currentIndex = i;
                String pageStr = i + 1 + "/" + imageUrls.size();
                titleNumView.setText(pageStr);

                updateBottomLayoutHeight();

                // Fetching starts when the user reaches either of the last two pages.
                if (i == imageUrls.size() - 2 || i == imageUrls.size() - 1) {
                    loadNextPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Views must be looked up before loadImageData, which writes to commentView and
        // titleNumView and resizes bottomLayout.
        setFullScreenHeight();
        loadImageData();
    }
}
