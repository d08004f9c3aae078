package com.pririfen.seller.live.player;

/**
 * Marker interface for the player's lifecycle-aware components.
 */
public interface Lifecycle
{
}
