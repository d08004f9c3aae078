/*
 * Converts region trees between two JSON forms. In the compact server form each node is an array
 * of [id string, name, optional child array]; in the keyed form each node is an object with id,
 * addrName and childNoteList. productAddrList parses the compact form, convertTo writes the keyed
 * form, and parseCustomJson reads the keyed form back. Each recurses through child lists to build
 * or walk a tree of DVDAddrNote. Empty lists become null in every direction, so leaf nodes carry
 * no child list.
 */
package com.pririfen.seller.ui;

import com.pririfen.seller.httpV3.model.address.DVDAddrNote;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址数据解析与转换
 */

public class AddressFactory {
    public static final String NAME_NOTE_LIST = "childNoteList";
    public static final String NAME_NOTE_NAME = "addrName";
    public static final String NAME_ID = "id";

    public static AddressFactory newInstance() {
        return new AddressFactory();
    }

    /**
     * 解析原始数据
     *
     * @param json 服务端提供的地址原始格式数据
     * @throws JSONException
     */
    public List<DVDAddrNote> productAddrList(String json) throws JSONException {
        JSONArray rawArray = new JSONArray(json);
        List<DVDAddrNote> list = productAddrList(rawArray);
        return list;
    }

    private List<DVDAddrNote> productAddrList(JSONArray jsonArray) throws JSONException {
        // 获取数据长度
        int len = jsonArray.length();
        ArrayList<DVDAddrNote> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {

            // Each element must itself be an array, otherwise getJSONArray throws JSONException.
            list.add(productAddr(jsonArray.getJSONArray(i)));
        }
        // An empty list becomes null, so leaf nodes get a null child list instead of an empty one.
        list = list.size() <= 0 ? null : list;
        return list;
    }

    private DVDAddrNote productAddr(JSONArray array) throws JSONException {
        DVDAddrNote dvdAddrNote = null;
        int len = array.length();
        // Arrays shorter than two entries yield null, which the caller still adds to the list.
        if (len >= 2) {

            String idString = array.getString(0);
            String name = array.getString(1);
            int id;
            try {
                // A non-numeric id is rethrown as JSONException, so callers handle a single
                // exception type.
                id = Integer.parseInt(idString);
            } catch (NumberFormatException e) {
                throw new JSONException(e.getMessage());
            }
            // Children are read only when the array has exactly three entries. For example,
            // ["11","A",[...]] gets children, while a two- or four-entry array gets null.
            List<DVDAddrNote> list = len == 3 ? productAddrList(array.getJSONArray(2)) : null;
            dvdAddrNote = new DVDAddrNote();
            dvdAddrNote.setId(id);
            dvdAddrNote.setAddrName(name);
            dvdAddrNote.setChildNoteList(list);
        }
        return dvdAddrNote;
    }

    /**
     * 将地址笔记生成标准json格式数据
     *
     * @param list 生成的地址笔记列表
     * @throws JSONException
     */
    public String convertTo(List<DVDAddrNote> list) throws JSONException {
        JSONArray jsonArray = convertToJsonArray(list);
        return jsonArray.toString();
    }

    /**
     * 生成<b>jsonArray</b>
     *
     * @return 传入数据无效 则返回<b>null</b>
     */
    private JSONArray convertToJsonArray(List<DVDAddrNote> list) throws JSONException {
        // Null for an empty input lets convertToJsonObject leave out the child key entirely.
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (DVDAddrNote note : list) {
            JSONObject jsonObject = convertToJsonObject(note);
            array.put(jsonObject);
        }
        if (array.length() > 0) {
            return array;
        }
        return null;
    }

    /**
     * 将<b>DVDAddrNote</b>中存储的数据映射成<b>json</b>格式数据
     * 每个<b>DVDAddrNote</b>对应一个<b>json</b>数据
     *
     * @throws JSONException
     */
    private JSONObject convertToJsonObject(DVDAddrNote note) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(NAME_ID, note.getId());
        obj.put(NAME_NOTE_NAME, note.getAddrName());
        JSONArray array = convertToJsonArray(note.getChildNoteList());
        // Leaves get no childNoteList key. parseCustomJsonObject reads that absence through
        // isNull, which is true for both a missing key and a JSON null.
        if (array != null) {
            obj.put(NAME_NOTE_LIST, array);
        }
        return obj;
    }

    /**
     * 解析符合json格式的地址数据
     *
     * @throws JSONException
     */
    public List<DVDAddrNote> parseCustomJson(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        return parseCustomJsonArray(array);
    }

    private List<DVDAddrNote> parseCustomJsonArray(JSONArray array) throws JSONException {
        int len = array.length();
        ArrayList<DVDAddrNote> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            JSONObject object = array.getJSONObject(i);
            DVDAddrNote note = parseCustomJsonObject(object);
            list.add(note);
        }
        list = list.size() <= 0 ? null : list;
        return list;
    }

    private DVDAddrNote parseCustomJsonObject(JSONObject object) throws JSONException {
        // getInt and getString throw JSONException when id or addrName is absent, which aborts the
        // whole parse.
        int id = object.getInt(NAME_ID);
        String name = object.getString(NAME_NOTE_NAME);
        List<DVDAddrNote> childNoteList = null;
        if (!object.isNull(NAME_NOTE_LIST)) {
            JSONArray array = object.getJSONArray(NAME_NOTE_LIST);
            childNoteList = parseCustomJsonArray(array);
        }
        DVDAddrNote addrNote = new DVDAddrNote();
        addrNote.setId(id);
        addrNote.setAddrName(name);
        addrNote.setChildNoteList(childNoteList);
        return addrNote;
    }

}
