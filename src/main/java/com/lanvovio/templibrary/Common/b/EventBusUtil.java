package com.lanvovio.templibrary.Common.b;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers and unregisters a subscriber on the default EventBus, each only when needed.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
