/*
 * Read-only result holding the id of a created course, null unless filled reflectively.
 */
package com.pririfen.seller.course.bean.create;

public class CreateSuccessCourse {
    private String id;

    public String getId() {
        return id;
    }
}
