/*
 * Holds a list of files that is set and read as is, with no copy and no checks.
 */
package com.pririfen.seller.bean;

import java.io.File;
import java.util.List;

public class CompressEvent {
    private List<File> list;

    public List<File> getList() {
        return list;
    }

    public void setList(List<File> list) {
        this.list = list;
    }
}
