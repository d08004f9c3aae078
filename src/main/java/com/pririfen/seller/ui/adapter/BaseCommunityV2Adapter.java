/*
 * Binds a list of FreshBody community posts to item_community_list rows and routes taps on each
 * row's buttons and images. bindItem fills the author, time, praise count, title, content, a link
 * label and an image area. The image area is either one sized large image or up to three rows of
 * three cells. While binding, each clickable view gets a tag (the row position, or a position and
 * image-index pair) and this adapter as its listener. onClick reads those tags to index
 * freshBodyList: it handles save and copy itself, forwards share and praise to the observer, and
 * posts a shared LargeImagesContainer on EventBus for image taps.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.lanvovio.templibrary.Common.b.l;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.lanvovio.templibrary.a.b.f;
import com.lanvovio.templibrary.c.a.h;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.Article;
import com.pririfen.seller.bean.community.FreshBody;
import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.mvp.UtilityMVP.Community.LargeImagesContainer;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.BnDateUtils;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.util.WebUtil.UrlUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

/**
 * Acts as the click listener for every clickable child, so one switch on the view id dispatches
 * all row actions.
 */
public class BaseCommunityV2Adapter extends ClickableItemAdapter implements View.OnClickListener {

    /**
     * Backing data for getCount, bindItem and every click handler, all of which index it by
     * position; getCount treats null as an empty list.
     */
    List<FreshBody> freshBodyList;
    /**
     * Built on the first image tap and re-initialised on later taps, so the same instance is
     * posted each time.
     */
    LargeImagesContainer largeImagesContainer;


    //单张大图按宽高选择右边距和宽高比
    int largeImageFilletRight;
    /**
     * Each Fillet field is paired with a Normal field: the Fillet margin and ratio apply to
     * portrait images (width < height), the Normal ones to all others.
     */
    int largeImageNormalRight;
    float largeImageFilletRatio;
    float largeImageNormalRatio;

    public BaseCommunityV2Adapter(Context context, @Nullable a_2 baseAdapterViewObserver, List<FreshBody> freshBodyList) {
        super(baseAdapterViewObserver, context);
        this.freshBodyList = freshBodyList;

        // Margins are converted from dp to pixels once here because produceLargeImage writes them
        // straight into LayoutParams.rightMargin.
        largeImageFilletRight = DimensUtils.dipToPx(context,140f);
        largeImageNormalRight = DimensUtils.dipToPx(context,30f);
        largeImageFilletRatio = 0.6936416f;
        // SimpleDraweeView.setAspectRatio takes width over height, so 23/16 (about 1.44) gives
        // square and landscape images a frame wider than it is tall.
        largeImageNormalRatio = 23f/16f;
    }

    /**
     * Only the reference is swapped here; tags set during earlier binds keep their old positions
     * until the rows are bound again.
     */
    public void setFreshBodyList(List<FreshBody> freshBodyList) {
        this.freshBodyList = freshBodyList;
    }

    public List<FreshBody> getFreshBodyList() {
        return freshBodyList;
    }

    @Override
    public void onClick(@NonNull View view) {
        // Save and copy are handled in this class, while share and praise go to the observer with
        // the row position from the Integer tag.
        switch (view.getId()) {
            case R.id.fl_community_save_pic:
                downloadImages(view);
                break;
            case R.id.fl_community_copy_text:
                copyText(view);
                break;
            case R.id.fl_community_share_link:
                a_2 adapterViewObserver1 = getAdapterViewObserver();
                if (adapterViewObserver1 != null) {
                    adapterViewObserver1.onItemChildClicked(view, this, (Integer) view.getTag());
                }
                break;
            case R.id.ll_community_praise:
                a_2 adapterViewObserver2 = getAdapterViewObserver();
                if (adapterViewObserver2 != null) {
                    adapterViewObserver2.onItemChildClicked(view, this, (Integer) view.getTag());
                }
                break;
            // Any other id counts as an image tap only for a SimpleDraweeView, whose tag is an int
            // pair {row position, image index} set in produceImages or produceImagesColumn.
            default:
                a_2 adapterViewObserver = getAdapterViewObserver();
                if (view instanceof SimpleDraweeView) {
                    if (adapterViewObserver != null) {
                        int[] tag = (int[]) view.getTag();
                        FreshBody body = freshBodyList.get(tag[0]);
                        if (largeImagesContainer == null) {
                            // The container is built from body.images rather than the smallImages
                            // that were shown, starting at index tag[1].
                            largeImagesContainer = new LargeImagesContainer(body.images, tag[1]);
                        } else {
                            largeImagesContainer.init(body.images, tag[1]);
                        }
                        // Posting sticky before calling the observer means the container is
                        // already on the bus when the observer reacts, and later subscribers can
                        // still receive it.
                        EventBus.getDefault().postSticky(largeImagesContainer);
                        adapterViewObserver.onItemChildClicked(view, this, tag[0]);
                    }
                }
                break;
        }
    }

    //复制文案
    private void copyText(@NonNull View view) {
        Integer position = (Integer) view.getTag();
        FreshBody freshBody = freshBodyList.get(position);
        // The text is the title plus a newline, then the content, and empty parts are skipped, so
        // a post with neither starts as an empty string.
        String shareText = "";
        if (!TextUtils.isEmpty(freshBody.title)) {
            shareText += freshBody.title + "\n";
        }
        if (!TextUtils.isEmpty(freshBody.content)) {
            shareText += freshBody.content;
        }

        List<Article> articles = freshBody.article;
        // Only the first article is used; a null or empty list counts as no article.
        Article article =articles==null||articles.isEmpty()?null:articles.get(0);


        String shareUrl = "";
        UserContent userContent = UserContent.getUserContent(mContext);
        String shopUrl = userContent.getShopUrl();
        // A link is appended for the article, or else for the first goods item as goodsId plus
        // .html; each is joined to the shop URL by UrlUtil.installUrl. If there is neither, no
        // link line is added.
        if (article != null) {
            shareUrl = UrlUtil.installUrl(shopUrl, article.getUrl());
            shareText += "\n" + shareUrl;
        } else if (freshBody.goods != null && freshBody.goods.size() > 0) {
            shareUrl = UrlUtil.installUrl(shopUrl, freshBody.goods.get(0).goodsId + ".html");
            shareText += "\n" + shareUrl;
        }

        // The assembled text is passed to l.a, and the success toast follows with no check on the
        // result.
        l.a(mContext, (CharSequence) shareText);
        ToastCommom.createToastConfig().ToastShow(mContext, "复制成功");
    }

    //保存图片
    private void downloadImages(@NonNull View view) {
        Integer position = (Integer) view.getTag();
        FreshBody freshBody = freshBodyList.get(position);
        List<String> images = new ArrayList<>();
        List<ImageInfo> imageInfos = freshBody.images;
        // A null image list counts as size zero, and entries with empty URLs are dropped, so only
        // non-empty URLs go on.
        int size = imageInfos == null ? 0 : imageInfos.size();
        for (int i = 0; i < size; i++) {
            String imageUrl = imageInfos.get(i).imageUrl;
            if (!TextUtils.isEmpty(imageUrl)) {
                images.add(imageUrl);
            }
        }
        // When no usable URL remains, nothing starts and no toast is shown; the callbacks below
        // only report start, failure and completion by toast and progress by log.
        if (images.size() > 0) {
            com.lanvovio.templibrary.c.a_2.a(mContext, images, new h() {
                @Override
                public void onStart(f task) {
                    ToastCommom.createToastConfig().ToastShow(BaseCommunityV2Adapter.this.mContext, "正在保存图片");
                }

                @Override
                public void onProgress(long currentCount, long totalCount) {
                    BLog.log(currentCount + ":" + totalCount);
                }

                @Override
                public void onFailure() {
                    ToastCommom.createToastConfig().ToastShow(BaseCommunityV2Adapter.this.mContext, "保存图片失败");
                }

                @Override
                public void onDone() {
                    ToastCommom.createToastConfig().ToastShow(BaseCommunityV2Adapter.this.mContext, "保存图片成功");
                }
            });
        }
    }

    @Override
    public int getCount() {
        return freshBodyList == null ? 0 : freshBodyList.size();
    }

    @Override
    protected View createView(int position) {
        // Inflated with no parent; all content is filled in later by bindItem.
        return View.inflate(mContext, R.layout.item_community_list, null);
    }

    @Override
    protected void bindItem(View itemView, @NonNull ItemViewHolder holder, int position) {
        // The name falls back from nickname to userName to the 游客 default when user info is
        // missing or empty. The head URI stays null when there is no head image.
        FreshBody freshBody = freshBodyList.get(position);
        Uri headUri = null;
        String name = "游客";
        UserInformation userInfo = freshBody.userInfo;
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.headImage)) {
                headUri = Uri.parse(userInfo.headImage);
            }
            if (TextUtils.isEmpty(userInfo.nickname)) {
                if (!TextUtils.isEmpty(userInfo.userName)) {
                    name = userInfo.userName;
                }
            } else {
                name = userInfo.nickname;
            }
        }

        ViewUtil.setSimpleDraweeViewUri(itemView, R.id.sdv_community_head, headUri);
        ViewUtil.setTextViewText(itemView, R.id.tv_community_head, name);

        String time = BnDateUtils.getFreshDate(mContext, Long.valueOf(freshBody.cTime));
        ViewUtil.setTextViewText(itemView, R.id.tv_community_time, time);

        // Counts of 10000 and above are shown in 万 units by num2String.
        ViewUtil.setTextViewText(itemView, R.id.tv_community_praise_num, num2String(freshBody.praiseNum));

        View praiseState = holder.findView(itemView, R.id.iv_community_praise_state);
        praiseState.setSelected(freshBody.currentPraised != 0);  //仅仅表示我是否点赞，不表示是否点击

        //标题
        String title = freshBody.title;
        ViewUtil.setTextViewText(itemView, R.id.tv_community_title, title);
        // An empty title hides the view entirely instead of leaving a blank line above the
        // content.
        if (TextUtils.isEmpty(title)) {
            ViewUtil.setChildViewVisibility(itemView, R.id.tv_community_title, View.GONE);
        } else {
            ViewUtil.setChildViewVisibility(itemView, R.id.tv_community_title, View.VISIBLE);
            ViewUtil.setTextViewText(itemView, R.id.tv_community_title, title);
        }

        //内容
        ViewUtil.setTextViewText(itemView, R.id.tv_community_content, freshBody.content);

        //产生链接
        produceConnectLink(itemView,holder,freshBody);

        //表示图
        List<ImageInfo> smallImages = freshBody.smallImages;
        // The small image list decides the layout, while a tap on an image opens the full images
        // list of the same post.
        produceImages(itemView, holder, smallImages);

        // Position tags are rewritten on every bind, so a rebound view points onClick at its
        // current post.
        holder.setViewTag(itemView,R.id.fl_community_save_pic,Integer.valueOf(position));
        holder.setViewTag(itemView,R.id.fl_community_copy_text,Integer.valueOf(position));
        holder.setViewTag(itemView,R.id.fl_community_share_link,Integer.valueOf(position));
        holder.setViewTag(itemView,R.id.ll_community_praise,Integer.valueOf(position));

        holder.setOnClickListener(itemView, R.id.fl_community_save_pic, this);
        holder.setOnClickListener(itemView, R.id.fl_community_copy_text, this);
        holder.setOnClickListener(itemView, R.id.fl_community_share_link, this);
        holder.setOnClickListener(itemView,R.id.ll_community_praise,this);

    }

    /**
     * Chooses the label from the first article's type: 2, 3 and 4 have their own labels and any
     * other type gets the generic one. Without an article, a label is set if goods exist; with
     * neither, the string stays empty and the link frame is hidden.
     */
    private void produceConnectLink(View itemView, @NonNull ItemViewHolder holder, @NonNull FreshBody freshBody) {
        List<Article> articles = freshBody.article;
        Article article =articles==null||articles.isEmpty()?null:articles.get(0);
        String str = "";
        if (article != null){
            int type = article.getArticleType();
            switch (type) {
                case 2:
                    str = "文章链接";
                    break;
                case 3:
                    str = "直播链接";
                    break;
                case 4:
                    str = "专题链接";
                    break;
                default:
                    str = "链接";
                    break;
            }
        }else if (freshBody.goods != null && freshBody.goods.size() > 0){
            str = "商品链接";
        }
        ViewUtil.setTextViewText(itemView, R.id.tv_community_link, str);
        if (TextUtils.isEmpty(str)){
            ViewUtil.setChildViewVisibility(itemView,R.id.fl_community_link,View.GONE);
        }else {
            ViewUtil.setChildViewVisibility(itemView,R.id.fl_community_link,View.VISIBLE);
        }
    }

    //展示图片
    private void produceImages(View itemView, @NonNull ItemViewHolder holder, @Nullable List<ImageInfo> images) {
        // Three cases: no images hides both areas, exactly one uses the large image, and two or
        // more use the grid. Each branch hides the area it does not use, so nothing left visible
        // by an earlier bind on this view shows through.
        if (images == null || images.size() == 0) {
            closeLargImage(itemView, holder);
            closeImagesRow(itemView, holder);
        } else if (images.size() == 1) {
            closeImagesRow(itemView, holder);
            SimpleDraweeView largeImageView = (SimpleDraweeView) holder.findView(itemView, R.id.sdv_community_largimage);
            largeImageView.setVisibility(View.VISIBLE);
            // Pairs holder.getPosition() with image index 0, the pair onClick expects from image
            // views.
            largeImageView.setTag(new int[]{holder.getPosition(), 0});
            largeImageView.setOnClickListener(this);
            produceLargeImage(itemView, holder, images);
        } else {
            closeLargImage(itemView, holder);
            closeImagesRow(itemView, holder);

            int size = images.size();
            // Rounds up to whole rows of three: 4 images give 4/3 + 1 = 2 rows and 6 give exactly
            // 2. Only three rows are filled, so at most nine images appear.
            int row = size / 3 + (size % 3 > 0 ? 1 : 0);

            if (row > 0) {
                produceImagesRow(itemView, holder, images, 1);
            }
            if (row > 1) {
                produceImagesRow(itemView, holder, images, 2);
            }
            if (row > 2) {
                produceImagesRow(itemView, holder, images, 3);
            }
        }
    }

    //处理单张大图，宽高取自图片地址中的"/宽_高"
    private void produceLargeImage(View itemView, @NonNull ItemViewHolder holder, @NonNull List<ImageInfo> images) {
        ImageInfo imageInfo = images.get(0);
        String imageUrl = imageInfo != null ? imageInfo.imageUrl : null;
        Uri uri = null;
        // The 230 by 160 default is landscape, so a URL without a size gets the normal margin and
        // ratio.
        int width = 230;
        int height = 160;

        if (!TextUtils.isEmpty(imageUrl)) {
            uri = getUri(imageUrl);
            // Matches the last path segment that starts with digits_digits and runs to the end of
            // the string, e.g. .../400_600.jpg gives width 400 and height 600, a portrait image.
            Pattern r = Pattern.compile("/(\\d+)_(\\d+)[a-zA-z0-9_@\\.]+\\z");
            Matcher matcher = r.matcher(imageUrl);
            if (matcher.find()) {
                width = Integer.valueOf(matcher.group(1));
                height = Integer.valueOf(matcher.group(2));
            }
        }

        SimpleDraweeView largeImageView = (SimpleDraweeView) holder.findView(itemView, R.id.sdv_community_largimage);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)largeImageView.getLayoutParams();
        // Portrait images get the large right margin and the Fillet ratio; square and landscape
        // ones get the small margin and 23/16.
        if (width < height) {
            layoutParams.rightMargin = largeImageFilletRight;
            largeImageView.setAspectRatio(largeImageFilletRatio);
        } else {
            layoutParams.rightMargin = largeImageNormalRight;
            largeImageView.setAspectRatio(largeImageNormalRatio);
        }

        largeImageView.setImageURI(uri);

    }

    //地址含两个"@"时去掉最后一个"@"及其后缀
    private Uri getUri(@NonNull String imageUrl) {
        // split drops trailing empty strings, so length 3 means two '@' with text after the last
        // one. For example, a@b@c becomes a@b, while a@b@ and a@b are kept unchanged.
        return TextUtils.isEmpty(imageUrl) ? null :
                Uri.parse(imageUrl.split("\\@").length==3?imageUrl.substring(0,imageUrl.lastIndexOf("@")):imageUrl);
    }

    //处理多宫格
    private void produceImagesRow(View mainView, @NonNull ItemViewHolder holder, @NonNull List<ImageInfo> images, int rowNum) {
        View inflate;
        // star is the index in the whole list of this row's first image: 0, 3 or 6 for rows 1 to
        // 3.
        int star = (rowNum - 1) * 3;
        switch (rowNum) {
            case 1:
                inflate = holder.findView(mainView, R.id.item_community_images_row1);
                break;
            case 2:
                inflate = holder.findView(mainView, R.id.item_community_images_row2);
                break;
            case 3:
                inflate = holder.findView(mainView, R.id.item_community_images_row3);
                break;
            default:
                return;
        }
        inflate.setVisibility(View.VISIBLE);
        // All three cells are hidden first, so a row with fewer than three images shows no cells
        // left over from an earlier bind.
        closeImagesColumn(inflate);
        produceImagesColumn(inflate, images, star, star, holder.getPosition());
    }

    //递归展示图片
    private void produceImagesColumn(View inflateView, @NonNull List<ImageInfo> images, int star, int index, int pos) {
        BLog.log("star:" + star + "|index:" + index);
        // Recursion stops at the end of the list, or through the default case once index reaches
        // star + 3, so each row call fills at most three cells.
        if (index < images.size()) {
            SimpleDraweeView imageView;
            switch (index - star + 1) {
                case 1:
                    imageView = (SimpleDraweeView) ViewUtil.findChildView(inflateView, R.id.sdv_community_images_rows1);
                    break;
                case 2:
                    imageView = (SimpleDraweeView) ViewUtil.findChildView(inflateView, R.id.sdv_community_images_rows2);
                    break;
                case 3:
                    imageView = (SimpleDraweeView) ViewUtil.findChildView(inflateView, R.id.sdv_community_images_rows3);
                    break;
                default:
                    return;
            }
            ImageInfo imageInfo = images.get(index);
            Uri uri = imageInfo != null && !TextUtils.isEmpty(imageInfo.imageUrl) ? getUri(imageInfo.imageUrl) : null;

            imageView.setImageURI(uri);
            imageView.setVisibility(View.VISIBLE);
            // The tag is {post position, image index in the whole list}, the same pair onClick
            // uses to open the images list.
            imageView.setTag(new int[]{pos, index});
            imageView.setOnClickListener(this);

            produceImagesColumn(inflateView, images, star, index + 1, pos);
        }
    }

    //关闭列
    private void closeImagesColumn(View row) {
        ViewUtil.findChildView(row, R.id.sdv_community_images_rows1).setVisibility(View.GONE);
        ViewUtil.findChildView(row, R.id.sdv_community_images_rows2).setVisibility(View.GONE);
        ViewUtil.findChildView(row, R.id.sdv_community_images_rows3).setVisibility(View.GONE);
    }

    //关闭行
    private void closeImagesRow(View itemView, @NonNull ItemViewHolder holder) {
        ViewUtil.setChildViewVisibility(itemView, R.id.item_community_images_row1, View.GONE);
        ViewUtil.setChildViewVisibility(itemView, R.id.item_community_images_row2, View.GONE);
        ViewUtil.setChildViewVisibility(itemView, R.id.item_community_images_row3, View.GONE);
    }

    //关闭大图
    private void closeLargImage(View itemView, @NonNull ItemViewHolder holder) {
        ViewUtil.setChildViewVisibility(itemView, R.id.sdv_community_largimage, View.GONE);
    }

    /*
       * 获取传入的数字的带‘万’的表示形式
       * */
    @NonNull
    private String num2String(int num) {
        // Integer division truncates: 25000 gives 2万, 9999 stays 9999, and negative counts fall
        // through to the plain number.
        int i = num / 10000;
        return i > 0 ? (i + "万") : String.valueOf(num);
    }


}
