/*
 * Update-check response envelope whose payload holds a list of update entries. The five ACTION_
 * strings are values of the same kind as the action field on each entry.
 */
package com.pririfen.seller.httpV3.model.appUpdate;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class AppUpdateReceive extends ApiResponse<AppUpdateResponseData> {

    /**
     * The action strings are compared exactly, so these values must match the server's text
     * character for character.
     */
    public static final String ACTION_VERSION_UPDATE ="appVersion";
    public static final String ACTION_SPLASH = "splash";
    public static final String ACTION_BOTTOM_ICON = "bottomIcon";
    public static final String ACTION_STATIC_RESOURCES = "staticSource";
    public static final String ACTION_CONSTANTS = "constants";
}
