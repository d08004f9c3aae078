/*
 * Wraps a list of invite user beans, given through the constructor or setUsers and read back by
 * getUsers.
 */
package com.pririfen.seller.bean.shake;

import java.util.ArrayList;

public class HistoryData {


    private ArrayList<InviteNewUserListBean> users;

    public HistoryData(ArrayList<InviteNewUserListBean> users) {
        this.users = users;
    }

    /**
     * Leaves users null until setUsers is called.
     */
    public HistoryData() {
    }

    public ArrayList<InviteNewUserListBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<InviteNewUserListBean> users) {
        this.users = users;
    }


}
