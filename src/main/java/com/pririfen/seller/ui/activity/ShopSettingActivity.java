/*
 * Lets a seller view and change the shop's name, notice, address, avatar and background image.
 * initData loads the shop detail with the session key, and onHttpSuccess fills the views from the
 * reply. Text fields are edited in ReTextActivity, and each result is posted back as an update
 * request. Images come back from PhotoActivity or RectanglePhotoActivity as a file under external
 * storage; that file is uploaded in a multipart request, and the returned URL is then sent in a
 * second update request. Each request is given a callback tag, and onHttpSuccess switches on that
 * tag to chain the next step or refresh the screen.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.NormalResultBean;
import com.pririfen.seller.bean.image.ImageUploadResultBean;
import com.pririfen.seller.bean.shop.ShopDetail;
import com.pririfen.seller.http.MultipartRequest;
import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;
import com.pririfen.seller.mvc.DVDShopNameChangeEvent;
import com.pririfen.seller.ui.view.PhotoPopupWindow;
import com.pririfen.seller.ui.view.SendDialog;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.BitmapOptionUtils;
import com.pririfen.seller.util.CommonUtil;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;
import com.pririfen.seller.util.SaveBitmapUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for its own rows and as the photo popup's callback, so onClick and
 * popupWindowOnclick both work through the instance fields below.
 */
public class ShopSettingActivity extends BranchNormalActivity implements IPopupWindowOnClick {

    private View rl_shopsetting_shopname;
    private View rl_shopsetting_shopnotice;
    private View rl_shopsetting_shopurl;
    private TextView tv_shopsetting_shopname;
    private TextView tv_shopsetting_shopnotice;
    private TextView tv_shopsetting_shopurl;
    private View tv_getpic_dcim;
    private View tv_getpic_photo;
    /**
     * Holds the last parsed shop detail reply, even one that failed validation; the address row
     * reads its data to decide whether editing is still allowed.
     */
    private ShopDetail shopDetail;


    private ImageView ic_titlebar_backup;
    private TextView tv_titlebar_title;
    /**
     * Session key read from the launching intent; it is sent as sess_key with every request and
     * also forms the background file name.
     */
    private String sessKey;

    /**
     * Callback tags handed to sendPost or uploadFiles and switched on in onHttpStart and
     * onHttpSuccess. They only need to differ from one another, not from the request codes or
     * PHOTO_TAG values below.
     */
    private static final int SHOP_DETAIL = 200;

    private static final int UPDATE_SHOPHEAD = 101;
    private static final int UPDATE_SHOPBG = 105;
    private static final int UPDATE_SHOPURL = 102;
    private static final int UPDATE_SHOPNAME = 103;
    private static final int UPDATE_SHOPNOTICE = 104;
    private static final int UPDATE_SHOPHEAD_IN_SERVICE = 10;
    private static final int UPDATE_SHOPBG_IN_SERVICE = 11;
    private SimpleDraweeView iv_shopsetting_shophead;
    private ImageView iv_shopsetting_shopbg;

    /**
     * Extra key whose value tells the photo screens to capture (DATA_CODE_CAPTURE) or to pick from
     * the gallery (DATA_CODE_GALLERY).
     */
    public static final String PHOTO_TAG = "tag";
    /**
     * Request codes matched in onActivityResult: 2 and 20 return a file name from the photo
     * screens, while 1 and 3 return raw camera or gallery data.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    public static final int REQUEST_CODE_CAPTURE_PHOTOACTIVITY = 2;
    public static final int REQUEST_CODE_PHOTO_GALLETY = 3;
    public static final int REQUEST_CODE_CAPTURE_RECTANGLEPHOTOACTIVITY = 20;
    public static final int DATA_CODE_CAPTURE = 10;
    public static final int DATA_CODE_GALLERY = 11;


    /**
     * Holds whichever file was uploaded most recently, avatar or background. The background success
     * handler displays and deletes whatever it refers to when the reply arrives.
     */
    private File file;
    /**
     * The avatar file being uploaded; it is deleted when the logo update reply arrives, whatever
     * that reply says.
     */
    private File headFile;
    /**
     * URL returned by the avatar upload, held until the logo update succeeds so that the head view
     * can show it.
     */
    private String shopHeadPicUrl;
    private PhotoPopupWindow photoPopupWindow;
    private int photoType = 1; //1头像，2广告条
    /**
     * Progress dialog shown only while an image upload runs; any success or failure reply
     * dismisses it.
     */
    private SendDialog sendPopupWindow;
    private View rl_shopsetting_shopbg;
    private View rl_shopsetting_shophead;
    /**
     * Name of the background file written by SaveBitMap; the handler reads it to start the upload
     * once the write has finished.
     */
    private String bgPicName;


    @Override
    public void onClick(View v) {
        if (v == ic_titlebar_backup) {
            // Returns RESULT_OK with an empty intent before closing, so the caller gets a result
            // on back.
            setResult(RESULT_OK,new Intent());
            finish();
        } else if (v == rl_shopsetting_shopname) {
            Intent intent = new Intent(getBaseContext(), ReTextActivity.class);
            intent.putExtra("LEFTSIGN", "店铺名称");
            intent.putExtra("BOTTOMSIGN", "");
            intent.putExtra("RETEXT", tv_shopsetting_shopname.getText());
            // Request codes 10301, 10302 and 10303 come back in onActivityResult as name, notice
            // and address edits when ReTextActivity ends with result code 100.
            startActivityForResult(intent,10301);
        } else if (v == rl_shopsetting_shopnotice) {
            // Falls back to a placeholder hint when the notice view has no text object; the hint
            // goes in BOTTOMSIGN under the editor.
            String notice;
            if (tv_shopsetting_shopnotice.getText()!=null){
                notice =tv_shopsetting_shopnotice.getText().toString();
            }else{
                notice = "你还没设置简介";
            }
            Intent intent = new Intent(getBaseContext(), ReTextActivity.class);
            intent.putExtra("LEFTSIGN", "店铺简介");
            intent.putExtra("BOTTOMSIGN", notice);
            // Only the notice editor is given RETEXT_TYPE MULTILINE; the name and address editors
            // are not.
            intent.putExtra("RETEXT_TYPE", "MULTILINE");
            intent.putExtra("RETEXT", tv_shopsetting_shopnotice.getText());
            startActivityForResult(intent, 10302);

        } else if (v == rl_shopsetting_shopurl) {
            // The address editor opens only while userName still equals the shop's mobile number
            // as a string; otherwise a toast says the address can be set only once. For example,
            // mobile 13800000000 with userName "13800000000" opens the editor, while userName
            // "myshop" shows the toast. With no shop detail loaded, the tap does nothing.
            String shop_domain = null;
            //用的userName
            if(shopDetail!=null && shopDetail.data!=null) {
                shop_domain = shopDetail.data.mobile + "";
            }
            if (shop_domain !=null) {
                if (!shop_domain.equals(shopDetail.data.userName)) {
                    CommonUtil.toastSingle("店铺地址只能设置一次哦");
                } else {
                    Intent intent = new Intent(getBaseContext(), ReTextActivity.class);
                    intent.putExtra("LEFTSIGN", "店铺地址");
                    intent.putExtra("BOTTOMSIGN", "只能修改前部分网址，且只能修改一次哦");
                    intent.putExtra("RETEXT", shopDetail.data.userName);
                    startActivityForResult(intent, 10303);
                    //now just one time to change url
                }
            }
        } else if (v == rl_shopsetting_shophead) {
            // photoType records which image the popup choice applies to; popupWindowOnclick reads
            // it to pick the square or the rectangular photo screen.
            photoType=1;
            photoPopupWindow.showPopupWindow(rl_shopsetting_shophead);
        } else if (v == rl_shopsetting_shopbg){
            photoType=2;
            photoPopupWindow.showPopupWindow(rl_shopsetting_shopbg);
        }
    }


    @Override
    public void getExtraValues() {
        sessKey = LocalUtil.getSessKeyFromIntent(getIntent());
    }

    @Override
    protected void initView() {

        // All views are looked up here, so setListener and initData depend on this having run
        // first.
        setContentView(R.layout.activity_shopsettings);

        View fl_titlebar = findViewById(R.id.fl_titlebar);
        ic_titlebar_backup = (ImageView) fl_titlebar.findViewById(R.id.ic_titlebar_backup);
        tv_titlebar_title = (TextView) fl_titlebar.findViewById(R.id.tv_titlebar_title);
        ic_titlebar_backup.setVisibility(View.VISIBLE);
        tv_titlebar_title.setVisibility(View.VISIBLE);

        rl_shopsetting_shopname = findViewById(R.id.rl_shopsetting_shopname);
        rl_shopsetting_shopnotice = findViewById(R.id.rl_shopsetting_shopnotice);
        rl_shopsetting_shopurl = findViewById(R.id.rl_shopsetting_shopurl);
        rl_shopsetting_shophead = findViewById(R.id.rl_shopsetting_shophead);
        rl_shopsetting_shopbg = findViewById(R.id.rl_shopsetting_shopbg);

        tv_shopsetting_shopname = (TextView) findViewById(R.id.tv_shopsetting_shopname);
        tv_shopsetting_shopnotice = (TextView) findViewById(R.id.tv_shopsetting_shopnotice);
        tv_shopsetting_shopurl = (TextView) findViewById(R.id.tv_shopsetting_shopurl);

        iv_shopsetting_shophead = (SimpleDraweeView) findViewById(R.id.iv_shopsetting_shophead);
        // Held as a plain ImageView; it is given URIs from the detail reply and decoded bitmaps
        // after background uploads.
        iv_shopsetting_shopbg = (SimpleDraweeView) findViewById(R.id.iv_shopsetting_shopbg);

        //获取照片的pop
        View getpic = View.inflate(getBaseContext(), R.layout.view_popup_getpic, null);
        tv_getpic_dcim = getpic.findViewById(R.id.tv_getpic_dcim);
        tv_getpic_photo = getpic.findViewById(R.id.tv_getpic_photo);

        //正方形和长方形的获取
        photoPopupWindow = new PhotoPopupWindow(this);
        photoPopupWindow.setIPopupWindowClick(this);
        sendPopupWindow = new SendDialog(ShopSettingActivity.this, "正在上传...");
    }

    @Override
    protected void setListener() {
        ic_titlebar_backup.setOnClickListener(this);
        //设置相应的跳转
        rl_shopsetting_shopname.setOnClickListener(this);
        rl_shopsetting_shopnotice.setOnClickListener(this);
        rl_shopsetting_shopurl.setOnClickListener(this);
        rl_shopsetting_shophead.setOnClickListener(this);
        rl_shopsetting_shopbg.setOnClickListener(this);


        //获取照片
        tv_getpic_dcim.setOnClickListener(this);
        tv_getpic_photo.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        tv_titlebar_title.setText("设置店铺");
        // Loads the shop detail on start; the text update handlers call getUserDetail again, so
        // the screen shows the server's values after each edit.
        getUserDetail();

    }

    /**
     * Posts the session key to the shop detail endpoint; the reply arrives in onHttpSuccess under
     * SHOP_DETAIL.
     */
    private void getUserDetail() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);

        sendPost("https://app.shop.example/api/shop/detail?format=json", params, SHOP_DETAIL);
    }

    @Override
    protected int onHttpStart(String url, int callbackTag) {
        // Only the two upload tags show the send dialog, and only the detail load shows the
        // loading dialog; the update requests that follow an upload run with neither dialog.
        switch (callbackTag) {
            case UPDATE_SHOPHEAD_IN_SERVICE:
                if(sendPopupWindow!=null){
                    sendPopupWindow.show();
                }
                break;
            case UPDATE_SHOPBG_IN_SERVICE:
                if(sendPopupWindow!=null) {
                    sendPopupWindow.show();
                }
                break;
            case SHOP_DETAIL:
                if(loadingDiaload!=null) {
                    loadingDiaload.show();
                }
                break;
        }
        return 2;
    }

    @Override
    protected int onHttpFailure(String url, String errorMsg, int callbackTag) {
        // Dismisses the upload dialog for every tag, because any request may fail while it is
        // showing; the base class then handles the error.
        if(sendPopupWindow!=null) {
            sendPopupWindow.dismiss();
        }


        return super.onHttpFailure(url, errorMsg, callbackTag);
    }

    @Override
    protected int onHttpSuccess(String url, String resultJson, int callbackTag) {
        // Closes the dialog before dispatching, so no dialog is on screen between the upload reply
        // and the follow-up update request.
        if(sendPopupWindow!=null) {
            sendPopupWindow.dismiss();
        }
        switch (callbackTag) {

            case SHOP_DETAIL:
                // shopDetail is stored before validation. The views are filled only when the reply
                // is valid and carries data, and an empty image string leaves the current picture
                // in place.
                shopDetail = JsonUtil.fromJson(resultJson, ShopDetail.class);
                ShopDetail.ShopInfo data = shopDetail != null ? shopDetail.data : null;
                if(JsonUtil.isCorrectBean(shopDetail)&&data!=null) {
                    BLog.log("shopdetail:"+shopDetail.shop_url);
                    tv_shopsetting_shopname.setText(data.shopName);
                    tv_shopsetting_shopnotice.setText(data.notice);
                    tv_shopsetting_shopurl.setText(shopDetail.shop_url);

                    if(data.headImage !=null&&data.headImage.length()>0) {
                        iv_shopsetting_shophead.setImageURI(Uri.parse(data.headImage));
                    }
                    if(data.shopBackground !=null&&data.shopBackground.length()>0) {
                        iv_shopsetting_shopbg.setImageURI(Uri.parse(data.shopBackground));
                    }

                }
                break;
            case UPDATE_SHOPHEAD_IN_SERVICE: //上传头像到服务器
                // Second step of the avatar chain: the uploaded image's URL is sent as logo with
                // update=1 and kept in shopHeadPicUrl, so it can be shown when that request
                // succeeds.
                ImageUploadResultBean avatarUpload = JsonUtil.fromJson(resultJson, ImageUploadResultBean.class);
                if (JsonUtil.isCorrectBean(avatarUpload)) {
                    //上传头像成功之后,将头像的域名发送给服务器
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("sess_key", sessKey);
                    // The update value picks the field being changed: 1 logo, 2 shop_domain, 3
                    // notice, 4 shop_name, 5 background. Each is sent together with that field's
                    // own parameter.
                    params.addQueryStringParameter("update", "1");
                    params.addQueryStringParameter("logo", avatarUpload.data.url);

                    shopHeadPicUrl = avatarUpload.data.url;
                    sendPost("https://app.shop.example/api/shop/update?format=json", params, UPDATE_SHOPHEAD);
                }

                break;
            case UPDATE_SHOPBG_IN_SERVICE: //上传背景到服务器
                // Same chain for the background, sending the URL as background with update=5. The
                // URL is not kept, because the success branch shows the local file instead.
                ImageUploadResultBean avatarUpload1 = JsonUtil.fromJson(resultJson, ImageUploadResultBean.class);
                if (JsonUtil.isCorrectBean(avatarUpload1)) {
                    //上传背景成功之后,将背景的地址发送给服务器
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("sess_key", sessKey);
                    params.addQueryStringParameter("update", "5");
                    params.addQueryStringParameter("background", avatarUpload1.data.url);

                    sendPost("https://app.shop.example/api/shop/update?format=json", params, UPDATE_SHOPBG);
                }
                break;
            case UPDATE_SHOPHEAD:
                NormalResultBean shopHead = JsonUtil.fromJson(resultJson, NormalResultBean.class);
                // On a valid reply the head view switches to the uploaded URL; on a failed reply
                // the old image stays.
                if (JsonUtil.isCorrectBean(shopHead, "未知错误", null)) {
                    CommonUtil.toastSingle("店铺头像更新成功");
                    if(shopHeadPicUrl!=null) {
                        iv_shopsetting_shophead.setImageURI(Uri.parse(shopHeadPicUrl));
                    }

                }

                // The temporary avatar file is removed whether the update succeeded or not; any
                // exception from the delete is ignored.
                try{
                    headFile.delete();
                }catch (Exception e){

                }
                break;
            case UPDATE_SHOPBG:
                NormalResultBean shopBg = JsonUtil.fromJson(resultJson, NormalResultBean.class);
                if (JsonUtil.isCorrectBean(shopBg, "未知错误", null)) {
                    CommonUtil.toastSingle("店铺背景更新成功");
                    BLog.log("photo","picName  矩形----"+file.toString());
                    if(file!=null) {
                        // Decodes the local file for display while it still exists, which is why
                        // the delete comes after this block.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        iv_shopsetting_shopbg.setImageBitmap(bitmap);
                    }
                }
                try{
                    file.delete();
                }catch (Exception e){

                }
                break;
            case UPDATE_SHOPURL:
                NormalResultBean shopUrl = JsonUtil.fromJson(resultJson, NormalResultBean.class);
                if (JsonUtil.isCorrectBean(shopUrl, "未知错误", null)) {
                    // Refetches the detail instead of keeping the edited text, so the fields show
                    // what the server stored.
                    getUserDetail();
                    CommonUtil.toastSingle("店铺网址设置成功");
                }
                break;
            case UPDATE_SHOPNAME:
                NormalResultBean shopName = JsonUtil.fromJson(resultJson, NormalResultBean.class);
                if (JsonUtil.isCorrectBean(shopName, "未知错误", null)) {
                    getUserDetail();
                    CommonUtil.toastSingle("店铺名称设置成功");

                    // Posts the change on the default EventBus, so subscribers to
                    // DVDShopNameChangeEvent learn the shop name was updated.
                    DVDShopNameChangeEvent event = DVDShopNameChangeEvent.obtainAllowNull(null);
                    EventBus.getDefault().post(event);

                }
                break;
            case UPDATE_SHOPNOTICE:
                NormalResultBean shopNotice = JsonUtil.fromJson(resultJson, NormalResultBean.class);
                if (JsonUtil.isCorrectBean(shopNotice, "未知错误", null)) {
                    getUserDetail();
                    CommonUtil.toastSingle("店铺简介设置成功");
                }
                break;
        }

        // The base class still receives every reply after the tag-specific handling.
        return super.onHttpSuccess(url, resultJson, callbackTag);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        //获取头像数据的
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTOACTIVITY && resultCode == 1 & data != null) {
            //最后照片存储在sd卡上
            String picName = data.getStringExtra("bitmap");
            // The photo screens return result code 1 with the file name in the bitmap extra. The
            // name is relative to external storage, where updateShopHeadInService looks it up.
            BLog.log("photo","picName 头像----" + picName);
            updateShopHeadInService(picName);
        }
        if (requestCode == REQUEST_CODE_CAPTURE_RECTANGLEPHOTOACTIVITY && resultCode == 1 & data != null) {
            //最后照片存储在sd卡上
            String picName = data.getStringExtra("bitmap");
            BLog.log("photo","picName  矩形----"+picName );
            // Results from the rectangle screen start the background upload the same way.
            updateShopBgInService(picName);
        }



        // Request code 1 comes from takePhoto's system camera. When there is no data URI, the
        // thumbnail arrives in the data extra; if the extras are missing, the whole screen closes.
        if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && data.getData() == null) {
            Bundle bundleExtra = data.getExtras();
            if (bundleExtra == null) {
                finish();
                return;
            }
            Bitmap photo = (Bitmap) bundleExtra.get("data");
            photo = BitmapOptionUtils.zoomImg(photo);
            iv_shopsetting_shopbg.setImageBitmap(photo);

            //将图片写入到sdcard里面
            bgPicName =sessKey + "bg.png";
            SaveBitMap(photo,bgPicName );

        }

        //处理从原生相册中读取信息
        if (requestCode == REQUEST_CODE_PHOTO_GALLETY) {
            // Resolves the picked URI to a file path through the MediaStore DATA column, then
            // decodes, compresses and scales it before showing and saving it as in the camera
            // case. Any exception, including a cancelled pick with no data, leaves the screen
            // unchanged.
            try {
                Uri photoSelect = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(photoSelect, filePathColumn, null, null,
                        null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

                // 压缩图片
                bitmap = BitmapOptionUtils.comp(bitmap);

                bitmap = BitmapOptionUtils.zoomImg(bitmap);
                iv_shopsetting_shopbg.setImageBitmap(bitmap);


                bgPicName =sessKey + "bg.png";
                SaveBitMap(bitmap,bgPicName);

            } catch (Exception e) {
            }
        }

        // Result code 100 is how ReTextActivity returns an edit. Its RETEXT extra holds the new
        // text, which is sent with sess_key and that field's update code.
        if (resultCode == 100) {
            RequestParams params = new RequestParams();
            String RETEXT;
            switch (requestCode) {
                case 10301:
                    RETEXT = (String) data.getExtras().get("RETEXT");
                    params.addQueryStringParameter("update", "4");
                    params.addQueryStringParameter("shop_name", RETEXT);
                    params.addQueryStringParameter("sess_key", sessKey);
                    sendPost("https://app.shop.example/api/shop/update?format=json", params, UPDATE_SHOPNAME);
                    break;
                case 10302:
                    RETEXT = (String) data.getExtras().get("RETEXT");
                    params.addQueryStringParameter("update", "3");
                    params.addQueryStringParameter("notice", RETEXT);
                    params.addQueryStringParameter("sess_key", sessKey);
                    sendPost("https://app.shop.example/api/shop/update?format=json", params, UPDATE_SHOPNOTICE);
                    break;
                case 10303:
                    RETEXT = (String) data.getExtras().get("RETEXT");
                    params.addQueryStringParameter("update", "2");
                    params.addQueryStringParameter("shop_domain", RETEXT);
                    params.addQueryStringParameter("sess_key", sessKey);
                    sendPost("https://app.shop.example/api/shop/update?format=json", params, UPDATE_SHOPURL);
                    break;
            }

        }

    }




    /**
     * Resolves pic under the external storage root and uploads it with biz 3; the reply arrives
     * under UPDATE_SHOPHEAD_IN_SERVICE. headFile keeps this reference because a later background
     * upload may replace file.
     */
    public void updateShopHeadInService(@NonNull String pic) {
        file = new File(Environment
                .getExternalStorageDirectory(), pic);
        headFile = file;
        if (!file.exists()) {
            CommonUtil.toastError("文件丢失");
        } else {
            BLog.log("file:" + Uri.fromFile(file));
            MultipartRequest request = uploadFiles("https://app.shop.example/api/image/upload?format=json", UPDATE_SHOPHEAD_IN_SERVICE);
            request.put("biz", "3");
            request.put("sess_key", sessKey);
            request.addBodyParam("image",file);
            request.commit();
        }
    }

    /**
     * Background counterpart, with the same upload fields and reply tag UPDATE_SHOPBG_IN_SERVICE;
     * a missing file shows a toast and nothing is sent.
     */
    public void updateShopBgInService(@NonNull String pic) {

        file = new File(Environment.getExternalStorageDirectory(), pic);
        BLog.log("photo", "picName  矩形----" + file.toString()+pic);
        if (!file.exists()) {
            CommonUtil.toastError("文件丢失");
        } else {
            MultipartRequest request = uploadFiles("https://app.shop.example/api/image/upload?format=json", UPDATE_SHOPBG_IN_SERVICE);
            request.put("biz", "3");
            request.put("sess_key", sessKey);
            request.addBodyParam("image",file);
            request.commit();
        }
    }

    @Override
    public void popupWindowOnclick(int id) {
        switch (id){
            case R.id.id_take_photo:
                if (photoType ==1) {
                    getImageFromCamera();
                } else if (photoType ==2) {
                    getImageBGFromCamera();
                }
                break;
            case R.id.id_get_photo:
                if (photoType == 1) {
                    getPhotoByGallery();
                } else  if (photoType==2) {
                    getPhotoBGByGallery();
                }
                break;
        }
    }

    /**
     * desc:拍照获取头像
     *
     */
    protected void getImageFromCamera() {
        // Opens the square photo screen in capture mode. Both avatar routes share
        // REQUEST_CODE_CAPTURE_PHOTOACTIVITY, so onActivityResult treats their results alike.
        Intent in = new Intent(context,PhotoActivity.class);
        in.putExtra(PHOTO_TAG,DATA_CODE_CAPTURE);
        in.putExtra("type", photoType);
        startActivityForResult(in, REQUEST_CODE_CAPTURE_PHOTOACTIVITY);
    }
    private void getPhotoByGallery() {
        Intent in = new Intent(context,PhotoActivity.class);
        in.putExtra(PHOTO_TAG,DATA_CODE_GALLERY);
        in.putExtra("type",photoType);
        startActivityForResult(in, REQUEST_CODE_CAPTURE_PHOTOACTIVITY);
    }
    private void getPhotoBGByGallery() {
        // Both background routes share REQUEST_CODE_CAPTURE_RECTANGLEPHOTOACTIVITY and differ only
        // in the PHOTO_TAG value.
        Intent in = new Intent(context,RectanglePhotoActivity.class);
        in.putExtra(PHOTO_TAG,DATA_CODE_GALLERY);
        in.putExtra("type",photoType);
        startActivityForResult(in,REQUEST_CODE_CAPTURE_RECTANGLEPHOTOACTIVITY);
    }
    private void getImageBGFromCamera() {
        Intent imgcamera = new Intent(context,RectanglePhotoActivity.class);
        imgcamera.putExtra(PHOTO_TAG,DATA_CODE_CAPTURE);
        imgcamera.putExtra("type",photoType);
        startActivityForResult(imgcamera,REQUEST_CODE_CAPTURE_RECTANGLEPHOTOACTIVITY);
    }


    // 启动手机摄像头拍照程序
    protected void takePhoto() {
        // Opens the system camera only when external storage is mounted; otherwise a long toast
        // asks the user to check that an SD card is inserted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { // SD卡是否可以

            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(openCameraIntent, REQUEST_CODE_CAPTURE_CAMEIA);

        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
                    .show();
        }
    }

    // 从手机相册选取照片
    private void getPhoto() {
        // 用来打开相册的
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The pick returns under REQUEST_CODE_PHOTO_GALLETY and is decoded in onActivityResult.
        startActivityForResult(openAlbumIntent, REQUEST_CODE_PHOTO_GALLETY);
    }

    /**
     * Scales the bitmap with ratio(80, 80) and writes it on a new thread, then posts what 1 on
     * success or 2 on failure to handler, so the upload starts from the handler and not from the
     * worker thread.
     */
    private void SaveBitMap(final Bitmap bitmap, final String picname) {
        //保存背景图片,成功后通知上传
        new Thread() {
            public void run() {
                Bitmap pBitmap = BitmapOptionUtils.ratio(bitmap,80,80);
                boolean isSave = SaveBitmapUtils.saveBitmapToFile(pBitmap,picname);
                if(isSave){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    @NonNull
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    updateShopBgInService(bgPicName);
                     break;
            }

        }
    };
}
