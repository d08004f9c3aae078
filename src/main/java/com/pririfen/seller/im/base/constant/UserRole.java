package com.pririfen.seller.im.base.constant;

/**
 * 描述: 群内的成员角色
 */
public interface UserRole {

    // 群主（管理员）
    String ADMIN = "1";
    // 普通群成员(服务器默认)
    String MEMBER = "3";

}
