/*
 * Holds a fixed list of permission names plus an optional tip and confirm text, made only through
 * PermissionRequestBuilder. The builder keeps names in the order they were first added and drops
 * repeats; setPermissions and permissions start the list over, and setPositiveText is another name
 * for setConfirmText. build() hands the request its own copy of the list, so a builder can keep
 * changing or be reused without touching requests already built.
 */
package com.pririfen.common.dvdacp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The permissions to ask for, and an optional tip shown, with its confirm button, before the
 * system asks.
 */
public class PermissionRequest {

    private final List<String> permissions;
    private final String tip;
    private final String confirmText;

    private PermissionRequest(List<String> permissions, String tip, String confirmText) {
        // Callers get a read-only view, and since build passes a fresh copy, no one else holds the
        // list underneath.
        this.permissions = Collections.unmodifiableList(permissions);
        this.tip = tip;
        this.confirmText = confirmText;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getTip() {
        return tip;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public static class PermissionRequestBuilder {
        private final List<String> permissions = new ArrayList<>();
        private String tip;
        private String confirmText;

        public PermissionRequestBuilder addPermission(String permission) {
            // A linear scan keeps names unique: adding A, B, A leaves [A, B].
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
            return this;
        }

        public PermissionRequestBuilder addPermissions(String... permissions) {
            for (String permission : permissions) {
                addPermission(permission);
            }
            return this;
        }

        /** Replaces the permissions added so far. */
        public PermissionRequestBuilder setPermissions(String... permissions) {
            // Clearing first and then reusing addPermissions means repeats inside the new set are
            // still dropped.
            this.permissions.clear();
            return addPermissions(permissions);
        }

        public PermissionRequestBuilder permissions(String... permissions) {
            return setPermissions(permissions);
        }

        public PermissionRequestBuilder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public PermissionRequestBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public PermissionRequestBuilder setPositiveText(String positiveText) {
            return setConfirmText(positiveText);
        }

        public PermissionRequest build() {
            return new PermissionRequest(new ArrayList<>(permissions), tip, confirmText);
        }
    }

    @Override
    public String toString() {
        // Only the permission names are shown; the tip and confirm text are left out.
        return "PermissionRequest" + Arrays.toString(permissions.toArray());
    }
}
