package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

/**
 * Suggested search keywords for what the user is typing.
 */
public class SearchKeyWordBean extends ApiResponse<SearchKeyWordBean.DataBean> {

    public static class DataBean {
        private List<String> keywords;

        public List<String> getKeywords() {
            return keywords;
        }
    }
}
