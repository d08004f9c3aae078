/*
 * Supplies a Lifecycle object that serves as the topic source.
 */
package com.pririfen.seller.adapter2;

import com.pririfen.seller.live.player.Lifecycle;

public interface TopicProvider {
    Lifecycle getTopicSource();
}
