/*
 * Shows one chat image in a zoomable view and, on long press, offers a popup to save either that
 * image or every image in the list passed in. newInstance packs the URL and list into the
 * arguments, and onCreate reads them back. onCreateView builds the view and a popup sized by the
 * list count. onActivityCreated then loads the image into the view. Popup taps come back through
 * popupWindowOnclick, which starts a DownloadTask with one URL or all of them. Both save options
 * share the imageDownloadTask field, so a new save starts only when no earlier task from this
 * fragment is still downloading.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.ImageUrlBean;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;
import com.pririfen.seller.ui.view.ImagePreViewPopupWindow;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.DownloadTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ChatImagePreViewFragment extends Fragment implements IPopupWindowOnClick {

    @Nullable
    private String mImageUrl;
    @Nullable
    private List<ImageUrlBean> urls;
    private PhotoDraweeView draweeView;

    private Context mContext;
    private DownloadTask imageDownloadTask;
    private ImagePreViewPopupWindow imagePreViewPopupWindow;

    /**
     * 接收传递的参数，实例化
     */
    @NonNull
    public static ChatImagePreViewFragment newInstance(String url, List<ImageUrlBean> urls) {
        ChatImagePreViewFragment fragment = new ChatImagePreViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        BLog.log("chatUrl", "list:" + url);
        // The list's runtime class must implement Serializable, as ArrayList does, or this cast
        // throws; a null list is stored as null.
        args.putSerializable("imageInfors", (Serializable) urls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come only from the arguments bundle, so without newInstance they stay null.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        urls = getArguments() != null ? (List<ImageUrlBean>) getArguments().get("imageInfors") : null;
    }

    /*
     * 加载图片
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_img_preview, container, false);
        draweeView = view.findViewById(R.id.id_preview_sipledraweeview);
        // With no list the popup is built with a count of 0.
        int size = urls == null ? 0 : urls.size();
        imagePreViewPopupWindow = new ImagePreViewPopupWindow(getActivity(), size);
        imagePreViewPopupWindow.setIPopupWindowClick(this);
        draweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {

            }
        });

        draweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {//长按弹出保存选项
                if (imagePreViewPopupWindow != null) {
                    imagePreViewPopupWindow.showPopupWindow(draweeView);
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading happens here rather than in onCreateView, after draweeView has been assigned
        // there.
        draweeView.setImageURI(Uri.parse(mImageUrl));
    }

    @Override
    public void popupWindowOnclick(int id) {
        // Ids other than the two save items fall through the switch and do nothing.
        switch (id) {
            //保存图片
            case R.id.id_imag_preview_savecurrent:
                // A new download task is created for each save. A tap while one is
                // still downloading does nothing.
                if (imageDownloadTask == null || !imageDownloadTask.isOnDownload()) {
                    // This local list shadows the urls field and holds only the image being shown.
                    List<String> urls = new ArrayList<String>();
                    urls.add(mImageUrl);
                    imageDownloadTask = new DownloadTask(mContext, urls);
                    imageDownloadTask.exec();
                }
                break;

            case R.id.id_imag_preview_saveall:
                // Only logs the list size, or a fixed message when there is no list.
                if (urls != null) {
                    BLog.log("imagePreView", "url:"+urls.size());
                } else {
                    BLog.log("imagePreView", "保存所有图片");
                }
                if (urls != null) {
                    // This uses the same busy check as saving the current image, so a save-all is
                    // skipped while a single save is still running, and the reverse.
                    if (imageDownloadTask == null || !imageDownloadTask.isOnDownload()) {
                        List<String> lurls = new ArrayList<String>();
                        // URLs are copied in list order, one per ImageUrlBean, through getrUrl.
                        for (ImageUrlBean result : urls) {
                            lurls.add(result.getrUrl());
                        }
                        imageDownloadTask = new DownloadTask(mContext, lurls);
                        imageDownloadTask.exec();
                    }
                }
                break;
        }
    }
}
