/*
 * Routes string-keyed update events to registered listeners within the process. bind adds a
 * listener to an id's list, update walks that list calling dosome on each listener whose canDo
 * accepts the id and data, and unBind removes listeners by id or from every id.
 */
package com.pririfen.seller.ui.content;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateContent {
    @NonNull
    public static String refresh = "com.pririfen.seller.ui.content:refresh";
    @NonNull
    public static String onPublic = "com.pririfen.seller.ui.content:onPublic";
    @NonNull
    public static String live_can_update = "com.pririfen.seller.ui.fragment.lessson:canupdate";
    @NonNull
    public static String live_search_update = "com.pririfen.seller.ui.activity:livesearchupdate";

    @NonNull
    public static String BONUS_CODE = "bonus_code";

    @NonNull
    public static String OPENSHOP_CODE = "openshop_code";

    @NonNull
    private static UpdateContent updateContent = new UpdateContent();

    private UpdateContent() {
    }

    @NonNull
    public static UpdateContent getUpdateContent() {
        return updateContent;
    }

    /*绑定更新id和action*/
    @NonNull
    HashMap<String, ArrayList<IUpdateListener>> bundings = new HashMap<>();

    /*存储未能处理的粘性action*/
    @NonNull
    HashMap<String, Object> stick = new HashMap<>();
    /**
     * 绑定接受动作
     * @param udpdateForId
     * @param updateListener
     */
    public void bind(String udpdateForId,IUpdateListener updateListener){
        // Creates the list on the first bind for an id; the contains check keeps a listener from
        // being added twice, so it runs once per update.
        ArrayList<IUpdateListener> arr = bundings.get(udpdateForId);
        if (arr==null){
            arr = new ArrayList<>();
            bundings.put(udpdateForId,arr);
        }
        if (!arr.contains(updateListener)){
            arr.add(updateListener);
        }
    }

    public void unBind(IUpdateListener updateListener){
        unBind(null,updateListener);
    }

    public void unBind(@Nullable String udpdateForId,IUpdateListener updateListener){
        if (udpdateForId!=null){
            // With an id, drops the whole list, removing every listener bound to that id, not only
            // the one passed.
            ArrayList<IUpdateListener> arrayList = bundings.remove(udpdateForId);
            if (arrayList!=null){
                arrayList.clear();
            }
        }else {
            // Without an id, strips the listener from each list, repeating remove until none is
            // left; emptied lists stay in the map.
            for (String id:bundings.keySet()) {
                ArrayList<IUpdateListener> arr  =  bundings.get(id);
                if (arr==null){continue;}
                while (arr.remove(updateListener)){
                }
            }
        }
    }
    /**
     * @param updateForId 要更新的id
     * @param data 要更新的数据
     */
    public void update(String updateForId,Object data){
        post(updateForId,data,false);
    }
    private void post(String updateForId,Object data,boolean isSticky){
        // An id with no bound listeners drops the event.
        ArrayList<IUpdateListener> arr = bundings.get(updateForId);
        if (arr==null){
            return;
        }
        // A listener must not bind or unbind this id inside dosome: changing the list while it is
        // iterated throws ConcurrentModificationException.
        for (IUpdateListener updateListener:arr) {
            if (updateListener!=null) {
                dispatchAction(updateForId, data,updateListener,isSticky);
            }
        }

    }

    private void dispatchAction(String udpdateForId,Object data,@NonNull IUpdateListener updateListener,boolean isSticky ) {
        if (updateListener.canDo(udpdateForId,data)){
            updateListener.dosome(udpdateForId, data);
        }else{
            // A listener refusing through canDo is skipped; only sticky posts keep the data in
            // stick, overwriting any earlier value for that id.
            if (isSticky) {
                stick.put(udpdateForId, data);
            }
        }

    }
}
