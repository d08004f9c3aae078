/*
 * Keeps a process-wide static list of strings; add appends (duplicates kept), contains checks
 * membership by value and clear empties and drops the list.
 */
package com.pririfen.seller.course.util;

import android.text.TextUtils;

import com.pririfen.common.dvdutils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class StringRegistry {

	private static List<String> items = new ArrayList<>();

	public static void add(String str){
		// clear sets the list to null, so the next add has to create it again.
		if (items == null){
			items = new ArrayList<String>();
		}
		items.add(str);
	}

	public static void clear(){
		// An empty or null list returns early; otherwise the list is emptied and released.
		if(CollectionUtils.isEmpty(items)){
			return;
		}
		items.clear();
		items = null;
	}

  public static boolean contains(String str){
    if(CollectionUtils.isEmpty(items)){
      return false;
    }
    for(int i = 0; i < items.size(); ++i){
      // TextUtils.equals treats two nulls as equal, so contains(null) is true after add(null).
      if(TextUtils.equals(str, items.get(i))){
        return true;
      }
    }
    return false;
  }

}
