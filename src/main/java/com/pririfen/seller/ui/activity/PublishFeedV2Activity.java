/*
 * Builds a screen for writing a new feed post or editing an existing one: a text body, a grid of
 * images and at most one linked goods item, all kept in one MyPublishContract that PublishTask
 * sends when Send is tapped. Images arrive from the camera (request 1000), the album picker
 * (request 2000) or the image browser (request 4000), and goods arrive from the goods list screen
 * (request 3000) or from sticky EventBus events. Each event handler returns early until
 * isPostInitView reports that the views exist. A handled event is then removed so it is not
 * delivered again.
 */
package com.pririfen.seller.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvovio.templibrary.Common.UI.a.a_2;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsListBean;
import com.pririfen.seller.bean.collect.GoodsBean;
import com.pririfen.seller.bean.community.FreshBody;
import com.pririfen.seller.bean.community.GoodsBody;
import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.mvp.UtilityMVP.Community.FreshDataUpdate;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.mvp.UtilityMVP.Publish.ImagesGetter;
import com.pririfen.seller.mvp.UtilityMVP.Publish.MyPublishContract;
import com.pririfen.seller.mvp.UtilityMVP.Publish.PublishTask;
import com.pririfen.seller.ui.adapter.FeedImagesV2Adapter;
import com.pririfen.seller.ui.content.ConnectGoodsListContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

/**
 * 类描述:publish new feed
 */
public class PublishFeedV2Activity  extends a_2 implements View.OnClickListener, IActivityLauncher {

    /**
     * Shared state for the whole screen: the text, the images container, the goods container and
     * the news id. The adapter, the event handlers and publishFeed all read and write this one
     * object.
     */
    @NonNull
    MyPublishContract publishContract = new MyPublishContract();

    /**
     * True while the editor holds no characters. It starts true for the empty editor and is
     * recomputed on every text change.
     */
    boolean isEmptyContent = true;
    /**
     * Set only when the incoming feed's newsId equals the "news_id" intent extra. It is never
     * reset to false.
     */
    boolean isEdit;

    EditText et_feed_idea;
    TextView tv_publish_edit_tip;

    /**
     * Built in produceImages over publishContract's images container. Code that changes the images
     * through getImageContainer() then calls notifyDataSetChanged so the grid redraws.
     */
    private FeedImagesV2Adapter imagesV2Adapter;

    View fl_publish_link;
    View rl_publish_connect_goods_title;//连接商品
    View fl_freshdetail_connection;//已连接的item
    SimpleDraweeView sdv_freshdetail_connection; //商品图片
    TextView tv_freshdetail_connection_desc;//名称
    TextView tv_freshdetail_connection_price;//价格
    TextView tv_publish_address_add;//添加地址
    View iv_clear;



    /**
     * Created on the first call to showMenu and reused after that, so the listener is attached
     * only once.
     */
    private BnDialog publishDialog;

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_send:
                publishFeed();
                break;
            case R.id.rl_publish_connect_goods_title://添加连接
                // Clears the shared singleton selection before launching, so a stale pick cannot
                // be read back in the request-3000 branch of onActivityResult.
                ConnectGoodsListContent.getInstance().setdata(null);
                startActivityForResult(new Intent(getBaseContext(), ConnectGoodsActivity.class), 3000);
                break;
            case R.id.iv_clear:// clear connected
                // Passing null empties the goods container and hides both link views.
                setConnectGoods(null);
                break;
            default:
                break;
        }
    }

    @Override
    public View createAboveView() {
        // The title bar's cancel button finishes the screen and its send button runs publishFeed,
        // both through onClick.
        View aboveView = View.inflate(getApplicationContext(), R.layout.layout_fresh_publish_titlebar, null);
        ViewUtil.setChildViewOnClickListener(aboveView, R.id.tv_cancel, this);
        ViewUtil.setChildViewOnClickListener(aboveView, R.id.tv_send, this);
        return aboveView;
    }

    @Override
    public View createSuccessView() {
        View successView = View.inflate(getApplicationContext(), R.layout.layout_publishfeed_v2, null);
        // Each produce step looks up its own child views. produceImages must run before anything
        // uses imagesV2Adapter.
        produceContent(successView);
        produceImages(successView);
        produceConnnectGoods(successView);
        return successView;
    }

    private void produceContent(View successView) {
        et_feed_idea = (EditText) findChildViewById(successView, R.id.et_feed_idea);
        tv_publish_edit_tip = (TextView) findChildViewById(successView, R.id.tv_publish_edit_tip);
        et_feed_idea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the field's length, not from the change arguments, so the value
                // reflects the whole text.
                isEmptyContent = et_feed_idea.length() == 0;
                String tip = String.format("", et_feed_idea.length(), 140);
                tv_publish_edit_tip.setText(tip);
                // Only shows a warning at 140 characters or more; nothing here cuts the text.
                if (et_feed_idea.length() >= 140) {
                    ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "最多输入140个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void produceImages(View successView) {
        GridView gv_feed_images = (GridView) ViewUtil.findChildView(successView, R.id.gv_feed_images);
        ClickableItemAdapter.ItemListener itemClickListener = new ClickableItemAdapter.ItemListener() {
            @Override
            public boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {

            }

            @Override
            public void onItemChildClicked(View childView, ClickableItemAdapter adapter, int position) {
                IDataContainer<String> container = imagesV2Adapter.getImageContainer();
                // the slot after the last image (or an empty grid) opens the add-image menu
                boolean isShowMenuPos = container.size() <= 0 || container.size() == position;
                publishContract.getGoodsContainer().setCurIndex(position);
                // With 3 images, positions 0 to 2 open the browser and position 3 opens the add
                // menu; with no images, position 0 opens the menu.
                if (!isShowMenuPos) {
                    showImageBrowse(position);
                } else {
                    showMenu();
                }
            }
        };

        // The adapter gets the contract's images container, this activity as launcher, and the
        // listener above for child clicks.
        imagesV2Adapter = new FeedImagesV2Adapter(publishContract.getImagesContainer(), this, itemClickListener);
        gv_feed_images.setAdapter(imagesV2Adapter);
    }

    /**
     * Sends the full image list as both the browse list and the selected list. The request-4000
     * result only redraws the grid.
     */
    public void showImageBrowse(int position) {
        BLog.log("showImageBrowse...position:" + position);
        Intent intent = new Intent(this, ImageBrowsV2Activity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only ArrayList.
        ArrayList<String> allImages = new ArrayList<>(publishContract.getImagesContainer().toList());
        intent.putExtra(ImageBrowsV2Activity.IMAGE_MAX_SELECT, publishContract.getGoodsContainer().limit());
        intent.putExtra(ImageBrowsV2Activity.IMAGE_POSITION, position);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_BROWSE, allImages);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_SELECTED, allImages);
        startActivityForResult(intent, 4000);
    }

    private void showMenu() {
        if (publishDialog == null) {
            publishDialog = BnDialogGenerator.createBottomDialog(this, R.layout.pop_publish_view, new OnBnDialogViewClickListener() {
                @Override
                public boolean onClick(@NonNull View v) {
                    switch (v.getId()) {
                        case R.id.id_take_photo_now: // pop for capture
                            // Request 1000. The captured photo is read back from ImagesGetter's
                            // cache file in onActivityResult.
                            ImagesGetter.takePoto(PublishFeedV2Activity.this, PublishFeedV2Activity.this, 1000);
                            break;
                        case R.id.id_share_photo_collection:// pop for choose from album
                            List<String> allImages = imagesV2Adapter.getImageContainer().toList();
                            // Passes a copy of the current images, or null when there are none
                            // yet.
                            ArrayList<String> cacheImages = allImages != null && allImages.size() > 0 ? new ArrayList<>(allImages) : null;
                            ImagesGetter.fromPhotos(PublishFeedV2Activity.this, PublishFeedV2Activity.this, 2000, cacheImages, 9);// start page with params
                            break;
                    }
                    return true;
                }
            }, new int[]{});
        }

        // Checked so that a second tap while the dialog is open does not call show again.
        if (!publishDialog.isShowing()) {
            publishDialog.show();
        }
    }

    private void produceConnnectGoods(View successView) {
        fl_publish_link = ViewUtil.findChildView(successView, R.id.fl_publish_link);//连接视图容器
        rl_publish_connect_goods_title = ViewUtil.findChildView(successView, R.id.rl_publish_connect_goods_title);//连接商品按钮
        fl_freshdetail_connection = ViewUtil.findChildView(successView, R.id.fl_freshdetail_connection);
        sdv_freshdetail_connection = (SimpleDraweeView) ViewUtil.findChildView(successView, R.id.sdv_freshdetail_connection);
        tv_freshdetail_connection_desc = (TextView) ViewUtil.findChildView(successView, R.id.tv_freshdetail_connection_desc);
        tv_freshdetail_connection_price = (TextView) ViewUtil.findChildView(successView, R.id.tv_freshdetail_connection_price);
        tv_publish_address_add = (TextView) ViewUtil.findChildView(successView, R.id.tv_publish_address_add);//添加地址
        iv_clear = ViewUtil.findChildView(successView, R.id.iv_clear);
        // The connected-goods panel stays hidden until setConnectGoods receives a goods item.
        fl_freshdetail_connection.setVisibility(View.GONE);
        rl_publish_connect_goods_title.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        registerEventBus();
    }

    @Override
    protected void initData() {
    }

    /**
     * init data of a feed to edit.
     * the params define the information of edit feed!!!
     */
    public void initData(@NonNull FreshBody body) {
        BLog.log("initData...|newsId:" + body.newsId);
        // Returns without loading when the views are not built yet, because the lines below use
        // et_feed_idea and imagesV2Adapter.
        if (!isPostInitView()) {
            return;
        }

        String pageId = getIntent().getStringExtra("news_id");
        // TextUtils.equals treats two nulls as equal, so a body without newsId on a screen without
        // the extra also counts as edit.
        if (TextUtils.equals(body.newsId,pageId)) { //make sure this page is for edit aciton
            isEdit = true;
        }
        et_feed_idea.setText(body.content);
        if (body.goods != null && body.goods.size() > 0) {
            setConnectGoods(body.goods.get(0));// 绑定
        }
        if (body.images != null && body.images.size() > 0) {
            IDataContainer<String> imageContainer = imagesV2Adapter.getImageContainer();
            // Replaces the current images instead of appending, so reloading the same feed does
            // not duplicate them.
            imageContainer.clear();
            for (ImageInfo imageInfo : body.images) {
                imageContainer.add(imageInfo.imageUrl);
            }
            imagesV2Adapter.notifyDataSetChanged();
        }

        // Stores the intent's id even when it did not match. getStringExtra gives null when the
        // extra is absent.
        publishContract.getPublishContent().setNewsId(pageId);
        removeStickEvent(body);
    }

    /**
     * init data from the EventBus....
     *
     * @param container photos 从系统相册选的||从连接商品界面选择产品
     */
    @Subscribe(sticky = true)
    public void initData(@NonNull IDataContainer container) {
        // On early return the event is not removed, so it stays sticky and can be delivered again
        // later.
        if (!isPostInitView()) {
            return;
        }

        // The option name chooses the branch. Containers with any other name are ignored and left
        // sticky.
        if ("skan".equals(container.getOptionName())) {
            IDataContainer<String> imagesContainer = publishContract.getImagesContainer();
            imagesContainer.clear();
            int size = container.size();
            for (int i = 0; i < size; i++) {
                // Each element is cast to String, replacing the whole list. The grid is not
                // redrawn here; the request-2000 branch of onActivityResult does that for result
                // 100.
                imagesContainer.add((String) container.get(i));
            }
            removeStickEvent(container);
        } else if ("goods".equals(container.getOptionName())) {
            // Only the first goods item is used, because the screen links at most one.
            if (container.size() > 0) {
                setConnectGoods((GoodsBody) container.get(0));// 绑定
            }
            removeStickEvent(container);
        }
    }

    @Subscribe(sticky = true)
    public void onFreshUpdate(@NonNull FreshDataUpdate freshUpdate) {
        int state = freshUpdate.getState();
        // A publish state closes this screen. That event is not removed here.
        if (state == FreshDataUpdate.state_pulish) {
            finish();
        } else if (state == FreshDataUpdate.state_edit) {
            // Loads the edited feed through initData(FreshBody), which removes the body event. The
            // wrapper event is removed as well.
            initData(freshUpdate.getBody());
            removeStickEvent(freshUpdate);
        }
    }

    private void setConnectGoods(@Nullable GoodsBody goodsBody) {
        // Clearing first keeps the container at zero or one item, whether goods is set or removed.
        publishContract.getGoodsContainer().clear();
        if (goodsBody != null) {
            publishContract.getGoodsContainer().add(goodsBody);

            fl_freshdetail_connection.setVisibility(View.VISIBLE);
            fl_publish_link.setVisibility(View.VISIBLE);
            FrescoUtil.loadHttpImage(sdv_freshdetail_connection, goodsBody.goodsImage);
            tv_freshdetail_connection_desc.setText(goodsBody.goodsName);
            tv_freshdetail_connection_price.setText("" + goodsBody.priceDesc);
            tv_publish_address_add.setText("");

        } else {
            fl_publish_link.setVisibility(View.GONE);
            fl_freshdetail_connection.setVisibility(View.GONE);
            tv_publish_address_add.setText("");

        }
    }


    private void publishFeed() {
        // Ignores Send while loading, so repeated taps cannot start a second PublishTask.
        if (!isOnLoading()) {
            // The current text is copied into the contract before validation, so
            // checkBeforePublish sees what is on screen.
            publishContract.getPublishContent().setTextContent(et_feed_idea.getText().toString());
            if (!publishContract.checkBeforePublish()) {
                // When validation fails, the contract's own error message is shown and nothing is
                // sent.
                ToastCommom.createToastConfig().ToastShow(getApplicationContext(),publishContract.getErrorMsg());
            } else {
                new PublishTask(getApplicationContext(), publishContract, getPage()).publish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album picker sends its images by sticky event. Only result 100 redraws the grid
        // here.
        if (requestCode == 2000 && resultCode == 100) {
            imagesV2Adapter.notifyDataSetChanged();
        } else if (requestCode == 1000) {// take photo
            // Camera path: on RESULT_OK the cache file's absolute path is appended as a new image.
            // Any other result deletes the file so no partial capture remains.
            File cacheFile = ImagesGetter.getCacheFile(getApplicationContext());
            if (resultCode == Activity.RESULT_OK) {
                if (cacheFile != null && cacheFile.exists()) {
                    IDataContainer<String> imageContainer = imagesV2Adapter.getImageContainer();
                    if (imageContainer != null) {
                        imageContainer.add(cacheFile.getAbsolutePath());
                        imagesV2Adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (cacheFile != null && cacheFile.exists()) {
                    cacheFile.delete();
                }
            }
        } else if (requestCode == 3000) {
            ConnectGoodsListContent instance = ConnectGoodsListContent.getInstance();
            List<GoodsListBean> goodsListBeans = instance.getGoodsListBeans();
            // Only the first selected goods item is used. Its fields are copied into a new
            // GoodsBody.
            if (goodsListBeans.size() > 0) {
                GoodsBean.DataEntity.ListEntity listEntity = goodsListBeans.get(0).getListEntity();
                GoodsBody body = new GoodsBody();
                body.goodsId = String.valueOf(listEntity.getGoodsId());
                body.priceDesc = listEntity.getPriceDesc();
                body.goodsName = listEntity.getGoodsName();
                body.shortName = listEntity.getShortName();
                body.goodsImage = listEntity.getGoodsImage();

                IDataContainer<GoodsBody> goodsContainer = publishContract.getGoodsContainer();
                goodsContainer.clear();
                goodsContainer.add(body);
                // setConnectGoods clears and adds again, so the container still ends with exactly
                // this one item.
                setConnectGoods(body);
                // Resets the singleton so the next launch starts with no selection.
                instance.setdata(null);
            }
        } else if (requestCode == 4000) {
            // Redraws for any result code, because the browser may have changed the shared images.
            imagesV2Adapter.notifyDataSetChanged();
        }
    }
}
