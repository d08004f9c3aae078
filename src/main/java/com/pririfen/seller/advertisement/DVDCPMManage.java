/*
 * Runs the home-screen popup chain: an optional update dialog, then an advert request, a
 * full-screen layer advert, a top-bar advert, a new-member gift dialog and a sign-in dialog. Each
 * step is asynchronous and hands control to the next from a network callback, an image-load
 * callback or a window's dismiss listener. A top bar that is shown leads to the sign request when
 * it is dismissed, while a skipped top bar leads to the gift request, which in turn ends at the
 * sign-in window. Once-per-day limits are stored in LocalSettingsUtil as formatted day strings and
 * advert ids, and isSameDay compares them with today. The fetched beans and bitmaps are kept in
 * fields, so showLayerAdvertWindow can replay the adverts later without a new request.
 */
package com.pririfen.seller.advertisement;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.advert.AdvertBean;
import com.pririfen.seller.httpV3.model.advert.AdvertData;
import com.pririfen.seller.httpV3.model.advert.AdvertLayerBean;
import com.pririfen.seller.httpV3.model.advert.AdvertTopBarBean;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.httpV3.model.home.GiftBean;
import com.pririfen.seller.httpV3.model.home.GiftData;
import com.pririfen.seller.httpV3.model.home.GiftSend;
import com.pririfen.seller.httpV3.model.sign.DVDSignItemDataSign;
import com.pririfen.seller.httpV3.model.sign.SignReceive;
import com.pririfen.seller.httpV3.model.sign.SignSend;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.SharePreferenceUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.AppUpdate.AppVersionUpgradeDialog;
import com.pririfen.seller.view.NewMemberDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;

public class DVDCPMManage {
    private static final String LOG_TAG = "DVDCPMManage";
    /**
     * Being static, this flag is shared by all instances. Both top-bar paths read it when they
     * decide, so setting it while a load is in flight still blocks a top bar that has not yet
     * appeared.
     */
    public static boolean isShow = false;//为true时不显示顶部条广告
    private int mTab;//当前选中的tab，首页为0
    /**
     * Created lazily on the main looper by either layer dismiss listener, then reused for the
     * three-second delayed top-bar posts.
     */
    private Handler handler;
    /**
     * Cached sign-in payload, filled by either sign request or by setSign. showSignWindow shows it
     * and clears it once its image callback runs.
     */
    private DVDSignItemDataSign sign;
    private GiftData giftData;
    private AdvertLayerBean advertLayerBean;
    private AdvertTopBarBean advertTopBarBean;
    /**
     * Last layer image from showAdvert, stored even when the loader returned null.
     * showLayerAdvertWindow needs it to be non-null before it can replay the layer.
     */
    private Bitmap mLayerBitmap;
    /**
     * Last top-bar image from showTopBarAdvert. The replaying showTopBarWindow(Context, boolean)
     * requires it to be non-null.
     */
    private Bitmap mTopBarBitmap;

    public DVDCPMManage() {

    }


    /**
     * 判断是否显示升级窗口，然后请求广告
     *
     * @param context
     */
    public void showWindow(Context context) {
        // Both branches request adverts. The update branch stores today's date before the request,
        // so the layer, top-bar and sign dialogs all see isSameDay(upDateShowTime) as true and
        // stay hidden for the rest of the day. The gift dialog is not gated by that date.
        if (canShowUpDateAppWindow(context)) {
            showUpdateAppWindow(context);
            LocalSettingsUtil.getInstance().setUpDateShowTime(getCurrentDate());
            requestAdvertData(context);
        } else {
            requestAdvertData(context);
        }
    }

    /**
     * 选中哪个页面，只有在选中首页的时候，才显示各种窗口
     *
     * @param tab
     */
    public void setTab(int tab) {
        // Callbacks read mTab when they fire, not when the request starts. Leaving tab 0 while an
        // image or request is still pending therefore suppresses any window that has not yet
        // appeared.
        mTab = tab;
    }

    /**
     * 显示升级窗口
     *
     * @param context
     */
    private void showUpdateAppWindow(Context context) {
        if (context != null) {
            //显示窗口
            new AppVersionUpgradeDialog(context).show();
        }
    }

    /**
     * 判断是否展示升级窗口
     *
     * @param context
     */
    private boolean canShowUpDateAppWindow(Context context) {
        // With no stored update data the method returns false and no dialog is considered.
        AppUpdateActionObjData data = LocalSettingsUtil.getInstance().getAppUpdateData();//服务器推荐升级的版本更新实体
        if (data != null) {
            String majorVersion = data.getMajorVersion();
            String minorVersion = data.getMinorVersion();
            // Only the two parts are joined, e.g. major "3" and minor "2" give "3.2". That string
            // is compared with the installed version and with the ignored one.
            String updateV = majorVersion + "." + minorVersion;
            //查看用户上次忽略的版本号
            String ignoreVersion = LocalSettingsUtil.getInstance().getAppUpdateUserIgnoreVersion();
            //升级版本号与当前安装的版本号比较
            try {
                int updateResult = StatusBarUtil.compareVersion(context, updateV);
                // A positive comparison result is the only case that can lead to true.
                if (updateResult > 0) {
                    // The ignored version is matched as an exact string, so "3.2" against an
                    // ignored "3.2" suppresses the dialog, while "3.2" against "3.1" shows it.
                    if (!TextUtils.equals(updateV, ignoreVersion)) {
                        //升级版本号不是用户忽略的版本号
                        return true;
                    }
                }
            } catch (Exception e) {
                // Any exception from the comparison is logged and falls through to false, so the
                // update dialog is skipped and the adverts still load.
                e.printStackTrace();
                Log.e(LOG_TAG, "提示升级失败", e);
            }
        }

        return false;
    }

    public void requestAdvertDataOnLogin(Context context) {
        // Unlike the refresh entry, this has no time throttle and does not update the stored
        // refresh time.
        requestAdvertData(context);
    }

    /**
     * 3600000毫秒为1个小时
     */
    public void requestAdvertDataOnRefresh(Context context) {
        long currentTime = System.currentTimeMillis();
        long refreshTime = LocalSettingsUtil.getInstance().getRefreshAdvertDate();
        long timeValue = currentTime - refreshTime;
        // Worked example: a stored time of 1,000,000 ms and a current time of 4,599,999 ms give
        // 3,599,999, which is skipped. At 4,600,000 ms the difference equals the threshold, so the
        // request runs and the new time is stored. A skipped refresh does not move the stored
        // time.
        if (timeValue >= 3600000) {
            //只有当刷新时间大于1个小时的时候才请求接口
            requestAdvertData(context);
            //设置当前刷新时间为当前时间
            LocalSettingsUtil.getInstance().setRefreshAdvertDate(currentTime);
        }
    }

    /**
     * 请求新会员礼品数据，之后弹出签到窗口
     *
     * @param mContext
     */
    private void requestGiftData(final Context mContext) {
        //进行新会员的判断 获取sharepreference中的isNewMember值
        String spValue = SharePreferenceUtil.getString(mContext, "isNewMember_" + UserLocalData.getInstance().getCurrentUserId(), "");
        //如果值不为空是新会员则显示签到界面
        if (!TextUtils.isEmpty(spValue) && "1".equals(spValue)) {
            //是新会员就弹出签到窗口
            showSignWindow(mContext);
        } else {
            SharePreferenceUtil.getString(mContext, "isNewMember_" + UserLocalData.getInstance().getCurrentUserId(), "");
            //进行请求 请求到后再存入本地
            GiftSend send = new GiftSend("/mg/sale/index/getPrize");
            // The gift endpoint decides once the per-user flag is not cached as "1". Non-zero
            // codes, a null payload and a failed request all go to showSignWindow. A code of 0
            // with a null context does nothing further.
            HttpApiManager.sendPostRequest(send, GiftBean.class, new HttpApiManager.HttpApiListener<GiftBean>() {
                @Override
                public void onApiRequestSuccess(final GiftBean data) {
                    if (data.getCode() == 0) {
                        if (mContext != null) {
                            if (data.getData() == null) {
                                // The response bean is passed into the failure handler, so an
                                // empty payload takes the same path as a failed request.
                                onApiRequestFailed(data);
                                return;
                            }
                            GiftData giftData = data.getData();
                            if (!TextUtils.isEmpty(giftData.getStatus()) && "1".equals(giftData.getStatus())) {
                                //是新会员就弹出签到窗口
                                //isNewMember 值为1的时候是新用户
                                SharePreferenceUtil.putString(mContext, "isNewMember_" + UserLocalData.getInstance().getCurrentUserId(), giftData.getStatus());
                                showSignWindow(mContext);
                            } else if (TextUtils.equals(giftData.getStatus(), "0") && !TextUtils.isEmpty(data.getData().getImgUrl()) && giftData.getCommand() != null) {
                                //弹出领取礼品
                                NewMemberDialog newMemberDialog = new NewMemberDialog(mContext, giftData.getCommand().getContent(), giftData.getLink(), giftData.getImgUrl(), new NewMemberDialog.newMemberDialogDismissListener() {
                                    // The sign-in window is chained to the gift dialog's
                                    // dismissal, so it opens only after the gift dialog closes.
                                    @Override
                                    public void onMemberDialogDismiss() {
                                        showSignWindow(mContext);
                                    }
                                });
                                newMemberDialog.show();
                            } else {
                                showSignWindow(mContext);
                            }
                        }
                    } else {
                        showSignWindow(mContext);
                    }
                }

                @Override
                public void onApiRequestFailed(ApiResponse r) {
                    // A failure still moves on to the sign-in window.
                    showSignWindow(mContext);
                    // On this failure path the server message is only logged, never toasted.
                    if (r.getData() != null && !TextUtils.isEmpty(r.getData().getMsg())) {

                        if (DVDDebugToggle.DEBUGD)
                            Log.i(LOG_TAG, "new member gift data request failed " + ((ApiResponseMsgData) r.getData()).getMsg());
                    }
                }
            });
        }
    }

    /**
     * 广告请求
     */
    private void requestAdvertData(final Context mContext) {
        // Any outcome other than a code of 0 with non-null data falls back to requestGiftData, so
        // the gift and sign steps still run when there are no adverts.
        SignSend send = new SignSend("/m/index/advert");
        send.setData_version("0");
        send.setArgs("");
        HttpApiManager.sendPostRequest(send, AdvertBean.class, new HttpApiManager.HttpApiListener<AdvertBean>() {
            @Override
            public void onApiRequestSuccess(AdvertBean advertBean) {
                if (advertBean.getCode() == 0) {
                    AdvertData data = advertBean.getData();
                    if (data != null) {
                        showAdvert(data, mContext);
                    } else {
                        requestGiftData(mContext);
                    }
                } else {
                    requestGiftData(mContext);
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse r) {
                if (r.getData() != null) {
                    // The server message is toasted before falling back to the gift request.
                    DVDToastUtil.toastLong(r.getData().getMsg());
                }
                requestGiftData(mContext);
            }
        });
    }

    /**
     * 加载遮罩层广告图片，成功后按需显示遮罩层，否则显示顶部条广告
     */
    private void showAdvert(AdvertData data, final Context mContext) {
        // Both beans are kept in fields even when there is no layer, so the replay methods can
        // reuse them later.
        advertLayerBean = data.getLayer();
        advertTopBarBean = data.getTopBar();

        if (advertLayerBean != null) {
            final String advertLayerUrl = advertLayerBean.getImageUrl();
            // The layer can be shown only after its image loads. A failed load, a cancelled load
            // or a null bitmap goes straight to the top bar.
            ImageLoader.getInstance().loadImage(advertLayerUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The bitmap is stored even when it is null, so a later replay sees null and
                    // skips the layer.
                    mLayerBitmap = loadedImage;

                    if (loadedImage != null) {
                        String localAdvertLayerId = LocalSettingsUtil.getInstance().getAdvertLayerID();
                        String advertLayerId = advertLayerBean.getId();
                        // A new id makes the layer eligible no matter which day it was last shown.
                        // The same id makes it eligible only if it was not shown today. Example:
                        // stored id "A" shown today, incoming "A" leads to the top bar, while
                        // incoming "B" leads to the layer.
                        if (isSameAdvertID(advertLayerId, localAdvertLayerId)) {
                            //广告id相同
                            String advertLayerDay = LocalSettingsUtil.getInstance().getAdvertLayerDate();
                            if (!isSameDay(advertLayerDay)) {
                                // The home tab and a top-most MainActivity are checked when the
                                // image finishes loading, not when the request started.
                                if (mContext != null && MainActivity.activityOnTop && mTab == 0) {
                                    //如果上下文不为空,并且MainActivity在最顶端
                                    LocalSettingsUtil.getInstance().setAdvertLayerDate(getCurrentDate());
                                    // The date and id are stored before showLayerWindow runs, and
                                    // that method applies its own update-day check.
                                    LocalSettingsUtil.getInstance().setAdvertLayerID(advertLayerId);//图层广告
                                    //现实遮罩层并且延迟3秒后，弹出滚动广告栏
                                    showLayerWindow(loadedImage, advertLayerBean, advertTopBarBean, mContext);
                                } else {
                                    //现实滚动广告栏，并且弹出签到界面
                                    showTopBarAdvert(advertTopBarBean, mContext);
                                }
                            } else {
                                //现实滚动广告栏，并且弹出签到界面
                                showTopBarAdvert(advertTopBarBean, mContext);
                            }
                        } else {
                            //广告id不相同,现实并设置新的广告id
                            if (mContext != null && MainActivity.activityOnTop && mTab == 0) {
                                //如果上下文不为空,并且MainActivity在最顶端
                                LocalSettingsUtil.getInstance().setAdvertLayerDate(getCurrentDate());
                                LocalSettingsUtil.getInstance().setAdvertLayerID(advertLayerId);//图层广告
                                //现实遮罩层并且延迟3秒后，弹出滚动广告栏
                                showLayerWindow(loadedImage, advertLayerBean, advertTopBarBean, mContext);
                            } else {
                                //现实滚动广告栏，并且弹出签到界面
                                showTopBarAdvert(advertTopBarBean, mContext);
                            }
                        }
                    } else {
                        //现实滚动广告栏，并且弹出签到界面
                        showTopBarAdvert(advertTopBarBean, mContext);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    showTopBarAdvert(advertTopBarBean, mContext);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    showTopBarAdvert(advertTopBarBean, mContext);
                }
            });
        } else {
            showTopBarAdvert(advertTopBarBean, mContext);
        }
    }

    /**
     * 遮罩层
     */
    private void showLayerWindow(Bitmap loadedImage, AdvertLayerBean layerBean, final AdvertTopBarBean advertTopBarBean, final Context mContext) {
        // The dismiss listener is attached before the update-day check, and it fires only if the
        // window is actually shown.
        final DVDAdvertLayerWindowManage advertLayerWindowManage = new DVDAdvertLayerWindowManage(mContext, layerBean, loadedImage);
        advertLayerWindowManage.setIAdvertLayerOnDismiss(new DVDAdvertLayerWindowManage.IAdvertLayerOnDismiss() {
            @Override
            public void onLayerDismiss() {
                //当遮罩层消失时，再延迟3秒弹出顶部条窗口
                if (handler == null) {
                    // Using the main looper makes the delayed runnable run on the UI thread,
                    // whichever thread the dismissal came from.
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //显示签到广告栏
                        showTopBarAdvert(advertTopBarBean, mContext);
                    }
                }, 3000);

            }
        });
        String upDateDay = LocalSettingsUtil.getInstance().getUpDateShowTime();
        // If the update dialog was shown today, the layer is skipped and the top bar follows at
        // once. Otherwise today is recorded as the advert-show date, which showSignDialog checks.
        if (!isSameDay(upDateDay)) {
            LocalSettingsUtil.getInstance().setShowAdvertDate(getCurrentDate());
            if (mContext != null) {
                // With a null context no window opens, so the dismiss listener never runs and no
                // top bar follows.
                advertLayerWindowManage.showAdvertLayerWindow();
            }
        } else {
            //显示签到广告栏
            showTopBarAdvert(advertTopBarBean, mContext);
        }
    }

    /**
     * 现实滚动广告栏
     *
     * @param advertTopBarBean
     * @param mContext
     */
    private void showTopBarAdvert(final AdvertTopBarBean advertTopBarBean, final Context mContext) {
        // This mirrors showAdvert for the top bar and adds the isShow check. Every case that does
        // not show the window, including a null bean, moves on to requestGiftData.
        if (advertTopBarBean != null) {
            String advertTopBarUrl = advertTopBarBean.getImageUrl();
            ImageLoader.getInstance().loadImage(advertTopBarUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Cached for showTopBarWindow(Context, boolean), which later replays this
                    // image without loading it again.
                    mTopBarBitmap = loadedImage;
                    if (loadedImage != null) {
                        String localTopBarAdvertId = LocalSettingsUtil.getInstance().getAdvertTopBarID();
                        String advertTopBarId = advertTopBarBean.getId();
                        // The same rule as the layer applies: a new id is always eligible, while a
                        // repeated id is eligible only if it was not shown today.
                        if (isSameAdvertID(advertTopBarId, localTopBarAdvertId)) {
                            //广告id相同，且时间不同，弹出
                            String advertTopBarDay = LocalSettingsUtil.getInstance().getAdvertTopBarDate();
                            if (!isSameDay(advertTopBarDay)) {
                                if (mContext != null && MainActivity.activityOnTop && mTab == 0 && !isShow) {
                                    //广告id相同，且时间不同，弹出
                                    //顶部条窗口
                                    showTopBarWindow(loadedImage, advertTopBarBean, mContext);
                                    // These are written after showTopBarWindow returns, and that
                                    // method may itself skip the window on an update day.
                                    LocalSettingsUtil.getInstance().setAdvertTopBarDate(getCurrentDate());
                                    LocalSettingsUtil.getInstance().setAdvertTopBarID(advertTopBarId);
                                } else {
                                    requestGiftData(mContext);
                                }

                            } else {
                                //否则弹出签到界面
                                requestGiftData(mContext);
                            }
                        } else {
                            //广告id不同，直接设置新的广告id，并现实
                            if (mContext != null && MainActivity.activityOnTop && mTab == 0 && !isShow) {
                                LocalSettingsUtil.getInstance().setAdvertTopBarDate(getCurrentDate());
                                LocalSettingsUtil.getInstance().setAdvertTopBarID(advertTopBarId);
                                showTopBarWindow(loadedImage, advertTopBarBean, mContext);
                            } else {
                                //否则弹出签到界面
                                requestGiftData(mContext);
                            }
                        }
                    } else {
                        //否则弹出签到界面
                        requestGiftData(mContext);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    requestGiftData(mContext);
                }
            });
        } else {
            //否则弹出签到界面
            requestGiftData(mContext);
        }
    }

    /**
     * 顶部条窗口
     */
    private void showTopBarWindow(Bitmap loadedImage, AdvertTopBarBean advertTopBarBean, final Context mContext) {
        final DVDAdvertTopBarWindowManage topBarWindowManage = new DVDAdvertTopBarWindowManage(mContext, advertTopBarBean, loadedImage);
        // After a top bar is dismissed, the chain goes to requestSignData instead of the gift
        // request.
        topBarWindowManage.setITopBarOnDismiss(new DVDAdvertTopBarWindowManage.ITopBarOnDismiss() {
            @Override
            public void onDismiss() {
                //当窗口消失时，在弹出签到界面
                requestSignData(mContext);
            }
        });
        String upDateDay = LocalSettingsUtil.getInstance().getUpDateShowTime();
        // On an update day the window is skipped and the sign request runs directly. Otherwise the
        // advert-show date is recorded before showing.
        if (!isSameDay(upDateDay)) {
            LocalSettingsUtil.getInstance().setShowAdvertDate(getCurrentDate());
            if (mContext != null) {
                topBarWindowManage.showWindow();
            }
        } else {
            //显示签到界面
            requestSignData(mContext);
        }
    }

    /**
     * 签到请求，签到请求成功后，按需保存
     */
    private void requestSignData(final Context mContext) {
        String signDay = LocalSettingsUtil.getInstance().getSignDate();
        // Nothing happens if the sign-in already ran today or the user is logged out, and the
        // chain ends here.
        if (!isSameDay(signDay) && LocalSettingsUtil.getInstance().isLogin()) {
            SignSend send = new SignSend("/m/index/sign");
            send.setData_version("0");
            HttpApiManager.sendPostRequest(send, SignReceive.class, new HttpApiManager.HttpApiListener<SignReceive>() {
                @Override
                public void onApiRequestSuccess(SignReceive r) {
                    if (r.getCode() == 0) {
                        if (r != null && r.getData() != null && r.getData().getSign() != null) {
                            // The payload stays in the field after this path, since only
                            // showSignWindow clears it.
                            sign = r.getData().getSign();
                        } else {
                            return;
                        }
                        // The sign date is written only when a payload arrives, so an empty or
                        // failed response allows another attempt on the next call.
                        LocalSettingsUtil.getInstance().setSignDate(getCurrentDate());
                        final String msg = r.getData().getSign().getMsg();
                        final String imgurl = r.getData().getSign().getImageUrl();
                        // The dialog is requested whether or not the image loads. A failed load
                        // passes a null bitmap, and the dialog then keeps its layout image.
                        ImageLoader.getInstance().loadImage(imgurl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                showSignDialog(loadedImage, mContext, msg);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                showSignDialog(null, mContext, msg);
                            }
                        });
                    }
                }

                @Override
                public void onApiRequestFailed(ApiResponse r) {
                    if (r.getData() != null) {
                        DVDToastUtil.toastLong(r.getData().getMsg());
                    }
                }
            });
        }
    }

    /**
     * @return 获取当前日期
     */
    private String getCurrentDate() {
        long time = System.currentTimeMillis();
        // The day string uses the device's default time zone, so "same day" changes at local
        // midnight. A new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String currentDay = format.format(time);
        return currentDay;
    }

    /**
     * @param compaDate yyyy年MM月dd日
     * @return 比较是否是同一天 true 是同一天， false，不是 同一天
     */
    private boolean isSameDay(String compaDate) {
        String currentDate = getCurrentDate();
        // Stored values are compared as plain strings. A null stored value never matches today, so
        // it counts as a new day.
        return TextUtils.equals(compaDate, currentDate);
    }

    private boolean isSameAdvertID(String advertId, String lcoalAdvertId) {
        // TextUtils.equals treats two nulls as equal, so a null incoming id with a null stored id
        // counts as the same advert.
        return TextUtils.equals(advertId, lcoalAdvertId);
    }

    /**
     * 直接显示遮罩层广告
     *
     * @param mContext
     * @param isOnResume
     */
    public void showLayerAdvertWindow(final Context mContext, final boolean isOnResume) {

        // Replays the cached layer without a network request, and needs both the bean and the
        // bitmap. When isOnResume is true, every path that would reach the gift request stops
        // instead, so a resume replays only the adverts.
        if (advertLayerBean != null && mLayerBitmap != null && MainActivity.activityOnTop && mTab == 0) {
            //顶层图片进行显示
            final DVDAdvertLayerWindowManage advertLayerWindowManage = new DVDAdvertLayerWindowManage(mContext, advertLayerBean, mLayerBitmap);
            advertLayerWindowManage.setIAdvertLayerOnDismiss(new DVDAdvertLayerWindowManage.IAdvertLayerOnDismiss() {
                @Override
                public void onLayerDismiss() {
                    //当遮罩层消失时，再延迟3秒弹出顶部条窗口
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    // After this dismissal the replaying top-bar method runs, not the loading one,
                    // so no new image is fetched.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //显示签到广告栏
                            showTopBarWindow(mContext, isOnResume);
                        }
                    }, 3000);

                }
            });
            String upDateDay = LocalSettingsUtil.getInstance().getUpDateShowTime();//获取软件更新展示的时间
            String advertLayerDay = LocalSettingsUtil.getInstance().getAdvertLayerDate();//获取广告栏展示的最新时间
            String localAdvertLayerId = LocalSettingsUtil.getInstance().getAdvertLayerID();//获取本地存储的广告栏id
            String advertLayerId = advertLayerBean.getId();//获取当前返回的广告id

            if (!isSameDay(upDateDay)) {
                // Unlike showAdvert, a single check is made here: the layer shows if either the
                // day or the id differs. It is skipped only when the same id was already shown
                // today.
                if (!isSameDay(advertLayerDay) || !isSameAdvertID(advertLayerId, localAdvertLayerId)) {
                    //现实 广告图层，并设置当前展示时间
                    LocalSettingsUtil.getInstance().setAdvertLayerDate(getCurrentDate());
                    LocalSettingsUtil.getInstance().setAdvertLayerID(advertLayerId);//图层广告
                    // Recording the advert-show date here also blocks showSignDialog for the rest
                    // of the day.
                    LocalSettingsUtil.getInstance().setShowAdvertDate(getCurrentDate());
                    if (mContext != null) {
                        advertLayerWindowManage.showAdvertLayerWindow();
                    }
                } else {
                    //显示签到广告栏
                    showTopBarWindow(mContext, isOnResume);
                }
            } else {
                //显示签到广告栏
                showTopBarWindow(mContext, isOnResume);
            }
        } else {
            //现实滚动广告栏，并且弹出签到界面
            showTopBarWindow(mContext, isOnResume);
        }
    }

    /**
     * 直接显示顶部条广告弹框
     *
     * @param mContext
     * @param isOnResume
     */
    private void showTopBarWindow(final Context mContext, boolean isOnResume) {
        // Replays the cached top bar. No dismiss listener is attached here, so a top bar shown
        // through this path does not lead on to the sign request.
        if (advertTopBarBean != null && mTopBarBitmap != null && MainActivity.activityOnTop && mTab == 0 && !isShow) {
            //  topbar进行显示
            final DVDAdvertTopBarWindowManage topBarWindowManage = new DVDAdvertTopBarWindowManage(mContext, advertTopBarBean, mTopBarBitmap);

            String upDateDay = LocalSettingsUtil.getInstance().getUpDateShowTime();//获取软件更新展示的时间
            String advertTopBarDay = LocalSettingsUtil.getInstance().getAdvertTopBarDate();//获取广告栏展示的最新时间
            String localAdvertTopBarId = LocalSettingsUtil.getInstance().getAdvertTopBarID();//获取本地存储的广告栏id
            String advertTopBarId = advertTopBarBean.getId();//获取当前返回的广告id

            if (!isSameDay(upDateDay)) {
                if ((!isSameDay(advertTopBarDay) || !isSameAdvertID(advertTopBarId, localAdvertTopBarId)) && !isShow) {
                    //广告时间不同或id不同，弹出
                    //顶部条窗口
                    LocalSettingsUtil.getInstance().setShowAdvertDate(getCurrentDate());
                    LocalSettingsUtil.getInstance().setAdvertTopBarDate(getCurrentDate());
                    LocalSettingsUtil.getInstance().setAdvertTopBarID(advertTopBarId);
                    if (mContext != null) {
                        topBarWindowManage.showWindow();
                    }
                } else {
                    // On resume the chain stops here. Otherwise it continues with the gift
                    // request.
                    if (!isOnResume) {
                        requestGiftData(mContext);
                    }
                }
            } else {
                if (!isOnResume) {
                    requestGiftData(mContext);
                }
            }
        } else {
            //否则进行其他判断
            if (!isOnResume) {
                requestGiftData(mContext);
            }
        }
    }

    /**
     * 显示签到窗口
     *
     * @param mContext
     */
    private void showSignWindow(final Context mContext) {
        // A cached sign is shown without checking the sign-window date. It is then cleared in both
        // image callbacks, so it is used only once.
        if (sign != null) {
            // The sign-window date is recorded before the image loads, so a second call today
            // takes the other branch and finds that date already set.
            LocalSettingsUtil.getInstance().setSignWindowDate(getCurrentDate());
            final String msg = sign.getMsg();
            final String imgurl = sign.getImageUrl();
            ImageLoader.getInstance().loadImage(imgurl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showSignDialog(loadedImage, mContext, msg);
                    sign = null;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    showSignDialog(null, mContext, msg);
                    sign = null;
                }
            });
        } else {
            String signWindowTime = LocalSettingsUtil.getInstance().getSignWindowDate();
            // Without a cached sign, a request is made only if the window was not handled today
            // and the user is logged in.
            if (!isSameDay(signWindowTime) && LocalSettingsUtil.getInstance().isLogin()) {
                SignSend send = new SignSend("/m/index/sign");
                send.setData_version("0");
                HttpApiManager.sendPostRequest(send, SignReceive.class, new HttpApiManager.HttpApiListener<SignReceive>() {
                    @Override
                    public void onApiRequestSuccess(SignReceive r) {
                        if (r.getCode() == 0) {
                            if (r != null && r.getData() != null && r.getData().getSign() != null) {
                                // This payload is not cleared after display, so a later call would
                                // find it in the cached branch.
                                sign = r.getData().getSign();
                            } else {
                                return;
                            }
                            LocalSettingsUtil.getInstance().setSignWindowDate(getCurrentDate());
                            final String msg = r.getData().getSign().getMsg();
                            final String imgurl = r.getData().getSign().getImageUrl();
                            ImageLoader.getInstance().loadImage(imgurl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    showSignDialog(loadedImage, mContext, msg);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    showSignDialog(null, mContext, msg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onApiRequestFailed(ApiResponse r) {
                        if (r.getData() != null) {
                            DVDToastUtil.toastLong(r.getData().getMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * 检测签到弹框
     */
    private void showSignDialog(Bitmap loadedImage, Context context, String msg) {
        String upDateDay = LocalSettingsUtil.getInstance().getUpDateShowTime();//获取软件更新展示的时间
        String showAdvertDay = LocalSettingsUtil.getInstance().getShowAdvertDate();//获取广告栏的展示时间
        String signShowTime = LocalSettingsUtil.getInstance().getSignShowing();//获取签到展示的最新时间
        // All six checks must hold when the image callback fires: a context, no update dialog
        // today, no advert window today, the home tab, a top-most MainActivity, and no sign dialog
        // shown today.
        if (context != null && !isSameDay(upDateDay) && !isSameDay(showAdvertDay) && mTab == 0 && MainActivity.activityOnTop && !isSameDay(signShowTime)) {
            // Recording this date before showing means this method opens the sign dialog at most
            // once per day string.
            LocalSettingsUtil.getInstance().setSignShowing(getCurrentDate());
            DVDSignWindowManage signManage = new DVDSignWindowManage(context);
            signManage.showSignWindow(msg, loadedImage);
        }
    }


    public void setSign(DVDSignItemDataSign sign) {
        // A sign set here is shown by the next showSignWindow call, which then clears it.
        this.sign = sign;
    }

}
