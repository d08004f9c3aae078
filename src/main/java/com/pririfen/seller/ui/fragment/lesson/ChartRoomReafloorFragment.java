/*
 * Fragment that builds and runs the chat room's bottom input bar: text entry, voice recording,
 * praise, and a two-page emoji/more panel. It creates one ChartBottomView configured by a
 * BottomBuilder, using DefaultBottomBuilder.getAll when none was set. It wires each control so an
 * action becomes a DVDMessage passed to dvdMessageReciver with state 0. Modules are shown or
 * hidden by editing flags in the builder's BottomBean and then calling request. A
 * MyEmotionInputDetector switches between keyboard and panel pages and may consume back presses.
 * The receiver must be set before the first send, since the send methods call it directly.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.LocalMessage.DVDMessage;
import com.pririfen.seller.bean.chatRoom.LocalMessage.DVDMessageGenerator;
import com.pririfen.seller.bean.chatRoom.LocalMessage.ImageDVDMessage;
import com.pririfen.seller.bean.chatRoom.LocalMessage.SendPageCallBackDVDMessage;
import com.pririfen.seller.bean.chatRoom.LocalMessage.TextDVDMessage;
import com.pririfen.seller.bean.chatRoom.LocalMessage.VoiceDVDMessage;
import com.pririfen.seller.bean.chatRoom.reafloor.BottomBean;
import com.pririfen.seller.bean.chatRoom.reafloor.BottomBuilder;
import com.pririfen.seller.bean.chatRoom.reafloor.DefaultBottomBuilder;
import com.pririfen.seller.bean.chatRoom.reafloor.EmojiPlankton;
import com.pririfen.seller.bean.chatRoom.reafloor.IOnPlanktonClickListener;
import com.pririfen.seller.bean.chatRoom.reafloor.MorePlankton;
import com.pririfen.seller.bean.chatRoom.reafloor.Plankton;
import com.pririfen.seller.images.IImagesReciver;
import com.pririfen.seller.images.Imagesmaster;
import com.pririfen.seller.images.imageloader.LocalImageSet;
import com.pririfen.seller.interfaces.IOnKeyDownListener;
import com.pririfen.seller.manager.AudioRecordButton;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.ui.view.ChartBottomView;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.Seafloor.MyEmotionInputDetector;
import com.pririfen.seller.util.ToastCommom;

import java.io.File;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;

/**
 * 聊天室底部view fragment
 */
public class ChartRoomReafloorFragment extends Fragment implements IOnKeyDownListener {


    /**
     * Built at the end of onCreateView and null before that, which is why onKeyDown and the
     * more-panel listener check it.
     */
    private MyEmotionInputDetector mmdetector;
    /**
     * Set in onAttach; used to create ChartBottomView, register the recorder listener and start
     * image picking.
     */
    private Context mContext;

    private ViewPager mViewPager;
    private ChartBottomView chartBottomView;
    private EditText emojiplankton_et;
    /**
     * Shared display state: every visibility change edits its BottomBean and then calls request.
     */
    private BottomBuilder bottomBuilder;
    private IReciveDataView<DVDMessage> dvdMessageReciver;
    /**
     * Handed to the detector through bindToContent when the view is built.
     */
    private View contentView;
    private View voice_control_iv;

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setDvdMessageReciver(IReciveDataView<DVDMessage> dvdMessageReciver) {
        this.dvdMessageReciver = dvdMessageReciver;
    }

    public IReciveDataView<DVDMessage> getDvdMessageReciver() {
        return dvdMessageReciver;
    }

    public void setBottomBuilder(BottomBuilder bottomBuilder) {
        this.bottomBuilder = bottomBuilder;
    }

    public BottomBuilder getBottomBuilder() {
        return bottomBuilder;
    }

    /**
     * The arguments bundle carries nothing; both values are written straight into fields.
     */
    @NonNull
    public static ChartRoomReafloorFragment newInstance(View contentView, IReciveDataView<DVDMessage> dvdMessageReciver) {
        Bundle args = new Bundle();
        ChartRoomReafloorFragment fragment = new ChartRoomReafloorFragment();
        fragment.setArguments(args);
        fragment.contentView = contentView;
        fragment.dvdMessageReciver = dvdMessageReciver;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    private void sendText(String message) {
        BLog.log("sendText", message);
        // The builder's current isScrip flag is passed along with sendPageCallBack, through which
        // a type-4 reply can later update the remaining-question hint.
        TextDVDMessage dvdMessage = DVDMessageGenerator.createTextDVDMessage(bottomBuilder.isScrip(), message, sendPageCallBack);
        dvdMessageReciver.onRecive(dvdMessage, 0);
    }

    private void sendVoice(String savePathString, float duration) {
        VoiceDVDMessage voiceDVDMessage = DVDMessageGenerator.createVoiceDVDMessage(savePathString, duration);
        dvdMessageReciver.onRecive(voiceDVDMessage, 0);
    }

    private void sendPraise() {
        BLog.log("sendText", "sendPraise");
        DVDMessage dvdMessage = DVDMessageGenerator.createPraiseDVDMessage();
        dvdMessageReciver.onRecive(dvdMessage, 0);
        // Created on the first praise and reused for later ones.
        if (null == praisedDialog) {
            praisedDialog = BnDialogGenerator.createChatRoomPraisedDiaolog(getActivity(), 1000L, null);
        }
        praisedDialog.show();
    }

    BnDialog praisedDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view already exists, it is detached from its old parent and returned as is,
        // keeping its listeners and state. Android refuses to add a view that still has a parent,
        // so the removal is needed.
        if (chartBottomView != null) {
            ViewParent parent = chartBottomView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(chartBottomView);
            }
            return chartBottomView;
        }

        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chartBottomView = new ChartBottomView(mContext);
        chartBottomView.setLayoutParams(layoutparams);
        // With no builder set, every module comes from DefaultBottomBuilder.getAll.
        if (null == bottomBuilder) {
            bottomBuilder = DefaultBottomBuilder.getAll();
        }
        chartBottomView.setBottomBuilder(bottomBuilder);
        resetView();

        //设置默认模块
        emojiplankton_et = (EditText) ViewUtil.findChildView(chartBottomView, R.id.edit_display_et);
        View voice_control_btn = ViewUtil.findChildView(chartBottomView, R.id.voice_control_btn);
        voice_control_iv = ViewUtil.findChildView(chartBottomView, R.id.voice_control_iv);
        View send_display_btn = ViewUtil.findChildView(chartBottomView, R.id.send_display_btn);
        AudioRecordButton voice_display_btn = (AudioRecordButton) ViewUtil.findChildView(chartBottomView, R.id.voice_display_btn);
        View praise_display_btn = ViewUtil.findChildView(chartBottomView, R.id.praise_display_btn);
        {
            //设置点赞处理
            praise_display_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendPraise();
                }
            });
            //设置录音处理
            voice_display_btn.setAudioFinishRecorderListener(mContext, new AudioRecordButton.AudioFinishRecorderListener() {
                @Override
                public void onFinished(float seconds, @Nullable String savePathString) {
                    // A voice message is sent only when the recorder reports a path and the file
                    // exists there; a null path or missing file sends nothing.
                    if (null != savePathString && new File(savePathString).exists()) {
                        sendVoice(savePathString, seconds);
                    }
                }
            });
            //设置文字聊天默认处理
            send_display_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Content is trimmed, and the field is cleared even when nothing is sent, so
                    // whitespace-only input is dropped silently.
                    String content = emojiplankton_et.getText().toString().trim();
                    emojiplankton_et.setText("");
                    if (content.length() > 0) {
                        sendText(content);
                    }
                }
            });
            emojiplankton_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on each edit. At 140 or more trimmed characters it shows a toast but
                    // does not block typing. Non-empty text shows the send button and hides the
                    // more button, and empty text reverses both; request applies the change.
                    int len = emojiplankton_et.getText().toString().trim().length();
                    boolean showing = len > 0;
                    if (len >= 140) {
                        ToastCommom.createToastConfig().ToastShow(getActivity(), "输入文字不能超过140字");
                    }
                    BottomBean bottomBean = bottomBuilder.getBuilder().getBottomBean();
                    bottomBean.getControllerBean().getMore_control().setIsShow(!showing);
                    bottomBean.getDisplayBean().getSend_display().setIsShow(showing);
                    bottomBuilder.request();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }


        voice_control_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewe) {
                // toggles between text input and voice input
                if (isEditText()) {
                    mmdetector.cancelEdit();
                    changeToVoice();
                    voice_control_iv.setSelected(true);
                } else {
                    mmdetector.requestEdit();
                    changeToEditText();
                    voice_control_iv.setSelected(false);
                }
            }
        });

        // Tags 0 and 1 bind the emoji and more buttons to the ViewPager pages of the same index,
        // and the ISeafloor callbacks map each tag to a page.
        mmdetector =
                MyEmotionInputDetector.with(getActivity())
                        .bindISeafloor(new MyEmotionInputDetector.ISeafloor() {
                            // Looked up once when this callback object is created, and returned
                            // later as the panel container.
                            View contentView = chartBottomView.findViewById(R.id.seafloor_fl);

                            @Override
                            public boolean isShowOfTag(Object tag) {
                                checkTag(tag);
                                int index = (int) tag;
                                // A tag counts as showing when its page is the ViewPager's current
                                // item.
                                if (mViewPager.getCurrentItem() == index) {
                                    return true;
                                }
                                return false;
                            }

                            @Override
                            public void showByTag(Object tag) {
                                checkTag(tag);
                                int index = (int) tag;
                                mViewPager.setCurrentItem(index);
                            }

                            @Override
                            public View getContentView() {
                                return contentView;
                            }


                            private void checkTag(@Nullable Object tag) {
                                // Null or non-Integer tags throw IllegalArgumentException.
                                // Integers outside 0 to 1 throw IndexOutOfBoundsException,
                                // matching the adapter's two pages.
                                if (null != tag && tag instanceof Integer) {

                                } else {
                                    throw new IllegalArgumentException();
                                }
                                int index = (int) tag;
                                if (!(index >= 0 && index <= 1)) {
                                    throw new IndexOutOfBoundsException();
                                }
                            }
                        })
                        .bindIRequestEdit(new MyEmotionInputDetector.IRequestEdit() {
                            @Override
                            public void requestEdit() {
                                // Called when the detector wants the keyboard: the bar returns to
                                // text mode and focus moves to the input.
                                changeToEditText();
                                emojiplankton_et.requestFocus();
                            }
                        })
                        .bindToContent(contentView)
                        .bindToEditText(emojiplankton_et)
                        .bindToButton(chartBottomView.findViewById(R.id.emoji_control_btn), 0)
                        .bindToButton(chartBottomView.findViewById(R.id.more_control_btn), 1)
                        .build();

        //设置表情与更多的模块的viewPager
        setUpEmotionViewPager();
        return chartBottomView;
    }


    private void changeToVoice() {
        bottomBuilder.getBuilder().getBottomBean().getDisplayBean().getEdit_display().setIsShow(false);
        bottomBuilder.getBuilder().getBottomBean().getDisplayBean().getVoice_display().setIsShow(true);
        bottomBuilder.getBuilder().getBottomBean().getDisplayBean().getSend_display().setIsShow(false);
        bottomBuilder.request();
    }

    private boolean isEditText() {
        return bottomBuilder.getBuilder().getBottomBean().getDisplayBean().getEdit_display().isShow();
    }

    private void changeToEditText() {
        bottomBuilder.getBuilder().getBottomBean().getDisplayBean().getEdit_display().setIsShow(true);
        bottomBuilder.getBuilder().getBottomBean().getDisplayBean().getVoice_display().setIsShow(false);
        // The send button appears only if the field already holds text; this uses the untrimmed
        // length.
        bottomBuilder.getBuilder().getBottomBean().getDisplayBean().getSend_display().setIsShow(emojiplankton_et.getText().length() > 0);
        bottomBuilder.request();
    }


    private void setUpEmotionViewPager() {
        ReafloorAdapter adapter = new ReafloorAdapter(getChildFragmentManager());
        mViewPager = chartBottomView.findViewById(R.id.seafloor_vp);
        mViewPager.setAdapter(adapter);
        // The pager opens on page 1, the more panel, rather than the emoji page.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BLog.log("keyCode:" + keyCode);
        // Back is consumed only when the detector exists and reports that it handled it; otherwise
        // false lets the caller process the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mmdetector != null && mmdetector.interceptBackPress()) {
            return true;
        }
        return false;
    }

    public void resetView() {
        // Needs chartBottomView, so it only works once onCreateView has created it.
        chartBottomView.resetView();
    }


    public interface IOnSendPageCallBack extends DVDMessage.ICallBack {

    }

    @NonNull
    IOnSendPageCallBack sendPageCallBack = new IOnSendPageCallBack() {
        @Override
        public void onCallBack(@NonNull DVDMessage dvdMessage) {
            // Type 4 carries the remaining question count. Example: remainder 2 sets a hint saying
            // 2 questions are left and keeps scrip on. Remainder 0 turns scrip off, marks the edit
            // module showable but hidden, and cancels editing.
            if (dvdMessage.getType() == 4) {
                int remainder = ((SendPageCallBackDVDMessage) dvdMessage).getRemainder();
                String defaultEditHint = "直播开始前，您有" + remainder + "次机会提问";
                // Rebuilds the settings with the current builder passed as the old one, so the new
                // hint and scrip flag are tied to it before request.
                bottomBuilder
                        .getBuilder()
                        .bindDefaultEditHint(defaultEditHint)
                        .bindOldBottomBuilder(bottomBuilder)
                        .bindIsScrip(remainder > 0)
                        .build();
                if (remainder <= 0) {
                    BottomBean.ModuleState ms = bottomBuilder.getBuilder().getBottomBean().getDisplayBean().getEdit_display();
                    ms.setShowable(true);
                    ms.setIsShow(false);
                    mmdetector.cancelEdit();
                }
                bottomBuilder.request();
            }
        }
    };

    /**
     * Two pages: 0 is the emoji panel and 1 is the more panel. The click listeners live here and
     * are handed to each page fragment.
     */
    public class ReafloorAdapter extends FragmentStatePagerAdapter {

        @NonNull
        private IOnPlanktonClickListener emojiPlanktonClickListener = new IOnPlanktonClickListener() {
            @Override
            public void onPlanktonClick(@NonNull Plankton plankton) {
                // Only type-1 items are emoji; the encoded form is appended at the end of the
                // text, not at the cursor.
                if (plankton.getType() == 1) {
                    EmojiPlankton emojiPlankton = (EmojiPlankton) plankton;
                    emojiplankton_et.append(emojiPlankton.emojiEncode());
                }
            }
        };
        @NonNull
        private IOnPlanktonClickListener morePlanktonClickListener = new IOnPlanktonClickListener() {
            @Override
            public void onPlanktonClick(@NonNull Plankton plankton) {
                if (plankton.getType() == 2) {
                    MorePlankton morePlankton = (MorePlankton) plankton;
                    BLog.log("more:" + morePlankton.getGeneral().getCoreCode() + "|" + morePlankton.getGeneral().getDesc());
                    // Core code 1 opens the photo album and 2 the camera; other codes do nothing
                    // except close the panel below.
                    switch (morePlankton.getGeneral().getCoreCode()) {
                        case 1://相册
                        {
                            Imagesmaster.getImages(mContext, photoImageReciver);
                        }
                        break;
                        case 2://拍照
                        {
                            Imagesmaster.getImages(mContext, cameraImageReciver);
                        }
                        break;
                    }
                }

                // Any more-panel click ends editing through the detector.
                if (null != mmdetector) {
                    mmdetector.cancelEdit();
                }
            }
        };

        @NonNull
        IImagesReciver photoImageReciver = new IImagesReciver() {
            @Override
            public int getMode() {
                // The photo and camera receivers differ only in the mode value they return to
                // Imagesmaster.
                return 1000;
            }

            @Override
            public void onRecive(@NonNull LocalImageSet localImageSet, int state) {
                // Only state 0 produces a message; the whole image set goes into a single image
                // message.
                if (state == 0) {
                    BLog.log("photoImageReciver...size:" + localImageSet.getSize());
                    ImageDVDMessage imageDVDMessage = DVDMessageGenerator.createImageDVDMessage(localImageSet);
                    dvdMessageReciver.onRecive(imageDVDMessage, 0);
                }
            }
        };
        @NonNull
        IImagesReciver cameraImageReciver = new IImagesReciver() {
            @Override
            public int getMode() {
                return 2000;
            }

            @Override
            public void onRecive(@NonNull LocalImageSet localImageSet, int state) {
                // Same handling as the album: state 0 sends one image message for the set, and
                // other states are ignored.
                if (state == 0) {
                    BLog.log("cameraImageReciver...size:" + localImageSet.getSize());
                    ImageDVDMessage imageDVDMessage = DVDMessageGenerator.createImageDVDMessage(localImageSet);
                    dvdMessageReciver.onRecive(imageDVDMessage, 0);
                }
            }
        };

        public ReafloorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0: {
                    fragment = EmojiPlanktonFragment.newInstance(emojiPlanktonClickListener);
                }
                break;
                case 1: {
                    fragment = MorePlanktonFragment.newInstance(morePlanktonClickListener);
                }
                break;
                default:
                    // Any position other than 0 or 1 throws, consistent with getCount returning 2.
                    throw new IndexOutOfBoundsException();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
