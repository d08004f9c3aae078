/*
 * The data of an ApiResponse is a single list of keyword strings, which stays null when the
 * response carried none.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

/**
 * Suggested search keywords for what the user is typing.
 */
public class SearchKeyWordBean extends ApiResponse<SearchKeyWordBean.Data> {

    public static class Data {
        private List<String> keywords;

        public List<String> getKeywords() {
            return keywords;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }
    }
}
