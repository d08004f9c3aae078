/*
 * Manages time-limited skin entries, each with a zip archive of images and a skinActivity.json
 * that defines per-view skins. saveAndDownload wipes the old data, then downloads and unpacks
 * every archive. Each UnzipTask stores its entry's JSON and a file-count signature in preferences,
 * then calls loadSkins; the list itself is saved only once all archives have been unpacked.
 * loadSkins reads the saved list and checks each active entry against its signature. It then fills
 * skinMap with beans whose image names are replaced by absolute local paths, and posts ChangeSkin.
 * getSkin and getAllSkins read that map, and getSkin also filters by each bean's own time window.
 */
package com.pririfen.seller.skin;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.seller.advertisement.InitRequestManager;
import com.pririfen.seller.dvdservice.skinservice.bean.ChangeSkin;
import com.pririfen.seller.dvdservice.skinservice.bean.ListBean;
import com.pririfen.seller.dvdservice.skinservice.bean.ListDataBean;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.dvdservice.skinservice.bean.ViewListData;
import com.pririfen.seller.http.api.SimpleHttpFileManager;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkinModel {
    private Context context;
    /**
     * Keyed by view id. Only loadSkins fills it and deleteSkinData empties it. When several active
     * entries define the same view id, the entry loaded later overwrites the earlier one.
     */
    private Map<String, SkinBean> skinMap = new HashMap<>();
    /**
     * expectedCount and finishedCount count the archives to unpack and those already unpacked in
     * the current saveAndDownload round. When the two are equal, the list bean is saved.
     */
    private int expectedCount = 0;
    private int finishedCount = 0;
    /**
     * Suffix for each temporary download folder ("zip0", "zip1", ...), so downloads in flight
     * never share a folder. It only grows for the life of this object.
     */
    private int zipIndex = 0;
    private static String TAG = "SkinModel";

    /**
     * 判断当前时间是否在startTime 和 endTime之间
     */
    private boolean isInTimeRange(SkinBean skinBean) {
        String startTime = skinBean.getStartTime();
        String endTime = skinBean.getEndTime();
        long startMillis = SkinUtil.parseTimeMillis(startTime);
        long endMillis = SkinUtil.parseTimeMillis(endTime);
        long current = System.currentTimeMillis();
        // A parsed time of 0 counts as an open bound. With start 0 and end 0 a bean is always in
        // range, and with only start set it is in range from start onward. With both set it needs
        // start <= now <= end, inclusive at both ends.
        if (startMillis != 0) {
            if (endMillis != 0) {
                if (current >= startMillis && current <= endMillis) {
                    return true;
                }
            } else {
                if (current >= startMillis) {
                    return true;
                }
            }
        } else {
            if (endMillis == 0) {
                return true;
            } else {
                if (current <= endMillis) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The signature is "version_activity_count": version "3", activity "a" and 12 entries gives
     * "3_a_12", and a missing folder counts as -1. It is compared with the value UnzipTask stored
     * for the same path. Equal means intact. A different non-empty stored value wipes all skin
     * data and requests a new init. An empty stored value means no unpack has been recorded for
     * this folder yet.
     */
    private String checkFileCount(ListBean listBean, List<ListDataBean> listData, String skinFinalPath, int i) {
        String version = listBean.getVersion();
        String activity = listData.get(i).getActivity();
        File file = new File(skinFinalPath);
        String localFileCount = version + "_" + activity + "_" + (file.exists()?file.listFiles().length:-1);
        String lastFileCount = PreferenceUtil.getUserString(context, "skin_file_count" + skinFinalPath, "");
        if (TextUtils.equals(localFileCount, lastFileCount)) {
            Log.i(TAG, "file count checked success: " + localFileCount);
            return "check success";
        }else if(!TextUtils.equals("", lastFileCount)){
            Log.i(TAG, "file count checked failed: " + localFileCount + "  " + lastFileCount);
            deleteSkinData();
            InitRequestManager.newInstance().requestInit();
            return "check failed";
        }
        return  "download not complete";
    }

    /**
     * Uses the currently saved list to find the activity folders to remove, so nothing is cleared
     * when no list is saved. It blanks each folder's stored skin JSON and then the list itself,
     * empties and reloads the map, and resets the round counters.
     */
    private void deleteSkinData() {
        ListBean listBean = loadListBean(context);
        if (listBean == null) return;
        List<ListDataBean> listDataBeans = listBean.getListData();
        String dirDeleted = null;
        for (int index = 0; index < listDataBeans.size(); index++) {
            dirDeleted = context.getExternalFilesDir(null) + "/skin/" + listDataBeans.get(index).getActivity();
            Log.i(TAG, "deleteSkinData: "+dirDeleted);
            FileUtilsKt.deleteTree(new File(dirDeleted), true);
            PreferenceUtil.putUserString(context, "skin" + dirDeleted + "/appSkinResource", "");
        }
        // Once the saved list is blank, later loadSkins calls find no list and stop early until a
        // new list is saved.
        PreferenceUtil.putUserString(context, "skin_list_bean_V2", "");
        PreferenceUtil.putUserString(context, "skin_file_count" + dirDeleted + "/appSkinResource", "");
        skinMap.clear();
        loadSkins();
        expectedCount = 0;
        finishedCount = 0;
    }

    SkinModel(Context context){
        this.context = context;
    }


    private void downloadZip(Context context, String url, String unzipTo, String listJson, String activity) {
        // Each call takes a fresh "zip<N>" folder and empties it before downloading.
        File outDir = FileUtilsKt.getFilesDirPreferExternal(context, "skin", "zip" + zipIndex);
        FileUtilsKt.deleteTree(outDir, false);
        zipIndex++;
        SimpleHttpFileManager.downloadFile(url, outDir.getAbsolutePath(), new SimpleHttpFileManager.FileDownloadCallback() {
            @Override
            public void onSuccess(String outFilePath) {
                UnzipTask unzipTask = new UnzipTask(context, outFilePath, unzipTo, listJson, activity);
                unzipTask.execute();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Resolves a file name inside "<parentDir>/appSkinResource" to its absolute path, or to ""
     * when the file is absent. loadSkins writes that result back into the bean.
     */
    private String findSkinFile(String parentDir, String fileName) {
        String skinDir = parentDir + "/appSkinResource";
        String filePath = "";
        File normalImageFile = new File(skinDir + "/" + fileName);
        if (normalImageFile.exists()) {
            filePath = normalImageFile.getAbsolutePath();
        } else {
            File normalImageFile2 = new File(skinDir + "/" + fileName);
            if (normalImageFile2.exists()) {
                filePath = normalImageFile2.getAbsolutePath();
            }
        }
        return filePath;
    }

    /**
     * Joins lines without separators, which is enough for JSON. On a read error it returns the
     * text read so far, which may be empty.
     */
    public static String readFile(String path) {
        StringBuilder result = new StringBuilder();
        try (InputStreamReader streamReader = new InputStreamReader(new FileInputStream(path));
             BufferedReader reader = new BufferedReader(streamReader)) {
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Parses the saved list JSON from preferences. Any exception or a null parse result gives
     * null, which callers treat as no list saved.
     */
    private ListBean loadListBean(Context context) {
        try {
            String json = PreferenceUtil.getUserString(context, "skin_list_bean_V2", "0");
            Gson gson = new Gson();
            if (gson.fromJson(json, ListBean.class) != null) {
                return gson.fromJson(json, ListBean.class);
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Returns a bean only when it is loaded and its own start/end window contains the current
     * time; otherwise returns null.
     */
    public SkinBean getSkin(String viewId) {
        if (skinMap != null && skinMap.containsKey(viewId)) {
            SkinBean skinBean = skinMap.get(viewId);
            if (isInTimeRange(skinBean)) {
                return skinBean;
            }
        }
        return null;
    }

    /**
     * Returns "0" when no list is saved or it cannot be read.
     */
    String getVersion() {
        try {
            ListBean listBean = loadListBean(context);
            if (listBean != null) {
                return listBean.getVersion();
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return "0";
    }

    /**
     * Returns a copy of the values, so callers keep a stable list even if the map is reloaded.
     * Returns null rather than an empty list when nothing is loaded.
     */
    public List<SkinBean> getAllSkins(){
        if(skinMap==null||skinMap.isEmpty()){
            return null;
        }else{
            return new ArrayList<>(skinMap.values());
        }
    }

    public void loadSkins(){
        try {
            ListBean listBean = loadListBean(context);
            String imageParentDir;
            if (listBean == null) {
                Log.i(TAG, "skin init failed : local list bean is null");
                return;
            }
            String appVersion = listBean.getAppVersion();
            // saveAndDownload always stamps a non-empty app version. An empty one marks a list
            // that was not saved that way, so the data is wiped instead of loaded.
            if (TextUtils.isEmpty(appVersion)) {
                deleteSkinData();
                return;
            }
            List<ListDataBean> listData = listBean.getListData();
            for (int i = 0; i < listData.size(); i++) {
                // Entry times are in seconds, so "60" becomes 60000 ms. Only entries strictly
                // inside their window are loaded. A non-numeric time throws and ends the whole
                // load through the catch below.
                long start = Long.parseLong(listData.get(i).getStartTime()) * 1000L;
                long end = Long.parseLong(listData.get(i).getEndTime()) * 1000L;
                if (start < System.currentTimeMillis() && end > System.currentTimeMillis()) {
                    // Uses the same folder form as UnzipTask's unzipDir, so the preference keys
                    // "skin"+path and "skin_file_count"+path match the ones written after
                    // unpacking.
                    imageParentDir = context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity()+ "/appSkinResource";
                    String fileCountCheck = checkFileCount(listBean, listData, imageParentDir, i);
                    // An entry with no recorded unpack ends the load here, so later entries are
                    // skipped and no ChangeSkin event is posted.
                    if(TextUtils.equals(fileCountCheck, "download not complete")){
                        return;
                    }
                    // Reads the skinActivity.json text that UnzipTask stored under this path.
                    String json = PreferenceUtil.getUserString(context, "skin" + imageParentDir, "0");
                    // Each active entry's skins are merged into skinMap, so skins of several
                    // active entries are kept together.
                    Map<String, SkinBean> activitySkins = new GsonBuilder().enableComplexMapKeySerialization().create()
                            .fromJson(json, new TypeToken<Map<String, SkinBean>>() {
                            }.getType());
                    Iterator<Map.Entry<String, SkinBean>> iterator = activitySkins.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, SkinBean> next = iterator.next();
                        SkinBean skinBean = next.getValue();
                        // Resolves every image name of each list item. The parent folder passed
                        // here omits "/appSkinResource" because findSkinFile appends it.
                        if (skinBean.getListData() != null && skinBean.getListData().size() > 0) {
                            List<ViewListData> viewListDataList = skinBean.getListData();
                            // 将图片名替换为本地文件的绝对路径
                            for (int ij = 0; ij < viewListDataList.size(); ij++) {
                                String normalImage = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getNormalImage());
                                viewListDataList.get(ij).setNormalImage(normalImage);
                                String selectedImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getSelectedImage());
                                viewListDataList.get(ij).setSelectedImage(selectedImage1);
                                String pnormalImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getnNormalImage());
                                viewListDataList.get(ij).setnNormalImage(pnormalImage1);
                                String sselectedImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getnSelectedImage());
                                viewListDataList.get(ij).setnSelectedImage(sselectedImage1);
                                String feituiguangNormalImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getFeituiguangNormalImage());
                                viewListDataList.get(ij).setFeituiguangNormalImage(feituiguangNormalImage1);
                                String feituiguangSelectedImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getFeituiguangSelectedImage());
                                viewListDataList.get(ij).setFeituiguangSelectedImage(feituiguangSelectedImage1);
                                String fenghuangSelectedImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(),
                                        viewListDataList.get(ij).getFenghuangNormalImage());
                                viewListDataList.get(ij).setFenghuangNormalImage(fenghuangSelectedImage1);
                                String finalFenghuangSelectedImage = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getFenghuangSelectedImage());
                                viewListDataList.get(ij).setFenghuangSelectedImage(finalFenghuangSelectedImage);
                                String kongqueNormalImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getKongqueNormalImage());
                                viewListDataList.get(ij).setKongqueNormalImage(kongqueNormalImage1);
                                String kongqueSelectedImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getKongqueSelectedImage());
                                viewListDataList.get(ij).setKongqueSelectedImage(kongqueSelectedImage1);
                                String tuiguangHuiyuanNormalImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getTuiguangHuiyuanNormalImage());
                                viewListDataList.get(ij).setTuiguangHuiyuanNormalImage(tuiguangHuiyuanNormalImage1);
                                String tuiguangHuiyuanSelectedImage1 = findSkinFile(context.getExternalFilesDir(null) + "/skin/" + listData.get(i).getActivity(), viewListDataList.get(ij).getTuiguangHuiyuanSelectedImage());
                                viewListDataList.get(ij).setTuiguangHuiyuanSelectedImage(tuiguangHuiyuanSelectedImage1);
                            }
                            skinBean.setListData(viewListDataList);
                            skinMap.put(skinBean.getViewId(), skinBean);
                        }
                        // The main image is resolved directly under imageParentDir, and a missing
                        // file becomes "". Every bean ends up in the map, whether or not it has
                        // list items.
                        File file = new File(imageParentDir + "/" + skinBean.getImageName());
                        if (file.exists()) {
                            skinBean.setImageName(file.getAbsolutePath());
                            skinMap.put(skinBean.getViewId(), skinBean);
                        } else {
                            File file1 = new File(imageParentDir + "/" + skinBean.getImageName());
                            if (file1.exists()) {
                                skinBean.setImageName(file1.getAbsolutePath());
                                skinMap.put(skinBean.getViewId(), skinBean);
                            } else {
                                skinBean.setImageName("");
                                skinMap.put(skinBean.getViewId(), skinBean);
                            }
                        }
                    }
                }
            }
            // Posted only after every active entry is processed, so listeners see the full map.
            EventBus.getDefault().post(new ChangeSkin());
        } catch (Exception e) {
            // Any exception ends the load with whatever was merged so far and without the event.
            Log.i(TAG, "skin init failed " + e.getMessage());
        }
    }

    /**
     * Starts a new round. It stamps the app version, with null written as "null" so loadSkins'
     * emptiness check passes. It clears old data using the previous list and serialises this list
     * once for all tasks. Then it starts one download per entry.
     */
    void saveAndDownload(ListBean listBean) {
        if (listBean != null) {
            String appVersion = StatusBarUtil.getVersionName();
            if (appVersion == null) {
                appVersion = "null";
            }
            listBean.setAppVersion(appVersion);
            deleteSkinData();
            String listJson = new Gson().toJson(listBean);
            // Set before any download starts, so the first unpack to finish already compares
            // against the full count.
            expectedCount = listBean.getListData().size();
            for (int index = 0; index < listBean.getListData().size(); index++) {
                ListDataBean listDataBean = listBean.getListData().get(index);
                String outPath = FileUtilsKt.getFilesDirPreferExternal(context, "skin", listDataBean.getActivity())
                        .getAbsolutePath();
                // If the preferred path is empty, the plain external folder is used only when it
                // already exists. Otherwise the entry is skipped with a log, and finishedCount
                // cannot reach expectedCount.
                if (!TextUtils.isEmpty(outPath)) {
                    downloadZip(context, listDataBean.getImageZipUrl(), outPath, listJson, listDataBean.getActivity());
                } else {
                    File outDir = new File(context.getExternalFilesDir(null) + "/skin/" + listDataBean.getActivity());
                    if (outDir.exists()) {
                        downloadZip(context, listDataBean.getImageZipUrl(), outDir.getAbsolutePath(), listJson, listDataBean.getActivity());
                    } else {
                        Log.i(TAG, "skin create Dir failed");
                    }
                }
            }
        }
    }

    /**
     * Unpacks one downloaded archive in the background, then records the result on the main
     * thread. The fields hold the archive path, target folder, serialised list and the entry's
     * activity.
     */
    private class UnzipTask extends AsyncTask<String, Boolean, Boolean> {
        private String zipDir;

        private String unzipDir;

        private Context context;

        private String listJson;

        private String activity;

        UnzipTask(Context context, String zipDir, String unzipDir, String json, String activity) {
            this.zipDir = zipDir;
            this.unzipDir = unzipDir;
            this.context = context;
            this.listJson = json;
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            File zipFile = new File(zipDir);
            // The boolean from SkinUtil.unZipFile decides whether onPostExecute records anything.
            return SkinUtil.unZipFile(zipFile, unzipDir);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A failed unpack leaves the counters and preferences unchanged.
            if (success) {
                finishedCount++;
                File zipFile = new File(zipDir);
                FileUtilsKt.deleteTree(zipFile, true);
                // From here the keys use this path, which matches loadSkins' imageParentDir.
                unzipDir = unzipDir + "/appSkinResource";
                File infoFile = new File(unzipDir + "/skinActivity.json");
                // Without skinActivity.json nothing more is stored and no reload runs, although
                // finishedCount has already been incremented.
                if (infoFile.exists()) {
                    String json = readFile(infoFile.getAbsolutePath());
                    PreferenceUtil.putUserString(context, "skin" + unzipDir, json);
                    // Only the unpack that brings finishedCount up to expectedCount saves the
                    // list. Until then loadSkins works from the previous saved state.
                    if (expectedCount == finishedCount) {
                        PreferenceUtil.putUserString(context, "skin_list_bean_V2", listJson);
                    }
                    File file = new File(unzipDir);
                    if (infoFile.exists() && file.exists()) {
                        for (File file1 : file.listFiles()) { //循环文件夹中的文件，修改命。
                            if (file1.exists() && file1.isFile()) {
                                String oldNameWithChache = file1.getName();
                                if (oldNameWithChache.contains(".png") || oldNameWithChache.contains(".jpg")) {
                                    int index = oldNameWithChache.indexOf("@");
                                    if (index >= 0) {
                                        String oldName = oldNameWithChache.substring(0, index);
                                        file1.renameTo(new File(unzipDir, oldName));  //修改了文件的命。
                                    }
                                }
                            }
                        }
                    }
                    ListBean listBean = new Gson().fromJson(listJson, ListBean.class);
                    if (listBean != null) {
                        String version = listBean.getVersion();
                        List<ListDataBean> listData = listBean.getListData();
                        for (ListDataBean listDataBean : listData) {
                            String activityWithId = listDataBean.getActivity();
                            if (TextUtils.equals(activity, activityWithId)) {
                                // Counted after renaming, over every entry in the folder including
                                // skinActivity.json. Version "3", activity "a" and 12 entries
                                // gives "3_a_12", the value checkFileCount later expects.
                                String downloadFileCount = version + "_" + activityWithId + "_" + file.listFiles().length;
                                PreferenceUtil.putUserString(context, "skin_file_count" + unzipDir, downloadFileCount);
                                Log.i(TAG, "fileCount: " + downloadFileCount);
                            }
                        }
                    }
                    // A reload runs after each successful unpack that has skinActivity.json, using
                    // whatever list is saved at that moment.
                    loadSkins();
                }
            }
        }
    }
}
