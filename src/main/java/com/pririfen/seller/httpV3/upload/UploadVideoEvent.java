/*
 * Carries a list of UpLoadInfo in the field file. getLoadInfoList and setLoadInfoList read it and
 * store the given reference, and the class is marked @KeepBean.
 */
package com.pririfen.seller.httpV3.upload;

import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.seller.bean.UpLoadInfo;

import java.util.List;

@KeepBean
public class UploadVideoEvent{
    private List<UpLoadInfo> file;
    public List<UpLoadInfo> getLoadInfoList() {
        return file;
    }

    public void setLoadInfoList(List<UpLoadInfo> file) {
        this.file = file;
    }
}
