/*
 * Response model for the offline H5 resource configuration. Its fields sit on the response object
 * itself, since the ApiResponse type argument is Object. remote lists the resource packages and
 * rules lists the mappings from requests to files; remoteVersion is the only field with a setter.
 */
package com.pririfen.seller.dvdservice.HybridService;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

/**
 * H5 离线资源的配置：版本（"-1" 表示清空），要下载的资源包，以及把网页请求映射到本地文件的规则。
 * 原样的 JSON（getJson）保存在本地，下次比较版本。
 */
public class HybridConfigBean extends ApiResponse<Object> {
    private String remoteVersion;
    /**
     * Null when the response has no package list; each entry carries its own version next to
     * remoteVersion.
     */
    private List<HybridResBean> remote;
    private List<Rules> rules;

    public String getRemoteVersion() {
        return remoteVersion;
    }

    public void setRemoteVersion(String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public List<HybridResBean> getRemote() {
        return remote;
    }

    public List<Rules> getRules() {
        return rules;
    }

    /**
     * 一个资源包：标识、版本（"-1" 表示删除）、下载地址与解压到的本地路径
     */
    public static class HybridResBean {
        private String sourceKey;
        private String version;
        private String remoteUrl;
        private String localPath;

        public String getSourceKey() {
            return sourceKey;
        }

        public String getVersion() {
            return version;
        }

        public String getRemoteUrl() {
            return remoteUrl;
        }

        public String getLocalPath() {
            return localPath;
        }
    }

    /**
     * 一条拦截规则：匹配请求地址的表达式与对应的本地文件
     */
    public static class Rules {
        /**
         * A pattern string to match request addresses against; this class only stores it.
         */
        private String reg;
        private String localPath;

        public String getReg() {
            return reg;
        }

        public String getLocalPath() {
            return localPath;
        }
    }
}
