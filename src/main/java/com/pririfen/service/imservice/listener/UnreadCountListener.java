/*
 * Callback that receives an updated unread count as an int.
 */
package com.pririfen.service.imservice.listener;

public interface UnreadCountListener {
    void onCountChanged(int unreadCount);
}
