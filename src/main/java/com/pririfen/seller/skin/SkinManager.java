/*
 * Provides skin beans, the skin list version and decoded skin images, backed by one SkinModel and
 * a bitmap cache keyed by file path. getInstance lazily creates one shared manager. reload
 * rebuilds the model's skin map from stored data. preloadSkinImages decodes images for the skins
 * currently in that map, so it picks up fresh local paths only after a reload. updateSkinList
 * passes a new list to the model to be downloaded.
 */
package com.pririfen.seller.skin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pririfen.dvdimageloader.Cache;
import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.dvdservice.skinservice.bean.ListBean;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.dvdservice.skinservice.bean.ViewListData;
import com.pririfen.seller.global.EssentialManager;

import java.util.List;

public class SkinManager {
    private static SkinManager instance;
    private final SkinModel skinModel;
    private final Cache<Bitmap> bitmapCache;
    public SkinManager(){
        skinModel = new SkinModel(EssentialManager.getContext());
        bitmapCache = ImageLoader.getBitmapCache(5120000);
    }
    /**
     * Decodes only on a cache miss. A file that cannot be decoded gives null from decodeFile and
     * is not cached, so it is tried again on the next call.
     */
    private void preloadImage(String path) {
        if(bitmapCache.get(path)==null){
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap!=null){
                bitmapCache.put(path, bitmap);
            }
        }
    }
    /**
     * Double-checked lazy creation: the unlocked test skips the class lock once the instance
     * exists.
     */
    public static SkinManager getInstance(){
        if(instance==null){
            synchronized (SkinManager.class){
                if(instance==null){
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }
    /**
     * Uses the same miss-then-decode steps as preloadImage but returns the bitmap. It returns null
     * when the file is absent or cannot be decoded, including the "" path the model stores for
     * missing images.
     */
    public Bitmap getBitmap(String path){
        Bitmap bitmap = bitmapCache.get(path);
        if(bitmap==null){
            bitmap = BitmapFactory.decodeFile(path);
            if(bitmap!=null){
                bitmapCache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    public SkinBean getSkinBean(String viewId){
        return skinModel.getSkin(viewId);
    }

    public String getVersion(){
        return skinModel.getVersion();
    }

    public void reload(){
        skinModel.loadSkins();
    }


    /**
     * For each skin this warms the cache with the main image and, for each list item, only the
     * nNormal and nSelected images. A null or empty skin list returns at once.
     */
    public void preloadSkinImages() {
        List<SkinBean> skinBeans = skinModel==null?null:skinModel.getAllSkins();
        if(skinBeans==null||skinBeans.isEmpty()){
            return;
        }
        for(SkinBean skinBean:skinBeans){
            preloadImage(skinBean.getImageName());
            List<ViewListData> viewListData = skinBean.getListData();
            if(viewListData!=null&&viewListData.size()>0){
                for(ViewListData viewListData1:viewListData){
                    preloadImage(viewListData1.getnNormalImage());
                    preloadImage(viewListData1.getnSelectedImage());
                }
            }
        }
    }

    public void updateSkinList(ListBean listBean){
        skinModel.saveAndDownload(listBean);
    }
}
