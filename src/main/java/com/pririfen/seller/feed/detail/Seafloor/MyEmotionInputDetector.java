/*
 * Keeps an EditText, the soft keyboard and a bottom panel (reached through ISeafloor) in step, so
 * that swapping one for the other does not make the layout jump. Set-up runs through with(), the
 * bind methods and build(), and bindISeafloor must be called before any touch, click or public
 * call, because each of them reads iSeafloor.getContentView(). A switch freezes the content view's
 * LinearLayout height (a fixed pixel height with weight 0), toggles the panel or the keyboard,
 * then puts weight 1 back 200 ms later. Keyboard height is read from the window's visible frame,
 * saved to SharedPreferences whenever it is positive, and used to size the panel.
 */
package com.pririfen.seller.feed.detail.Seafloor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.SharePreferenceUtil;

/**
 * Simple input detector.
 */
public class MyEmotionInputDetector {

    private Activity mActivity;
    private EditText mEditText;
    private View mContentView;
    private InputMethodManager mInputManager;//软键盘管理类
    /**
     * Supplies the panel view whose visibility decides every branch below.
     */
    private ISeafloor iSeafloor;
    private IRequestEdit iRequestEdit;
    /**
     * Holds the last positive keyboard height under "soft_input_height", written by
     * getSupportSoftInputHeight and read by rise.
     */
    private SharedPreferences sp;
    /**
     * Instances come only from with(), which fills in the activity, input manager and preferences.
     */
    private MyEmotionInputDetector(){}

    @NonNull
    public static MyEmotionInputDetector with(@NonNull Activity activity){

        MyEmotionInputDetector emotionInputDetector = new MyEmotionInputDetector();
        emotionInputDetector.mActivity = activity;
        emotionInputDetector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionInputDetector.sp = SharePreferenceUtil.getConfigSP(activity, "com.dss886.emotioninputdetector");

        return emotionInputDetector;
    }

    @NonNull
    public MyEmotionInputDetector bindToContent(View content){
        // Optional; when it is null, lockContentHeight and unlockContentHeightDelayed both return
        // at once.
        mContentView = content;
        return this;
    }

    @NonNull
    public MyEmotionInputDetector bindToEditText(EditText editText){
        mEditText = editText;
        // Focus is taken at once, so the keyboard targets this field when it is later shown.
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only when the finger lifts, and returns false, so the EditText still
                // handles the touch itself (cursor placement, opening the keyboard).
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    // With the panel open, the panel is swapped for the keyboard under a locked
                    // height, then unlocked and measured after 200 ms. Otherwise the keyboard
                    // opens on its own and is measured 300 ms later.
                    if(iSeafloor.getContentView().isShown()){
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        diveOfAll(true);//隐藏表情布局，显示软件盘
                        //软件盘显示后，释放内容高度
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockContentHeightDelayed();
                                measeureSoftInputHeight(mEditText);
                            }
                        },200L);
                    }else {
                        measeureSoftInputHeight(mEditText);
                    }
                }
                return false;
            }
        });


        return this;
    }

    /**
     * Same as the touch path, except that here the keyboard is shown explicitly when the panel is
     * hidden. A measurement is scheduled in both cases.
     */
    private void tryShowSoftInput(){
        if(iSeafloor.getContentView().isShown()){
            lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
            diveOfAll(true);//隐藏表情布局，显示软件盘
            //软件盘显示后，释放内容高度
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unlockContentHeightDelayed();
                }
            },200L);
        }else {
            showSoftInput();
        }
        measeureSoftInputHeight(mEditText);
    }

    @NonNull
    public MyEmotionInputDetector bindIRequestEdit(IRequestEdit iRequestEdit){
        this.iRequestEdit = iRequestEdit;
        return this;
    }

    public void toShowSoftInput() {
        tryShowSoftInput();
    }

    @NonNull
    public MyEmotionInputDetector bindToButton(@NonNull View itemBtn, Object tag) {
        itemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases. The panel is open on this tag: go back to the keyboard. It is open
                // on another tag: switch its page. It is closed: open it on this tag, locking the
                // height only if the keyboard is up, since the panel then takes the keyboard's
                // place.
                if (iSeafloor.getContentView().isShown()){
                    if (iSeafloor.isShowOfTag(tag)){//表情布局显示了，软键盘也显示了
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        diveOfAll(true);//隐藏表情布局与显示软件盘一次，适配部分手机布局。
                        //软件盘显示后，释放内容高度
                        unlockContentHeightDelayed();
                    }else {//切换到该tag对应的布局
                        iSeafloor.showByTag(tag);
                    }
                }else {
                    //上次收起软键盘时记录高度的利用
                    if (isSoftInputShown()){
                        lockContentHeight();
                        rise(tag);//显示表情布局，并隐藏软键盘
                        unlockContentHeightDelayed();
                    }else {
                        rise(tag);
                    }
                }
            }
        });
        return this;
    }

    @NonNull
    public MyEmotionInputDetector bindISeafloor(ISeafloor iSeafloor) {
        this.iSeafloor = iSeafloor;
        return this;
    }

    @NonNull
    public MyEmotionInputDetector build() {
        // ALWAYS_HIDDEN keeps the keyboard closed on entry. ADJUST_RESIZE shrinks the window when
        // the keyboard opens, which is what the visible-frame measurement depends on.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * Returns true only when it closed the panel, so the caller knows to consume the back press.
     */
    public boolean interceptBackPress() {
        BLog.log("interceptBackPress");
        boolean result = false;
        if (iSeafloor.getContentView().isShown()){
            diveOfAll(false);
            result = true;
        }
        return result;
    }

    public boolean interceptBackPress(int keyCode, KeyEvent event){
        BLog.log("interceptBackPress");
        boolean result = false;
        // DEL on empty text only reports true and changes nothing; keys other than DEL and BACK
        // give false.
        if (keyCode== KeyEvent.KEYCODE_DEL){
            if (mEditText.getText().length()==0) {
                result = true;
            }
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            result = interceptBackPress();
        }
        return result;
    }

    /**
     * 供调用者调用的方法
     */
    public void requestEdit() {
        if(iSeafloor.getContentView().isShown()){
            lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
            // Hides the panel directly rather than through diveOfAll, so the keyboard is shown
            // once, by the call below.
            iSeafloor.getContentView().setVisibility(View.GONE);//隐藏内容布局
            //软件盘显示后，释放内容高度
            unlockContentHeightDelayed();

            showSoftInput();
        }else if (!isSoftInputShown()){
            showSoftInput();
        }
    }

    /**
     * 收起所有键盘（收起全部布局）
     */
    public void cancelEdit() {
        hideSoftInput();
        // The keyboard is hidden first, so diveOfAll(false) only has to close the panel.
        if (iSeafloor.getContentView().isShown()) diveOfAll(false);
    }

    public void onEdit(boolean visible){
        if (visible) showSoftInput();
        else hideSoftInput();
    }

    /**
     * 显示内容布局（可收起系统软件盘）
     * 移动视图。
     */
    private void rise(Object tag){

        // A height of 0 or below means the keyboard is closed now. The last stored height is used
        // instead, or 787 if none was ever stored.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight<=0){
            softInputHeight = sp.getInt("soft_input_height",787);
        }
        hideSoftInput();//隐藏键盘
        // The panel gets the keyboard's height, so swapping one for the other leaves the content
        // area unchanged; for example, an 800 px keyboard gives an 800 px panel.
        iSeafloor.getContentView().getLayoutParams().height = softInputHeight;
        iSeafloor.getContentView().setVisibility(View.VISIBLE);
        iSeafloor.showByTag(tag);
        // Lets the caller react once the panel is open.
        if (iRequestEdit!=null) iRequestEdit.requestEdit();
    }

    /**
     * 隐藏内容布局，showKeyboard为true时显示系统软件盘
     */
    private void diveOfAll(boolean showKeyboard){
        // Does nothing when the panel is already hidden, and in that case does not show the
        // keyboard either.
        if (iSeafloor.getContentView().isShown()){
            iSeafloor.getContentView().setVisibility(View.GONE);
            if (showKeyboard) showSoftInput();
        }
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight(){
        if (mContentView==null) return;
        // The cast requires the content view's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // Pinning the current pixel height and dropping the weight to 0 stops the view from
        // resizing while the keyboard and panel trade places.
        params.height = mContentView.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 释放被锁定的内容高度
     */
    private void unlockContentHeightDelayed(){
        if (mContentView==null) return;
        // Only the weight goes back to 1; the pixel height written by the lock is left in place.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
            }
        },200L);
    }


    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftInput(){
        EditText editText = mEditText;
        editText.requestFocus();
        // Posting the show call makes it run on a later pass of the view's queue, after the focus
        // request.
        editText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText,0);
            }
        });
    }

    /**
     * 隐藏软件盘
     */
    private void hideSoftInput(){
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
    }

    /**
     * 是否显示键盘
     */
    private boolean isSoftInputShown(){
        // Any nonzero result counts as shown, negative values included.
        return getSupportSoftInputHeight()!=0;
    }

    /**
     * 获取软键盘的高度，大于0时记录下来
     */
    private int getSupportSoftInputHeight(){
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        // The keyboard height is the root view height minus the bottom of the visible frame; for
        // example, 2340 − 1440 = 900 px.
        int softInputHeight = screenHeight - r.bottom;

        // API 20之后，底部虚拟导航按键也会算到screenHeight中，所以需要减去底部虚拟按键的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            // From API 20 the navigation bar also sits below the frame; continuing the example,
            // 900 − 126 = 774 px.
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        // Only positive values are saved, so measuring while the keyboard is closed never
        // overwrites the saved height.
        if (softInputHeight > 0) {
            sp.edit().putInt("soft_input_height", softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 获取虚拟按键的高度
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight(){
        // heightPixels from getMetrics leaves out the navigation bar, while getRealMetrics (API
        // 17+) includes it; for example, 2340 − 2214 = 126 px.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @NonNull
    Runnable measure = new Runnable() {
        @Override
        public void run() {
            getSupportSoftInputHeight();
        }
    };
    private void measeureSoftInputHeight(@NonNull View editText){
        // The 300 ms delay gives the keyboard time to open before it is measured.
        editText.postDelayed(measure,300L);
    }

    /**
     * A callback run at the end of rise, after the panel is shown.
     */
    public static interface IRequestEdit{
        public void requestEdit();
    }

    /**
     * The panel: getContentView is the view that is shown and hidden, isShowOfTag reports whether
     * a tag's page is the one displayed, and showByTag switches to it.
     */
    public static interface ISeafloor{
        public View getContentView();
        public boolean isShowOfTag(Object tagData);
        public void showByTag(Object tagData);
    }

    /**
     * isShowOfTag() is true whenever the content view is shown and showByTag() does nothing. With
     * this class, a button click while the panel is open switches back to the keyboard.
     */
    public static class SimpleSeafloor implements ISeafloor{
        View contentView;

        public SimpleSeafloor(View contentView){
            this.contentView = contentView;
        }

        @Override
        public boolean isShowOfTag(Object tagData) {
            // The tag is ignored, so any button counts as the one already shown.
            return contentView.isShown();
        }

        @Override
        public void showByTag(Object tagData) {
        }

        @Override
        public View getContentView() {
            return contentView;
        }

    }

}
