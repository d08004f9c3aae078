package com.lanvovio.templibrary.Common.b;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers and unregisters a subscriber on the default EventBus, each only when needed.
 */
public class f {

    public static void a(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void b(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
