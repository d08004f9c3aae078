// Stand-in for Xiaomi MiPush's LoggerInterface: where the SDK writes its log lines.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    default void setTag(String tag) {
    }

    void log(String content);

    void log(String content, Throwable t);
}
