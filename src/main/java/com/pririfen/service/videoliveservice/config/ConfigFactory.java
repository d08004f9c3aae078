/*
 * Builds a PushFlowConfig from optional server or token parameters, server first. The config is
 * never modified, so it always holds PushFlowConfig defaults; any exception from getValue is
 * logged and that same config is returned.
 */
package com.pririfen.service.videoliveservice.config;

import android.util.Log;

/**
 * 参数配置生成工厂类，负责创建对象
 */
public class ConfigFactory {
    public static PushFlowConfig createPushFlowConfig(ServerConfig serverConfig, TokenConfig tokenConfig) {
        PushFlowConfig config = new PushFlowConfig();
        try {
            if (serverConfig == null && tokenConfig == null) return config;
            // 按照优先级来解析：服务器参数优先，其次Token
            if (serverConfig != null) {
                serverConfig.getValue();
            } else if (tokenConfig != null) {
                tokenConfig.getValue();
            }
        } catch (Exception e) {
            Log.e("ConfigFactory", "createPushFlowConfig: " + e);
        }
        return config;
    }
}
