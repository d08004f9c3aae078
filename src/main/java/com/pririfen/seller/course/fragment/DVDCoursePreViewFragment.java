/*
 * Shows one course image in a zoomable photo view and prefers a locally cached copy over the
 * network url. newInstance packs the url, image list, save-all flag, course id and id into the
 * arguments. onCreate reads back the url, course id and id. onCreateView finds the photo view, and
 * onViewCreated asks CourseCacheUtil for the cached file path built from the course id and id,
 * loading that file if it exists and the url otherwise.
 */
package com.pririfen.seller.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.message.DVDCourseImageShowMessage;
import com.pririfen.seller.course.cache.CourseCacheUtil;
import com.pririfen.seller.view.photoview.DVDPhotoView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class DVDCoursePreViewFragment extends Fragment {
    // 大图url
    private static String ARG_IMG_URL = "IMG_URL";
    // 大图列表
    private static String ARG_IMG_URL_LIST = "IMG_URL_LIST";
    // 是否可保存全部
    private static String ARG_SHOW_SAVE_ALL = "SHOW_SAVE_ALL";

    /**
     * Argument key for the course id that, together with the id below, locates the cached image
     * file.
     */
    private static String ARG_COURSE_ID = "COURSE_ID";

    /**
     * Argument key for the id passed with the course id to the cache path lookup.
     */
    private static String ARG_UUID = "UUID";

    private String imageUrl;
    private DVDPhotoView photoView;

    private String courseId, uuid;

    /**
     * The system recreates fragments through this empty constructor, so all state must come from
     * the arguments.
     */
    public DVDCoursePreViewFragment() {

    }

    /**
     * @param url    大图url
     * @param list   大图列表
     * @param isShow 是否可保存全部
     */
    public static DVDCoursePreViewFragment newInstance(String url, List<DVDCourseImageShowMessage> list, boolean isShow, String courseId, String uuid) {
        DVDCoursePreViewFragment fragment = new DVDCoursePreViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMG_URL, url);
        // The cast requires a list implementation that is Serializable, such as ArrayList; any
        // other kind throws ClassCastException here.
        args.putSerializable(ARG_IMG_URL_LIST, (Serializable) list);
        args.putBoolean(ARG_SHOW_SAVE_ALL, isShow);
        args.putString(ARG_COURSE_ID, courseId);
        args.putString(ARG_UUID, uuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_IMG_URL);
        }
        // Without arguments, courseId, uuid and imageUrl all stay null, and the preview falls
        // through to loading a null url.
        courseId = getArguments() != null ? getArguments().getString(ARG_COURSE_ID) : null;
        uuid = getArguments() != null ? getArguments().getString(ARG_UUID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_img_preview, container, false);
        photoView = view.findViewById(R.id.ptv_course_preview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The file is used only when the path names an existing regular file; a directory or a
        // missing file falls back to the url.
        try {
            String path = CourseCacheUtil.getUserFilePath(getActivity(), courseId, uuid);
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                photoView.loadFile(file);
            } else {
                photoView.loadUrl(imageUrl);
            }
        } catch (Exception e) {
            // Any exception from the path lookup or from loading the file also falls back to the
            // network url.
            photoView.loadUrl(imageUrl);
        }
    }
}
