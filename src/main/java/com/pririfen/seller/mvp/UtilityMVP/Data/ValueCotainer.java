/*
 * Adds a numeric status, taken from the JSON field data.value, to the filtered container.
 * tryGetMessage fills value and hasValue. beforeDecode treats any present value other than 1 as a
 * failure: it copies that value into the result code and error, and otherwise falls back to the
 * inherited non-zero result code check.
 */
package com.pririfen.seller.mvp.UtilityMVP.Data;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvovio.templibrary.c.a.l;
import com.pririfen.seller.bean.Bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueCotainer<T extends Bean> extends FilterCodeCotainer<T> implements IValueCotainer<T> {
    private int value;
    private boolean hasValue;
    public ValueCotainer(String json, Class<T> cls, l<T> decoder) {
        super(json, cls, decoder);
    }

    public ValueCotainer(String json, Class<T> cls){
        super(json, cls);
    }

    protected ValueCotainer(String json) {
        super(json);
    }

    protected ValueCotainer(String json, l<T> decoder) {
        super(json, decoder);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public boolean hasValue() {
        return hasValue;
    }

    @Override
    protected boolean beforeDecode() {
        // Uses the fields filled by tryGetMessage; until then they are 0 and false, so this branch
        // is skipped. Example: value 3 with result code 0 sets the code to 3 and the error to
        // 错误代码:value = 3, then returns true. Value 1 falls through to the inherited check.
        if(hasValue()){
            int v = getValue();
            if(v != 1){
                if(resultCode() == 0)
                    setResultCode(v);
                if(TextUtils.isEmpty(error()))
                    setError("错误代码:" + "value = " + v);
                return true;
            }
        }
        return super.beforeDecode();
    }

    @Override
    protected void tryGetMessage(int parseCode, @Nullable JSONObject json) {
        // A null json skips both the value read and the superclass call, so the fields keep their
        // previous values.
        if(json != null) {
            try {
                JSONObject o = json.getJSONObject("data");
                value = o.getInt("value");
                hasValue = true;
            }catch (JSONException e){
                // A missing data object or value key clears the flag, so beforeDecode ignores the
                // value.
                value = -1;
                hasValue = false;
            }
            super.tryGetMessage(parseCode,json);
        }
    }
}
