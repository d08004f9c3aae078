/*
 * Maps a LiveBean to database rows and back. Its data carries three entity lists, and each is
 * stored under a family row named Hot, Pre or Rev. Saving converts each list to GDLiveEntity rows,
 * gets or creates the family through LiveFamilyDBHelper, and upserts each row through
 * LiveEntityDBHelper. Loading reads each family, then the rows matching its id and datetime, and
 * wraps the three lists in a new LiveBean.
 */
package com.pririfen.seller.mvp.temp.model.live;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.DataEntity;
import com.pririfen.seller.bean.live.LiveBean;
import com.pririfen.seller.bean.live.LiveEntity;

import java.util.ArrayList;
import java.util.List;

import me.pririfen.bean.GDLiveEntity;
import me.pririfen.bean.GDLiveFamily;

public class LiveBeanDBHelper {

    /**
     * Clears only the shared family date, so the next save stamps every family with its own
     * datetime.
     */
    public void reset(){
        liveFamilyDBHelper.reset();
    }


    /**
     * These names are the Content key of the family rows, so rows stored under an old name are no
     * longer read back after a rename.
     */
    @NonNull
    public static String  hotFamilyName = "Hot";
    @NonNull
    public static String  preFamilyName = "Pre";
    @NonNull
    public static String  revFamilyName = "Rev";

    LiveEntityDBHelper liveEntityDBHelper;
    LiveFamilyDBHelper liveFamilyDBHelper;

    public LiveBeanDBHelper() {
        liveEntityDBHelper = new LiveEntityDBHelper();
        liveFamilyDBHelper = new LiveFamilyDBHelper();
    }


    //    /---------------------保存到数据库开始------------------------//
    /**
     * desc:保存LiveBean
     * @param liveBean*/
    public void saveLiveBean(@NonNull LiveBean liveBean) {
        DataEntity data = liveBean.getData();
        if(data != null){
            saveHotLives(data.getHotList(), data.getDatetime());
            savePreLives(data.getLiveList(),data.getDatetime());
            saveRevLives(data.getReviewList(),data.getDatetime());
        }
    }

    /**
     *  desc:保存热门直播
     */
    public void saveHotLives(List<LiveEntity> hotLives,long datetime){saveLives(convert(hotLives,datetime), hotFamilyName,datetime);}

    /**
     *  desc:保存明日直播
     */
    public void savePreLives(List<LiveEntity> liveList,long datetime){ saveLives(convert(liveList,datetime), preFamilyName,datetime);}

    /**
     *  desc:保存回顾直播
     */
    public void saveRevLives(List<LiveEntity> reviewList,long datetime){ saveLives(convert(reviewList,datetime), revFamilyName,datetime);}

    //    /---------------------查询数据库开始------------------------//
    @NonNull
    public LiveBean getLiveBean(){
        List<LiveEntity> hotLives = getHotLives();
        List<LiveEntity> preLives = getPreLives();
        List<LiveEntity> revLives = getRevLives();
        DataEntity dataEntity = new DataEntity(hotLives, preLives, revLives);
        return new LiveBean(dataEntity);
    }
    /**
     *  desc:获取热门直播
     */
    @Nullable
    public List<LiveEntity> getHotLives() {return getLives(hotFamilyName);}

    /**
     *  desc:获取明日直播
     */
    @Nullable
    public List<LiveEntity> getPreLives() {
        return getLives(preFamilyName);
    }

    /**
     *  desc:获取回顾直播
     */
    @Nullable
    public List<LiveEntity> getRevLives() {
        return getLives(revFamilyName);
    }



    /**
     *  desc:获取直播列表
     * @register Family : {@link #hotFamilyName} {@link #preFamilyName} <= (OR) => {@link #revFamilyName}
     */
    @Nullable
    public List<LiveEntity> getLives(String familyName) {
        GDLiveFamily gdLiveFamily = liveFamilyDBHelper.query(familyName);
        // Rows are matched on the family's current datetime, so entities left out of the latest
        // save keep their older datetime and are not returned. A missing family gives null.
        List<GDLiveEntity> liveEntityList = liveEntityDBHelper.getLiveEntityList(gdLiveFamily);
        List<LiveEntity> results = null;
        // An empty result becomes null rather than an empty list, so each of the three lists may
        // be null.
        if(liveEntityList != null && liveEntityList.size()>0){
            results = new ArrayList<>();
            results.addAll(liveEntityList);
        }
        return results;
    }


    /**
     * Each row gets the family's id and the family's datetime, which can differ from dateTimeL
     * because the family date stays fixed until reset. Example: a first save with 100, then a save
     * with 200 and no reset, stamps the rows of both saves with 100.
     */
    private synchronized void saveLives(@Nullable List<GDLiveEntity> liveEntities, String familyName,long dateTimeL) {
        GDLiveFamily family = liveFamilyDBHelper.getFamily(familyName,dateTimeL);
        if (liveEntities != null) {
            for (GDLiveEntity gdLiveEntity : liveEntities) {
                gdLiveEntity.setLiveFamilyId(family.getId());
                gdLiveEntity.setDatetime(family.getDateTime());
                liveEntityDBHelper.saveLiveEntity(gdLiveEntity);
            }
        }
    }


    //    /---------------------保存到数据库结束------------------------//

    @Nullable
    private static List<GDLiveEntity> convert(@Nullable List<LiveEntity> list,long dateTimeL) {
        List<GDLiveEntity> gdLiveEntityList = null;
        // Null or empty input gives null. Otherwise each source LiveEntity has its datetime set in
        // place before GDLiveEntity.swallow converts it.
        if(list != null && list.size() != 0){
            gdLiveEntityList = new ArrayList<>();
            for (LiveEntity liveEntity : list) {
                liveEntity.setDatetime(dateTimeL);
                gdLiveEntityList.add(GDLiveEntity.swallow(liveEntity));
            }
        }
        return gdLiveEntityList;
    }


}
