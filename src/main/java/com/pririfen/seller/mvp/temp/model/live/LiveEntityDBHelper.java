/*
 * Reads and writes GDLiveEntity rows through the greenDAO session. Saving upserts a row identified
 * by liveId and family id, and reading lists the rows of a family that carry that family's
 * datetime.
 */
package com.pririfen.seller.mvp.temp.model.live;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.greenrobot.dao.query.QueryBuilder;

import com.pririfen.seller.db.GreenDaoHelper;

import java.util.HashMap;
import java.util.List;

import me.pririfen.bean.GDLiveEntity;
import me.pririfen.bean.GDLiveFamily;
import me.pririfen.dao.GDLiveEntityDao;

public class LiveEntityDBHelper{

    /**
     * Maps liveId to the row id of its latest save. The same liveId in different families shares
     * one key, so each save overwrites the previous entry.
     */
    @NonNull HashMap<Integer, Long> liveEntityHashMap = new HashMap<>();

    private GDLiveEntityDao liveEntityDao;

    public LiveEntityDBHelper() {
        liveEntityDao = GreenDaoHelper.getGreenDaoHelper().getDaoSession().getGDLiveEntityDao();
    }


    /**
     * desc:保存
     */
    public void saveLiveEntity(@NonNull GDLiveEntity liveEntity) {
        // Upsert keyed by liveId and family id: the table decides between updating with the
        // known id and inserting.
        Long id = getID(liveEntity.getLiveId(), liveEntity.getLiveFamilyId());
        if (id == null) {insert(liveEntity);} else {liveEntity.setId(id);update(liveEntity);}
        // greenDAO's insert writes the generated key back into the entity, so the map also gets
        // the id of a newly inserted row.
        liveEntityHashMap.put(liveEntity.getLiveId(), liveEntity.getId());
    }

    @Nullable
    public List<GDLiveEntity> getLiveEntityList(@Nullable GDLiveFamily family) {
        List<GDLiveEntity> list = null;
        if(family != null) {
            QueryBuilder<GDLiveEntity> query = liveEntityDao.queryBuilder();
            query.where(GDLiveEntityDao.Properties.Datetime.eq(family.getDateTime()),
                    GDLiveEntityDao.Properties.LiveFamilyId.eq(family.getId()));
            list = query.list();
        }
        return list;
    }


    private Long getID(Integer liveId, Long liveFamilyId) {
        QueryBuilder<GDLiveEntity> query = liveEntityDao.queryBuilder();
        // A null family id is matched with IS NULL, because an SQL equality test against null
        // matches no row.
        query.where(GDLiveEntityDao.Properties.LiveId.eq(liveId), liveFamilyId == null
                ? GDLiveEntityDao.Properties.LiveFamilyId.isNull()
                : GDLiveEntityDao.Properties.LiveFamilyId.eq(liveFamilyId));
        List<GDLiveEntity> gdLiveEntities = query.list();
        // When several rows share a liveId and family, the first one returned is used.
        if(gdLiveEntities != null && gdLiveEntities.size() >0){
            return gdLiveEntities.get(0).getId();
        }
        return null;
    }

    private void update(GDLiveEntity liveEntity) {
        liveEntityDao.update(liveEntity);
    }

    private void insert(GDLiveEntity liveEntity) {
        liveEntityDao.insert(liveEntity);
    }



}
