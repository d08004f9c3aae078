/*
 * Opens SearchGoodsActivity with the "name" value from the params JSON as the searchkey extra,
 * then reports code 1.
 */
package com.pririfen.seller.command;

import android.content.Intent;
import android.text.TextUtils;

import com.pririfen.seller.ui.activity.SearchGoodsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DVDSearchCommand extends DVDCommand {




    /**
     * 进入商品搜索
     */
    public void enterGoodsSearchResult() {
        Intent intent=new Intent(context, SearchGoodsActivity.class);
        // Empty or malformed params only leave out the searchkey extra. The search screen still
        // opens and code 1 is still reported.
        if(!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsObject = new JSONObject(params);
                String searchText=paramsObject.optString("name");
                if(searchText==null){
                    searchText="";
                }
                intent.putExtra("searchkey",searchText);
            } catch (JSONException e) {
            }
        }
        context.startActivity(intent);
        callH5WithCode(1);

    }
}
