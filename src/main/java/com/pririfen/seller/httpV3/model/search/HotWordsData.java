/*
 * Holds the payload of a search hot-words response: a list of SearchClassify buttons, a list of
 * HotWordsItem entries, one HotCommand and the text for the search box. It extends
 * ApiResponseMsgData and exposes each field only through a plain getter and setter, with no
 * checks.
 */
package com.pririfen.seller.httpV3.model.search;

import com.pririfen.seller.bean.HotCommand;
import com.pririfen.seller.bean.SearchClassify;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class HotWordsData extends ApiResponseMsgData {
    private List<SearchClassify> buttonsInfo;

    private List<HotWordsItem> list;
    private HotCommand searchCommand;

    /**
     * Starts as an empty string, so the getter returns "" rather than null until a setter assigns
     * another value.
     */
    private String searchboxHotwords = "";

    public List<SearchClassify> getButtonsInfo() {
        return buttonsInfo;
    }

    public List<HotWordsItem> getList() {
        return list;
    }

    public HotCommand getSearchCommand() {
        return searchCommand;
    }

    public String getSearchboxHotwords() {
        return searchboxHotwords;
    }

    public void setButtonsInfo(List<SearchClassify> buttonsInfo) {
        this.buttonsInfo = buttonsInfo;
    }

    public void setList(List<HotWordsItem> list) {
        this.list = list;
    }

    public void setSearchCommand(HotCommand searchCommand) {
        this.searchCommand = searchCommand;
    }

    public void setSearchboxHotwords(String searchboxHotwords) {
        this.searchboxHotwords = searchboxHotwords;
    }
}
