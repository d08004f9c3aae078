/*
 * Turns nested JSON arrays of the form [code, name, children] into address beans. getJsoArrayData
 * builds province, city and district beans and posts the result to a Handler: what is 1 with the
 * list in obj on success, or 0 with the error message on failure. getAddress instead builds
 * generic BaseAddressBean trees by recursion down to depth 2 and returns null when nothing parses.
 */
package com.pririfen.seller.util;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.BaseAddressBean;
import com.pririfen.seller.bean.CitysBean;
import com.pririfen.seller.bean.DistrictBean;
import com.pririfen.seller.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * description : 地址选择数据解析
 */
public class AddressUtils {

    /**
     * Values for Message.what that the receiving Handler checks.
     */
    private static final int SUCCEED = 1;
    private static final int FAIL = 0;

    /**
     * 解析地址json数据
     *
     * @param dataStr 地址json数据
     */
    public static void getJsoArrayData(String dataStr, @NonNull final Handler handler) {
        ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(dataStr);
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // 存放市级列表
                        ArrayList<CitysBean> cityBeanList = new ArrayList<>();
                        JSONArray provinceArray = jsonArray.getJSONArray(i);
                        // 省级
                        String pCode = provinceArray.getString(0);
                        String pName = provinceArray.getString(1);
                        // A JSON null element prints as "null", so provinces whose third entry is
                        // JSON null are skipped; an element with fewer than three entries makes
                        // get(2) throw, and the whole parse then reports FAIL.
                        if (provinceArray.get(2) != null && !provinceArray.get(2).toString().equals("null")) {

                            JSONArray cityArrays = provinceArray.getJSONArray(2);
                            for (int j = 0; j < cityArrays.length(); j++) {
                                JSONArray cityArray = cityArrays.getJSONArray(j);
                                ArrayList<DistrictBean> districtBeanList = new ArrayList<>();

                                // 市二级
                                String cCode = cityArray.getString(0);
                                String cName = cityArray.getString(1);
                                // Cities whose district entry is JSON null are left out of
                                // cityBeanList.
                                if (cityArray.get(2) != null && !cityArray.get(2).toString().equals("null")) {

                                    JSONArray districtArrays = cityArray.getJSONArray(2);

                                    for (int k = 0; k < districtArrays.length(); k++) {

                                        JSONArray districtArray = districtArrays.getJSONArray(k);

                                        // 区三级
                                        String dCode = districtArray.getString(0);
                                        String dName = districtArray.getString(1);

                                        districtBeanList.add(new DistrictBean(dCode, dName));
                                    }
                                    cityBeanList.add(new CitysBean(cCode, cName, districtBeanList));
                                }
                            }

                            // A province is still added when all of its cities were skipped, with
                            // an empty city list.
                            provinceBeanList.add(new ProvinceBean(pCode, pName, cityBeanList));
                        }
                    }

                }

            }
            Message msg = handler.obtainMessage();
            msg.what = SUCCEED;
            msg.arg1 = 3;
            // obj is an ArrayList<ProvinceBean>, which the receiver has to cast.
            msg.obj = provinceBeanList;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = handler.obtainMessage();
            msg.what = FAIL;
            // obj holds the exception message, which can be null.
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }


    /**
     * Returns null instead of an empty list when no province parses; after a JSONException the
     * loop stops, and provinces parsed before it are still returned.
     */
    public static List<BaseAddressBean> getAddress(String dataStr) {
        List<BaseAddressBean> list = new ArrayList<>();
        JSONArray allAddress = null;
        try {
            allAddress = new JSONArray(dataStr);
            int listSize = allAddress.length();
            for (int i = 0; i < listSize; i++) {
                // Starts at floor 0 with target 2, so provinces (0) hold cities (1), which hold
                // district leaves (2).
                BaseAddressBean baseAddressBean = getAddress(allAddress.getJSONArray(i), 0, 2);
                if (baseAddressBean != null) {
                    list.add(baseAddressBean);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() == 0) {
            return null;
        } else {
            return list;
        }
    }

    /**
     * Reads code and name at each level; at the target floor the node is returned as a leaf and
     * its children are ignored, while above it the third entry must be an array whose children all
     * parse.
     */
    private static BaseAddressBean getAddress(@Nullable JSONArray array, int floor, int targetFloor) throws JSONException {
        if (array == null) {
            throw new JSONException("Exception from getAddress() in AddressUtils.java");
        }
        BaseAddressBean address = getSemiAddress(array);
        // Example: a city at floor 1 given as ["c","n"] has length 2 below the target and throws,
        // while a district at floor 2 given as ["d","n"] is returned as a leaf.
        if (floor >= targetFloor || array.length() <= 2) {
            if (floor >= targetFloor) {
                return address;
            } else {
                throw new JSONException("Exception from getAddress() in AddressUtils.java");
            }
        }
        ArrayList<BaseAddressBean> list = new ArrayList<>();
        Object object = array.get(2);
        // A third entry that is not an array, such as JSON null, makes this node null, and that
        // null passes up through every parent, so the top-level province is dropped.
        if (checkObjectOfArray(object)) {
            return null;
        }
        JSONArray childArray = (JSONArray) object;
        for (int i = 0; i < childArray.length(); i++) {
            BaseAddressBean childAddress = getAddress(childArray.getJSONArray(i), floor + 1, targetFloor);
            // One child that fails discards this node and all the siblings already collected.
            if (childAddress == null) {
                return null;
            }
            list.add(childAddress);
        }
        address.setChildList(list);
        return address;
    }

    private static boolean checkObjectOfArray(@Nullable Object object) throws JSONException {
        // JSONObject.NULL is not a JSONArray, so a JSON null counts as a missing child list.
        if (object == null || !(object instanceof JSONArray)) {
            BLog.error("Exception from checkObjectOfArray() in AddressUtils.java|||object:" + object);
            return true;
        }
        return false;
    }

    @NonNull
    private static BaseAddressBean getSemiAddress(@NonNull JSONArray array) throws JSONException {
        // At least two entries are needed, the code and the name.
        if (array.length() < 2) {
            throw new JSONException("Exception from getSemiAddress() in AddressUtils.java");
        }
        String code = array.getString(0);
        String name = array.getString(1);
        BLog.log("getSemiAddress...code:" + code + "|name:" + name);
        return new BaseAddressBean(code, name);
    }
}
