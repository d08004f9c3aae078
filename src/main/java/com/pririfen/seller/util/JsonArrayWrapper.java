/*
 * Wraps a JSONArray so lookups return null instead of throwing: an index out of range, or an item
 * getString cannot turn into text, ends in an empty catch and yields null.
 */
package com.pririfen.seller.util;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayWrapper {

    private JSONArray array;

    public JsonArrayWrapper(JSONArray array){
        this.array = array;
    }

    public Object getItem(int index){
        Object ret = null;
        try {
            ret = array.get(index);
        } catch (JSONException ignored) {
        }

        return ret;
    }
    
    public String getString(int index){
    	String ret = null;
    	try {
			ret = array.getString(index);
		} catch (JSONException e) {
		}
    	return ret;
    }

    public int length(){
        return array.length();
    }
    
    
}
