package com.pririfen.common.dvdacp;

import java.util.List;

/**
 * Result of a PermissionManager request, called once on the main thread.
 */
public interface PermissionCallback {

    /** Every requested permission is held. */
    void onGranted();

    /** @param deniedPermissions the requested permissions still not held */
    void onDenied(List<String> deniedPermissions);
}
