/*
 * Finds or creates the row for a family name and keeps its datetime in step with one date shared
 * by all families. The first getFamily call after construction or reset() fixes that date from its
 * argument, and later calls reuse it until reset(). Rows are cached by name, so after the first
 * lookup a family is written only when its stored date differs.
 */
package com.pririfen.seller.mvp.temp.model.live;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.greenrobot.dao.query.QueryBuilder;

import com.pririfen.seller.db.GreenDaoHelper;
import com.pririfen.seller.util.BLog;

import java.util.HashMap;
import java.util.List;

import me.pririfen.bean.GDLiveFamily;
import me.pririfen.dao.GDLiveFamilyDao;

public class LiveFamilyDBHelper{

    @NonNull HashMap<String, GDLiveFamily> familyHashMap = new HashMap<>();

    @Nullable
    Long mDateTime;
    public void reset(){
        this.mDateTime =null;
    }

    private GreenDaoHelper greenDaoHelper;
    private GDLiveFamilyDao familyDao;

    public LiveFamilyDBHelper() {
        greenDaoHelper = GreenDaoHelper.getGreenDaoHelper();
        familyDao = greenDaoHelper.getDaoSession().getGDLiveFamilyDao();
    }

    public @Nullable GDLiveFamily getFamily(String family,Long dateTime) {
        // A date of 0 counts as unset: getFamily("Hot", 0) and then getFamily("Pre", 500) leaves
        // the date at 500. The second check inside the lock keeps two threads from both setting
        // it.
        if(this.mDateTime == null || this.mDateTime == 0L){
            synchronized (this){
                if(this.mDateTime == null || this.mDateTime == 0L){
                    this.mDateTime  = dateTime;
                }
            }
        }
        BLog.log("getFamily....mDateTime:"+this.mDateTime);
        GDLiveFamily gdLiveFamily = familyHashMap.get(family);
        if (gdLiveFamily != null) {
            // Throws only when null was passed and no date had been fixed before.
            if(mDateTime == null ){
                throw new NullPointerException();
            }
            if(gdLiveFamily.getDateTime() == null || gdLiveFamily.getDateTime().longValue() != mDateTime.longValue()){
                gdLiveFamily.setDateTime(mDateTime);
                update(gdLiveFamily);
            }
        }else {
            gdLiveFamily = query(family);
            if (gdLiveFamily != null) {
                gdLiveFamily.setDateTime(mDateTime);
                update(gdLiveFamily);
                familyHashMap.put(family, gdLiveFamily);
            } else {
                // A null id lets the DAO assign one; the new row gets 0 in the second field and
                // the shared date.
                gdLiveFamily = new GDLiveFamily(null, 0, family, mDateTime);
                insert(gdLiveFamily);
                familyHashMap.put(family, gdLiveFamily);
            }
        }
        return gdLiveFamily;
    }

    @Nullable
    public GDLiveFamily query(String family) {
        QueryBuilder<GDLiveFamily> query = familyDao.queryBuilder();
        query.where(GDLiveFamilyDao.Properties.Content.eq(family));
        List<GDLiveFamily> familyList = query.list();
        return familyList != null && familyList.size() > 0 ? familyList.get(0) : null;
    }

    private void update(GDLiveFamily gdLiveFamily) {
        familyDao.update(gdLiveFamily);
    }

    private void insert(GDLiveFamily gdLiveFamily) {
        familyDao.insert(gdLiveFamily);
    }




}
