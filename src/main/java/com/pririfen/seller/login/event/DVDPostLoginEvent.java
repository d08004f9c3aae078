/*
 * Wraps a UserBean, which may be null, in a new event through setEventEntity, with no check on the
 * bean.
 */
package com.pririfen.seller.login.event;

import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.mvc.DVDEvent;

public class DVDPostLoginEvent extends DVDEvent<UserBean> {
    public static DVDPostLoginEvent obtainAllowNull(UserBean bean) {
        DVDPostLoginEvent result = new DVDPostLoginEvent();
        result.setEventEntity(bean);
        return result;
    }
}
