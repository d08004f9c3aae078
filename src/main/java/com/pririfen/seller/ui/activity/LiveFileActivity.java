/*
 * Lists the image and video files found directly in DCIM/Camera on external storage as a
 * four-column grid, and shows a placeholder layout when none are found. initData fills
 * liveFileBeanList through getPictures, then shows or hides the placeholder, then hands that same
 * list to LiveFileAdapter with this activity as its click callback. onLiveClick gets the clicked
 * position and opens videos in another app.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.LiveFileBean;
import com.pririfen.seller.interfaces.ILiveClick;
import com.pririfen.seller.ui.adapter.LiveFileAdapter;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.FileTypeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 本地SD卡文件
 **/
public class LiveFileActivity extends BaseActivity implements View.OnClickListener,ILiveClick {

    private ImageView imageViewReturn;
    private RecyclerView recyclerView;

    private RelativeLayout relativeLayoutNone;
    /**
     * This list is filled once in initData and shared with the adapter, so the positions passed to
     * onLiveClick index into it.
     */
    private List<LiveFileBean> liveFileBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_file);
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        imageViewReturn.setOnClickListener(this);
    }



    private void initView() {
        recyclerView=(RecyclerView)findViewById(R.id.live_file_recyclerview);
        imageViewReturn=(ImageView)findViewById(R.id.live_file_return);
        relativeLayoutNone=(RelativeLayout)findViewById(R.id.live_file_noneshow);
    }

    private void initData(){
        liveFileBeanList=new ArrayList<>();
        Text("/DCIM/Camera");
        // changeShow must run after the scan so that it sees the filled list.
        changeShow();
        LiveFileAdapter adapter=new LiveFileAdapter(this,liveFileBeanList);
        adapter.setiLiveClick(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setAdapter(adapter);
    }

    private  void changeShow(){
        // A null list leaves the placeholder's visibility as the layout set it.
        if (liveFileBeanList!=null){
            if (liveFileBeanList.size()>0){
                relativeLayoutNone.setVisibility(View.GONE);
            }else {
                relativeLayoutNone.setVisibility(View.VISIBLE);
            }
        }
    }
    private void Text(String liveDir) {
        // The path is plain concatenation, so liveDir needs its leading '/': a root of
        // "/storage/emulated/0" gives "/storage/emulated/0/DCIM/Camera".
        getPictures(Environment.getExternalStorageDirectory() + liveDir);
    }

    /**
     * Scans only the top level of strPath; isFile() skips subdirectories. Matching files go into
     * liveFileBeanList, and the returned list is never filled. Null comes back when listFiles
     * returns null, for example when the path is missing or not a directory.
     */
    @Nullable
    public List<File> getPictures(@NonNull String strPath) {
        List<File> files = new ArrayList<File>();
        File fileAll = new File(strPath);

        File[] files1=fileAll.listFiles();
        if (files1==null){
           return null;
        }else {
            BLog.log("filecount",""+files1.length);
        }
        for(int i = 0; i < files1.length; ++i) {
            File fileIndex = files1[i];
            if(fileIndex.isFile()) {
                try {
                    BLog.log("filename",fileIndex.getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String fileName = fileIndex.getPath();
                int typeIndex=fileName.lastIndexOf(".");
                String fileType;

                // The dot is searched in the full path, so typeIndex > 0 holds whenever any '.'
                // follows the first character; "…/Camera/IMG_1.jpg" gives ".jpg".
                if (typeIndex>0){
                    fileType=fileName.substring(typeIndex);
                    // A new FileTypeUtils is built, and initReflect is called, for each candidate
                    // file.
                    FileTypeUtils fileTypeUtils=new FileTypeUtils();
                    fileTypeUtils.initReflect();
                    try {
                        // The image check comes first, so a file that both checks accept is listed
                        // as "img". An IOException from getCanonicalPath skips that file.
                        if (fileTypeUtils.isImageFile(fileIndex.getCanonicalPath())){
                            LiveFileBean liveFileBean=new LiveFileBean();
                            liveFileBean.setType("img");
                            liveFileBean.setFile(fileIndex);
                            liveFileBeanList.add(liveFileBean);
                        }else if (fileTypeUtils.isVideoFile(fileIndex.getCanonicalPath())){
                            LiveFileBean liveFileBean=new LiveFileBean();
                            liveFileBean.setType("video");
                            liveFileBean.setFile(fileIndex);
                            liveFileBeanList.add(liveFileBean);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return files;
    }

    /**
     * num indexes liveFileBeanList. Images do nothing. Videos open through ACTION_VIEW with a
     * file Uri of the canonical path. If that path can't be read, the intent starts without data.
     */
    @Override
    public void onLiveClick(int num) {
        switch (liveFileBeanList.get(num).getType()){
            case "img":

                break;
            case "video":
                Intent intent=new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setDataAndType(Uri.fromFile(new File(liveFileBeanList.get(num).getFile().getCanonicalPath())),"video/*");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // ActivityNotFoundException is a RuntimeException, so having no app that can play
                // the video is caught here instead of crashing.
                try {
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()){
            // The return arrow only finishes this screen.
            case R.id.live_file_return:
                finish();
                break;
                default:
                    break;
        }
    }
}
