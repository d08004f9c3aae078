/*
 * Callback that delivers an action name and a message string as one result.
 */
package com.pririfen.service.imservice.listener;

public interface ResultListener {
    void onResult(String action, String msg);
}
