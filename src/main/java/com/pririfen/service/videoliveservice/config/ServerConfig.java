/*
 * Serializable server parameter holder; getValue returns nothing and always throws, so
 * ConfigFactory calls it inside try/catch.
 */
package com.pririfen.service.videoliveservice.config;

import java.io.Serializable;

/**
 * 服务器参数
 */

public class ServerConfig implements Serializable {
    private static final long serialVersionUID = 4324568145772058145L;

    public String getValue() {
        // 暂无可用的值，由调用方捕获异常
        throw new NullPointerException();
    }
}
