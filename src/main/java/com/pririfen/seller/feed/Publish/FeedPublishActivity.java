/*
 * Screen for composing a feed post, either new or prefilled from an existing one, with text, up to
 * nine images and at most one linked goods item. All draft state lives in mPublishContract: the
 * image grid adapter is built on its images container, and its goods container holds the linked
 * item. Images come from a bottom menu (camera or album) or are edited in a browse screen, and
 * each result arrives in onActivityResult under its own request code. Sending checks the contract
 * and hands it to PublishTask, and the page closes itself when an ACTION_PUBLISH broadcast arrives
 * while it is started.
 */
package com.pririfen.seller.feed.Publish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsListBean;
import com.pririfen.seller.feed.connectgoods.ConnectGoodsActivity;
import com.pririfen.seller.httpV3.model.feed.FeedData;
import com.pririfen.seller.httpV3.model.feed.FeedDataUpdate;
import com.pririfen.seller.httpV3.model.feed.GoodsBody;
import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.ui.activity.BnAbovePageActivity;
import com.pririfen.seller.ui.activity.ImageBrowsV2Activity;
import com.pririfen.seller.ui.adapter.BnBaseAdapter;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.ui.adapter.FeedImagesV2Adapter;
import com.pririfen.seller.ui.content.ConnectGoodsListContent;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedPublishActivity extends BnAbovePageActivity implements
        View.OnClickListener, IActivityLauncher {
    // images
    private static final int REQUEST_CODE_IMAGES_CAMERA = 1000;
    /**
     * Each picker or sub-screen has its own request code so onActivityResult can tell which result
     * came back; the values only need to differ from one another.
     */
    private static final int REQUEST_CODE_IMAGES_PHOTOS = 2000;
    private static final int REQUEST_CODE_IMAGES_BROWS = 4000;
    private static final int REQUEST_CODE_SELECT_GOODS = 3000;
    // child
    private IntentFilter mFilter;
    /**
     * Created on the first onStart and reused after that; it is registered on every start and
     * unregistered on every stop, so the page only reacts to broadcasts between those calls.
     */
    private MyReceiver mReceiver;
    /**
     * Created in produceImages; initData, the menu and onActivityResult all use it, so they depend
     * on createSuccessView having run first.
     */
    private FeedImagesV2Adapter imagesV2Adapter;
    /**
     * Built the first time the menu is needed and reused after that.
     */
    private BnDialog publishDialog;
    EditText et_feed_idea;
    TextView tv_publish_edit_tip;

    /**
     * Holds the draft's text, images, linked goods and news id; created in the constructor so it
     * exists before any view is built.
     */
    @NonNull
    private MyPublishContract mPublishContract;

    /**
     * Intent keys for prefilling: EXTRA_FRESH_BODY carries a FeedData to edit, EXTRA_NEWS_ID its
     * id, and EXTRA_IMAGES a list of image paths that replaces any images taken from the body.
     */
    public static String EXTRA_IMAGES = "images";
    public static String EXTRA_FRESH_BODY = "freshBody";
    public static String EXTRA_NEWS_ID = "newsId";
    /**
     * True while the text box is empty; the text watcher in produceContent keeps it current.
     */
    boolean isEmptyContent;
    private TextView mTvPublishAddressAdd;

    public FeedPublishActivity() {
        super();
        mPublishContract = new MyPublishContract();
        // A post holds at most 9 images, as many as the album picker allows.
        mPublishContract.getImagesContainer().setLimit(9);
        // Starts true because the text box starts empty.
        isEmptyContent = true;
    }


    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_send:
                publishFeed();
                break;
            case R.id.rl_publish_connect_goods_title:
                // Clears the shared goods selection before opening the picker, so on return
                // onActivityResult only sees what was picked during this visit.
                ConnectGoodsListContent.getInstance().setdata(null);
                Intent intent = new Intent(getBaseContext(), ConnectGoodsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_GOODS);
                break;
            case R.id.iv_clear:
                // Passing null drops the linked goods and hides its panel.
                setConnectGoods(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The filter matches only ACTION_PUBLISH in CATEGORY_FRESH_DATA, so the praise, collect
        // and delete broadcasts are not delivered here.
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
            mFilter = new IntentFilter();
            mFilter.addCategory(FeedDataUpdate.CATEGORY_FRESH_DATA);
            mFilter.addAction(FeedDataUpdate.ACTION_PUBLISH);
        }
        registerReceiver(mReceiver, mFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onStart; the two run once per start/stop cycle.
        unregisterReceiver(mReceiver);
    }

    @Override
    public View createAboveView() {
        View contentView = View.inflate(getApplicationContext(),
                R.layout.layout_fresh_publish_titlebar, null);
        ViewUtil.setChildViewOnClickListener(contentView, R.id.tv_cancel, this);
        ViewUtil.setChildViewOnClickListener(contentView, R.id.tv_send, this);
        return contentView;
    }

    @Override
    public View createSuccessView() {
        // The three parts are built in this order, and produceConnnectGoods must have run before
        // setConnectGoods is called, because it looks up the views that setConnectGoods shows and
        // hides.
        View contentView = View.inflate(getApplicationContext(),
                R.layout.layout_publishfeed_v2, null);
        // 1.produce content
        produceContent(contentView);
        // 2.produce images
        produceImages(contentView);
        // 3.produce goods.
        produceConnnectGoods(contentView);
        return contentView;
    }

    private void produceContent(View parent) {
        et_feed_idea = (EditText) findView(parent, R.id.et_feed_idea);
        tv_publish_edit_tip = (TextView) findView(parent, R.id.tv_publish_edit_tip);

        et_feed_idea.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The flag is recomputed from the box's whole length on each change, not from the
                // change arguments.
                if (et_feed_idea.length() == 0) {
                    isEmptyContent = true;
                } else {
                    isEmptyContent = false;
                }

                int maxInputIdeaLength = 140;
                // %1d and %2d set minimum widths, not argument indexes, so five characters show as
                // "(5/140)".
                String strDisplay = String.format("(%1d/%2d)",
                        et_feed_idea.length(), maxInputIdeaLength);
                tv_publish_edit_tip.setText(strDisplay);

                // The toast fires on every change while the length is 140 or more; this watcher
                // does not trim the text.
                if (et_feed_idea.length() >= maxInputIdeaLength) {
                    DVDToastUtil.toastLong("最多输入" + maxInputIdeaLength
                            + "个字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void produceImages(View parent) {
        final GridView gvImages = (GridView) ViewUtil.findChildView(parent,
                R.id.gv_feed_images);
        BnBaseAdapter.IAdapterViewObserver adapterViewObserver = new BnBaseAdapter.IAdapterViewObserver() {
            @Override
            public boolean onItemAppear(BnBaseAdapter pAdapter,
                                        BnViewHolder pViewHolder, int pPosition) {
                return false;
            }

            @Override
            public void onItemClicked(BnBaseAdapter pAdapter,
                                      BnViewHolder pViewHolder, int pPosition) {
            }

            @Override
            public void onItemChildClicked(View pView, BnBaseAdapter pAdapter,
                                           int pPosition) {
                final IDataContainer<String> imagesContainer = imagesV2Adapter
                        .getImageContainer();
                // A tap counts as the last slot when the container is empty or the position equals
                // the image count; with 3 images, positions 0 to 2 open the browser and position 3
                // opens the menu, and with no images any position opens the menu.
                boolean lastIndex = (imagesContainer.size() > 0 && imagesContainer
                        .size() != pPosition) ? false : true;
                // 只有在最后一个的时候才需要去弹出菜单.
                // 选择集合.
                mPublishContract.getGoodsContainer().setCurIndex(pPosition);
                if (lastIndex) {
                    showMenu();
                } else {
                    showImageBrowse(pPosition);
                }
            }
        };
        final IDataContainer<String> imagesContainer = mPublishContract
                .getImagesContainer();
        imagesV2Adapter = new FeedImagesV2Adapter(imagesContainer, this,
                adapterViewObserver);
        gvImages.setAdapter(imagesV2Adapter);
    }

    /**
     * Passes the whole image list to the browser as both the browse list and the selected list,
     * together with the limit and the tapped position; the selection it returns replaces the
     * images in onActivityResult under REQUEST_CODE_IMAGES_BROWS.
     */
    public void showImageBrowse(int pPosition) {
        BLog.log("showImageBrowse...position:" + pPosition);
        Intent intent = new Intent(this, ImageBrowsV2Activity.class);
        IDataContainer<String> imagesContainer = mPublishContract
                .getImagesContainer();
        List<String> stringList = imagesContainer.toList();
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        ArrayList<String> images = new ArrayList<String>(stringList);
        intent.putExtra(ImageBrowsV2Activity.IMAGE_MAX_SELECT, imagesContainer.limit());
        intent.putExtra(ImageBrowsV2Activity.IMAGE_POSITION, pPosition);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_BROWSE,
                images);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_SELECTED,
                images);
        startActivityForResult(intent, REQUEST_CODE_IMAGES_BROWS);
    }

    private void showMenu() {
        // The dialog is created once, and show is skipped while it is already on screen, so a
        // repeated tap does not show it twice.
        if (publishDialog == null) {
            publishDialog = BnDialogGenerator.createBottomDialog(this,
                    R.layout.pop_publish_view,
                    new OnBnDialogViewClickListener() {
                        @Override
                        public boolean onClick(final @NonNull View v) {
                            switch (v.getId()) {
                                case R.id.id_take_photo_now:
                                    // The photo is read back in onActivityResult from the file
                                    // that ImagesGetter.getCacheFile returns.
                                    ImagesGetter.takePoto(FeedPublishActivity.this, FeedPublishActivity.this,
                                            REQUEST_CODE_IMAGES_CAMERA);
                                    break;
                                case R.id.id_share_photo_collection:
                                    List<String> selectedCollections = imagesV2Adapter
                                            .getImageContainer().toList();
                                    // The current images go to the album as a preselection, or
                                    // null when there are none; the album's result later replaces
                                    // the whole list instead of adding to it.
                                    ArrayList<String> al = (selectedCollections != null && selectedCollections.size() > 0) ? new ArrayList<String>(
                                            selectedCollections)
                                            : null;
                                    ImagesGetter.fromPhotos(FeedPublishActivity.this, FeedPublishActivity.this,
                                            REQUEST_CODE_IMAGES_PHOTOS, al,
                                            9);
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                    }, R.id.id_take_photo_now,
                    R.id.id_share_photo_collection, R.id.id_cancle);
        }
        if (!publishDialog.isShowing()) {
            publishDialog.show();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 商品更换
    //////////////////////////////////////////////////////////////////////////////
    private View mFlPublishLink;
    private View mFlConnection;
    private SimpleDraweeView mSdvConnection;
    private TextView mTvConnectionDesc;
    private TextView mTvConnectionPrice;

    private void produceConnnectGoods(View contentView) {
        // Only looks up views and attaches click listeners; the goods panel stays hidden until
        // setConnectGoods shows it.
        mFlPublishLink = ViewUtil.findChildView(contentView, R.id.fl_publish_link);
        View flConnectionTitle = ViewUtil.findChildView(contentView, R.id.rl_publish_connect_goods_title);
        mFlConnection = ViewUtil.findChildView(contentView, R.id.fl_freshdetail_connection);
        mSdvConnection = (SimpleDraweeView) ViewUtil.findChildView(contentView, R.id.sdv_freshdetail_connection);
        mTvConnectionDesc = (TextView) ViewUtil.findChildView(contentView, R.id.tv_freshdetail_connection_desc);
        mTvConnectionPrice = (TextView) ViewUtil.findChildView(contentView, R.id.tv_freshdetail_connection_price);
        mTvPublishAddressAdd = (TextView) ViewUtil.findChildView(contentView, R.id.tv_publish_address_add);
        View clearView = ViewUtil.findChildView(contentView, R.id.iv_clear);
        // 默认是没有的
        mFlConnection.setVisibility(View.GONE);
        // 监听
        flConnectionTitle.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }


    @Override
    protected void afterInitView() {
        super.afterInitView();
        // When a FeedData is passed, its text, first goods item, images and the news id are loaded
        // into the views and the contract.
        FeedData feedBody = (FeedData) getIntent().getSerializableExtra(EXTRA_FRESH_BODY);
        if (feedBody != null) {
            initData(feedBody);
        }
        // A non-empty image list from the intent is applied after initData, so it replaces the
        // post's images instead of adding to them; an empty or missing list leaves them as they
        // are.
        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images != null && images.size() > 0) {
            final IDataContainer<String> imagesContainer = mPublishContract.getImagesContainer();
            imagesContainer.clear();
            for (String imageUrl : images) {
                imagesContainer.add(imageUrl);
            }
        }
    }

    public void initData(@NonNull final FeedData pFeed) {
        // Does nothing until the views exist, because it writes into the text box, the goods panel
        // and the image adapter.
        if (!isPostInitView()) {
            return;
        }
        // 1.get data
        final String newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
        // 2.handle
        et_feed_idea.setText(pFeed.content);
        if (pFeed.goods != null && pFeed.goods.size() > 0) {
            // Only the post's first goods item is linked, since the goods container holds one item
            // at most.
            setConnectGoods(pFeed.goods.get(0));
        }

        if (pFeed.images != null && pFeed.images.size() > 0) {
            final IDataContainer<String> imagesContainer = imagesV2Adapter.getImageContainer();
            // The post's images replace the current list, and the adapter is refreshed so the grid
            // shows them.
            imagesContainer.clear();
            for (ImageInfo info : pFeed.images) {
                imagesContainer.add(info.imageUrl);
            }
            imagesV2Adapter.notifyDataSetChanged();
        }
        mPublishContract.getPublishContent().setNewsId(newsId);
    }

    // 设置关联商品。
    private void setConnectGoods(@Nullable GoodsBody goods) {
        // Always clears first, so the goods container holds zero or one item; null means remove
        // the link.
        mPublishContract.getGoodsContainer().clear();
        if (goods != null) {
            mPublishContract.getGoodsContainer().add(goods);
            // 1.更换。
            mFlConnection.setVisibility(View.VISIBLE);
            mFlPublishLink.setVisibility(View.VISIBLE);
            FrescoUtil.loadHttpImage(mSdvConnection, goods.goodsImage);
            mTvConnectionDesc.setText(goods.goodsName);
            // The price is shown with a yuan sign in front, so a priceDesc of "12.50" shows as
            // "￥12.50".
            mTvConnectionPrice.setText("￥" + goods.priceDesc);
            // The title label switches to 更换 while goods are linked and back to 添加 in the else
            // branch.
            mTvPublishAddressAdd.setText("更换");
        } else {
            // 1.添加
            mFlPublishLink.setVisibility(View.GONE);
            mFlConnection.setVisibility(View.GONE);
            mTvPublishAddressAdd.setText("添加");
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a FeedDataUpdate payload are ignored, even when the action
            // matches.
            FeedDataUpdate publishModel = (FeedDataUpdate) intent
                    .getSerializableExtra(FeedDataUpdate.EXTRA_FRESH_DATA_UPDATE);
            if (publishModel == null)
                return;
            String action = intent.getAction();

            // Any ACTION_PUBLISH that carries a payload closes the page; the payload is not
            // compared with this draft.
            if (TextUtils.equals(action, FeedDataUpdate.ACTION_PUBLISH)) {
                // 关闭页面.
                FeedPublishActivity.this.finish();
            }
        }
    }

    private void publishFeed() {
        // Returns at once while a load is in progress, so repeated taps on send do not start a
        // second publish.
        if (isOnLoading()) {
            return;
        }
        // 1.prepare content
        mPublishContract.getPublishContent().setTextContent(et_feed_idea.getText()
                .toString());
        // 2.check。
        if (!mPublishContract.checkBeforePublish()) {
            DVDToastUtil.toastLong(mPublishContract.getErrorMsg());
            return;
        }
        // 3.publish
        new PublishTask(getApplicationContext(), getPage()).publish(mPublishContract);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch handles one request code; results for any other code are left to the super
        // call.
        if (requestCode == REQUEST_CODE_IMAGES_PHOTOS) {
            // 相册。
            if (100 == resultCode) {
                // Only result code 100 is handled here; the album's list of paths replaces the
                // current images as a whole, and a null or empty list leaves them unchanged.
                ArrayList<String> imagePathList = data
                        .getStringArrayListExtra("com.pririfen.seller.OUTPUT_IMAGES");
                if (imagePathList != null && imagePathList.size() > 0) {
                    IDataContainer<String> imagesContainer = imagesV2Adapter.getImageContainer();
                    imagesContainer.clear();
                    for (int i = 0; i < imagePathList.size(); i++) {
                        imagesContainer.add(imagePathList.get(i));
                    }
                    imagesV2Adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGES_CAMERA) {
            // camera
            File cacheFile = ImagesGetter.getCacheFile(getApplicationContext());
            // On RESULT_OK the photo is appended to the existing images instead of replacing them;
            // on any other result the cached file is deleted if it exists.
            if (Activity.RESULT_OK == resultCode) {
                // return camera
                if (cacheFile != null && cacheFile.exists()) {
                    IDataContainer<String> imageContainer = imagesV2Adapter
                            .getImageContainer();
                    if (imageContainer != null) {
                        imageContainer.add(cacheFile.getAbsolutePath());
                        imagesV2Adapter.notifyDataSetChanged();
                    }
                } else {
                    BLog.nLoge(getClass(), "file is not exists");
                }
            } else {
                // delete cache image.
                if (cacheFile != null && cacheFile.exists()) {
                    cacheFile.delete();
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGES_BROWS) {
            // Only result code 100 counts; the images are cleared first and then refilled from
            // IMAGE_SELECTED, so a null list leaves the post with no images.
            if (100 == resultCode) {
                // 浏览图片返回。
                IDataContainer<String> imageContainer = mPublishContract
                        .getImagesContainer();
                imageContainer.clear();
                // 浏览选择的图片。
                ArrayList<String> browseImageSelect = data
                        .getStringArrayListExtra(ImageBrowsV2Activity.IMAGE_SELECTED);
                final int size = (browseImageSelect == null ? 0 : browseImageSelect.size());
                for (int i = 0; i < size; i++) {
                    imageContainer.add(browseImageSelect.get(i));
                }
                imagesV2Adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_SELECT_GOODS) {
            // add goods.
            ConnectGoodsListContent goodsListContent = ConnectGoodsListContent
                    .getInstance();
            // The goods picker returns its choice through the ConnectGoodsListContent singleton,
            // not through the result intent, and resultCode is not checked; an empty list leaves
            // the current goods alone.
            List<GoodsListBean> goodsListBeans = goodsListContent
                    .getGoodsListBeans();
            if (goodsListBeans.size() > 0) {
                // Only the first picked entry is used; its fields are copied into a new GoodsBody,
                // with the goods id passed through String.valueOf.
                CollectGoodsDataListBean collectGoodsDataListBean = goodsListBeans
                        .get(0).getCollectGoodsDataListBean();
                GoodsBody body = new GoodsBody();
                body.goodsId = String.valueOf((collectGoodsDataListBean
                        .getGoodsId()));
                body.priceDesc = collectGoodsDataListBean.getPriceDesc();
                body.goodsName = collectGoodsDataListBean.getGoodsName();
                body.shortName = collectGoodsDataListBean.getShortName();
                body.goodsImage = collectGoodsDataListBean.getGoodsImage();
                final IDataContainer<GoodsBody> goodsContainer = mPublishContract.getGoodsContainer();
                goodsContainer.clear();
                goodsContainer.add(body);
                setConnectGoods(body);
                // The shared selection is reset once it has been used, so a later return without a
                // new pick does not link the same goods again.
                goodsListContent.setdata(null);
            }
        }
    }
}
