/*
 * Serializable token parameter holder; like ServerConfig, getValue always throws, so ConfigFactory
 * reaches it only within try/catch.
 */
package com.pririfen.service.videoliveservice.config;

import java.io.Serializable;

/**
 * Token相关配置
 */

public class TokenConfig implements Serializable {
    private static final long serialVersionUID = -6522473563424525496L;

    public String getValue() {
        // 暂无可用的值，由调用方捕获异常
        throw new NullPointerException();
    }
}
