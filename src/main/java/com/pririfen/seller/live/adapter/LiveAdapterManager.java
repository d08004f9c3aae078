/*
 * Keeps one shared registry that maps a topic string to a TopicProvider and, on lookup, returns
 * the Lifecycle that the provider supplies. Providers are registered either directly or as a class
 * wrapped in a PostprocessorCreator.
 */
package com.pririfen.seller.live.adapter;

import com.pririfen.seller.adapter2.PostprocessorCreator;
import com.pririfen.seller.adapter2.TopicProvider;
import com.pririfen.seller.live.player.Lifecycle;
import com.pririfen.seller.log.DVDLog;

import java.util.HashMap;
import java.util.WeakHashMap;

public class LiveAdapterManager extends LiveApiBase {

    private static LiveAdapterManager INSTANCE = new LiveAdapterManager();
    private final HashMap<String, TopicProvider> adapters;

    private LiveAdapterManager() {
        new WeakHashMap<>();

        adapters = new HashMap<>();
    }

    public static LiveAdapterManager getInstance() {
        return INSTANCE;
    }


    /**
     * Returns null when nothing is registered for the topic; otherwise it returns whatever the
     * provider's getTopicSource gives back.
     */
    public Lifecycle getAdapter(String topic) {
        DVDLog.e("DVDZBLiveAdapterManager..get:%s", topic);
        TopicProvider provider = adapters.get(topic);
        if (provider != null)
            return provider.getTopicSource();

        return null;
    }

    /**
     * Registering the same topic again replaces the earlier provider, because HashMap.put
     * overwrites the entry.
     */
    public void registerAdapter(String topic, TopicProvider provider) {
        DVDLog.e("DVDZBLiveAdapterManager..put:%s", topic);
        adapters.put(topic, provider);
    }

    public void registerAdapterClass(String topic, Class clazz) {
        DVDLog.e("DVDZBLiveAdapterManager..put:%s", topic);
        // PostprocessorCreator must be a TopicProvider to go into this map, so class-based entries
        // are looked up through the same getTopicSource path.
        adapters.put(topic, new PostprocessorCreator(clazz));
    }
}
