package com.pririfen.seller.course.bean.create;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 *  文件描述：授课老师信息发送的bean类
 */

public class TeacherInfoSend extends ApiRequest {

    public TeacherInfoSend(String action) {
        super(action);
    }

    /**
     * The accessors below read and write only this field, so it stays null until set.
     */
    private String data_version;

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }
}
