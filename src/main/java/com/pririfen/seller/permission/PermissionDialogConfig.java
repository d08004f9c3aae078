/*
 * Registry of dialog texts keyed by PermissionRequest, with a per-thread current key that chooses
 * which entry getCurrent returns. Callers register texts, set the current key, read the config and
 * then clear the key. These steps must happen on the same thread, because the key is thread-local
 * while the map is shared.
 */
package com.pririfen.seller.permission;

import com.pririfen.common.dvdacp.PermissionRequest;

import java.util.HashMap;
import java.util.Map;

public class PermissionDialogConfig {

    private static final ThreadLocal<PermissionRequest> currentKey = new ThreadLocal<>();

    private static final Map<PermissionRequest, PermissionDialogConfig> configs = new HashMap<>();

    private final String title;
    private final String message;
    private final String cancelText;

    public static void setCurrentKey(PermissionRequest key) {
        currentKey.set(key);
    }

    public static void clearCurrentKey() {
        currentKey.remove();
    }

    /**
     * Returns null when no key is set on this thread or nothing was registered for that key.
     */
    public static PermissionDialogConfig getCurrent() {
        PermissionRequest key = currentKey.get();
        if (key != null) {
            return configs.get(key);
        }
        return null;
    }

    public static void register(PermissionRequest key, String title, String message, String cancelText) {
        PermissionDialogConfig value = new PermissionDialogConfig(title, message, cancelText);
        // A later registration for an equal key replaces the earlier texts.
        configs.put(key, value);
    }

    private PermissionDialogConfig(String title, String message, String cancelText) {
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
