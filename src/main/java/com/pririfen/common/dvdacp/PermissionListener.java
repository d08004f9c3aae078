/*
 * The same callback as PermissionCallback under another name, adding no methods.
 */
package com.pririfen.common.dvdacp;

public interface PermissionListener extends PermissionCallback {
}
