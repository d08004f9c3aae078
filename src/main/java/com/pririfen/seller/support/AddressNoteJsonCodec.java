/*
 * Converts trees of address notes between Java objects and two JSON forms: a verbose array of
 * objects with id, addrName and an optional childNoteList, and a compact array of [id, name] or
 * [id, name, children] arrays. Reading and writing both recurse, with the list method and the
 * single-note method calling each other once per nesting level. Empty lists become null in both
 * directions, and toJsonString turns that null into the text of an empty array.
 */
package com.pririfen.seller.support;

import com.pririfen.seller.httpV3.model.address.DVDAddressNote;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressNoteJsonCodec {
    private JSONArray toJsonArray(List<DVDAddressNote> noteList) throws JSONException {
        // Null input, empty input or a list holding only nulls gives null, so the caller can leave
        // the key out; null entries are skipped rather than written.
        if (null == noteList || noteList.size() == 0) {
            return null;
        }
        JSONArray children = new JSONArray();
        for (DVDAddressNote note : noteList) {
            if (null == note) {
                continue;
            }
            children.put(toJsonObject(note));
        }
        return children.length() > 0 ? children : null;
    }

    private JSONObject toJsonObject(DVDAddressNote note) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", note.getId());
        json.put("addrName", note.getAddressName());
        JSONArray children = toJsonArray(note.getChildNoteList());
        // A note without children gets no childNoteList key at all, rather than an empty array.
        if (null != children) {
            json.put("childNoteList", children);
        }
        return json;
    }

    public static AddressNoteJsonCodec newInstance() {
        return new AddressNoteJsonCodec();
    }

    private List<DVDAddressNote> parseNoteList(JSONArray array) throws JSONException {
        final int length = array.length();
        List<DVDAddressNote> noteList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONObject note = array.getJSONObject(i);
            noteList.add(parseNote(note));
        }
        // An empty array parses to null, matching how toJsonArray treats an empty list.
        return noteList.size() > 0 ? noteList : null;
    }

    private DVDAddressNote parseNote(JSONObject json) throws JSONException {
        // getInt and getString throw JSONException when id or addrName is missing, so one bad note
        // fails the whole parse.
        final int id = json.getInt("id");
        final String name = json.getString("addrName");
        List<DVDAddressNote> noteList = null;
        // isNull is true both for an absent key and for an explicit JSON null, and either case
        // leaves the child list null.
        if (!json.isNull("childNoteList")) {
            JSONArray array = json.getJSONArray("childNoteList");
            noteList = parseNoteList(array);
        }
        DVDAddressNote note = new DVDAddressNote();
        note.setId(id);
        note.setAddressName(name);
        note.setChildNoteList(noteList);
        return note;
    }

    // compact form: [id, name] or [id, name, [children]]
    private DVDAddressNote parseCompactNote(JSONArray array) throws JSONException {
        final int count = array.length();
        // An entry with fewer than two elements yields a null note, which parseCompactNoteList
        // still adds to its list.
        if (count < 2) {
            return null;
        }
        final String idString = array.getString(0);
        final String name = array.getString(1);
        int id;
        try {
            // Example: ["12", "Main"] gives id 12; a non-numeric id is rethrown as JSONException,
            // so callers handle a single exception type.
            id = Integer.parseInt(idString);
        } catch (NumberFormatException e) {
            throw new JSONException(e.getMessage());
        }
        List<DVDAddressNote> subList = null;
        // Children are read only when there are exactly three elements; an entry with four or more
        // elements gets no child list.
        if (count == 3) {
            subList = parseCompactNoteList(array.getJSONArray(2));
        }
        DVDAddressNote note = new DVDAddressNote();
        note.setId(id);
        note.setAddressName(name);
        note.setChildNoteList(subList);
        return note;
    }

    private List<DVDAddressNote> parseCompactNoteList(JSONArray array) throws JSONException {
        final int length = array.length();
        List<DVDAddressNote> noteList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONArray note = array.getJSONArray(i);
            noteList.add(parseCompactNote(note));
        }
        return noteList.size() > 0 ? noteList : null;
    }

    public String toJsonString(List<DVDAddressNote> noteList) throws JSONException {
        JSONArray array = toJsonArray(noteList);
        return null == array ? new JSONArray().toString() : array.toString();
    }

    public List<DVDAddressNote> parseNoteListJson(String jsonStr) throws JSONException {
        JSONArray array = new JSONArray(jsonStr);
        return parseNoteList(array);
    }

    public List<DVDAddressNote> parseCompactNoteListJson(String string) throws JSONException {
        final JSONArray array = new JSONArray(string);
        return parseCompactNoteList(array);
    }
}
