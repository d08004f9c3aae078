/*
 * Flattens a red-packet record response into one list of users across all groups, and remembers
 * the first user of each group as a section title. It then formats per-position fields for a list
 * adapter. The lists are built once in the constructor, so later changes to the bean are not
 * reflected.
 */
package com.pririfen.seller.ui.content;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pririfen.seller.bean.shake.HNYRedPackagesBean;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HNYRedPackagesContent {

    @NonNull
    List<HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity> titles;
    @NonNull
    ArrayList<HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity> listBody;

    HNYRedPackagesBean bean;
    String userId;
    Context mApplicationContext;
    public HNYRedPackagesContent(@NonNull Context context, HNYRedPackagesBean bean) {
        titles = new ArrayList<>();
        listBody = new ArrayList<>();
        this.bean= bean;
        mApplicationContext =context.getApplicationContext();
        userId = UserContent.getUserContent(context).getUserId();
        init();
    }

    private void init() {
        // A bean that fails the check leaves both lists empty, so getListCount is 0. A group with
        // null or empty users adds nothing.
        if (JsonUtil.isCorrectBean(bean, bean)) {
            List<HNYRedPackagesBean.DataEntity.ListEntity> listEntities = bean.getData().getList();
            BLog.log("listEntities..size:" + listEntities.size());
            for (HNYRedPackagesBean.DataEntity.ListEntity listEntity : listEntities) {
                List<HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity> users = listEntity.getUsers();
                if (users!=null) {
                    BLog.log("Users..size:" + users.size());
                    if(users.size() > 0){
                        titles.add(users.get(0));
                    }
                    for (HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity user : users) {
                        listBody.add(user);
                    }

                }
            }
        }
    }
    public boolean isTitle(int position) {
        // titles holds the same objects as listBody; membership is tested with contains, a linear
        // scan using the element's equals.
        HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity userEntity = listBody.get(position);
        return titles.contains(userEntity);
    }

    public int getBonusStrInThis(){
        // Returns -1 when bean or data is missing; getCashStrInThis does the same and truncates
        // the cash amount to an int.
        return bean != null ? bean.getData() != null ? bean.getData().getBonusMoney() : -1 : -1;
    }
    public int getCashStrInThis() {

        return  bean != null ? bean.getData() != null ? (int) bean.getData().getCashMoney() : -1 : -1;

    }

    public int getListCount() {
        return listBody.size();
    }
    public @NonNull String getListItemTitle(int position) {
        HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity dataEntity = listBody.get(position);
        long sdataEntity = dataEntity.getDatetime();
        BLog.log("getListItemTitle..dataEntity" + sdataEntity);
        // The datetime is in seconds. It becomes milliseconds for Date, is formatted in the
        // default time zone, and gets a fixed suffix appended.
        sdataEntity *= 1000;
        BLog.log("getListItemTitle..dataEntity" + sdataEntity);
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(sdataEntity)) + " 附近卖家红包记录";
    }

    public @NonNull String getShakeTime(int position) {
        HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity dataEntity = listBody.get(position);
        long shakeTime = dataEntity.getShakeTime();
        shakeTime *= 1000;
        return new SimpleDateFormat("HH:mm").format(new Date(shakeTime));
    }

    public String getShopName(int position) {
        HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity dataEntity = listBody.get(position);
        String shopname = dataEntity.getNickname();
        // Falls back from nickname to user name, then to a fixed guest text when both are null or
        // empty.
        if (shopname == null||shopname.length() == 0) {
            shopname = dataEntity.getUserName();
        }
        if (shopname == null||shopname.length() == 0) {
            shopname = "游客";
        }
        return shopname;
    }

    public @NonNull String getMoney(int position) {
        HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity dataEntity = listBody.get(position);
        float bonusMoney = dataEntity.getBonusMoney();
        // Truncates the fraction, so 5.9 becomes "5" followed by the unit text.
        return (int)bonusMoney + "元";
    }
    public String getHeadPic(int postion) {
        HNYRedPackagesBean.DataEntity.ListEntity.UsersEntity dataEntity = listBody.get(postion);
        return dataEntity.getHeadImage();
    }

}
