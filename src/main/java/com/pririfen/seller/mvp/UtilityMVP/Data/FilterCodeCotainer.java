/*
 * Keeps a copy of the parsed JSON as a plain Bean and passes it to the user content store,
 * alongside the typed result from the superclass. When decode yields a bean, it clones that bean
 * into baseBean. When onNonDecode runs instead, it parses the raw json straight into a Bean. Both
 * paths end in refreshBean. decode and onNonDecode are final, so subclasses cannot skip this copy.
 */
package com.pririfen.seller.mvp.UtilityMVP.Data;

import android.util.Log;

import com.lanvovio.templibrary.c.a.l;
import com.lanvovio.templibrary.c.a.m;
import com.pririfen.seller.util.json.SingleGson;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.ui.content.UserContent;

public class FilterCodeCotainer<T extends Bean> extends m<T> implements IFilterCodeCotainer<T> {
    /**
     * Null until decode yields a bean or onNonDecode assigns one; getBaseBean returns it as it
     * stands.
     */
    private Bean baseBean;
    public FilterCodeCotainer(String json, Class<T> cls, l<T> decoder) {
        super(json, cls, decoder);
    }

    public FilterCodeCotainer(String json, Class<T> cls){
        super(json, cls);
        Log.e("Blog",json);
    }

    protected FilterCodeCotainer(String json) {
        super(json);
    }

    protected FilterCodeCotainer(String json, l<T> decoder) {
        super(json, decoder);
    }

    @Override
    public Bean getBaseBean() {
        return baseBean;
    }

    @Override
    protected boolean beforeDecode() {
        // Returns true for any non-zero result code, such as 10006, and false only for 0.
        return resultCode() != 0;
    }

    @Override
    protected final T decode(String s, int i) {
        T bean = super.decode(s, i);
        // A null bean leaves baseBean untouched, so any earlier copy stays.
        if(bean != null) {
            //默认的处理行为
            baseBean = Bean.cloneFrom(bean);
            refreshBean(baseBean);
        }
        return bean;
    }

    @Override
    protected final void onNonDecode(String json) {
        // Any parse exception is swallowed, which leaves baseBean unchanged and skips the refresh.
        try {
            baseBean = SingleGson.getGson().fromJson(json, Bean.class);
            refreshBean(baseBean);
        }catch (Exception e){
        }
    }

    private void refreshBean(Bean bean) {
        // If the application context is not initialized, baseBean is still set but the user
        // content is not refreshed.
        if (DVDApplicationContext.isInitialized())
            UserContent.getUserContent(DVDApplicationContext.getInstance().getApplicationContext()).refresh(bean);
    }
}
