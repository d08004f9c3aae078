package com.pririfen.seller.platform;

import android.Manifest;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A permission request through common.dvdacp is asked of the system and its answer reaches the callback. */
@RunWith(AppRunner.class)
public class PermissionTest {

    private final AtomicReference<Object> answer = new AtomicReference<>();

    private void ask() {
        PermissionRequest request = new PermissionRequest.PermissionRequestBuilder()
                .addPermission(Manifest.permission.CAMERA).build();
        PermissionManager.getInstance(RuntimeEnvironment.getApplication()).request(request, new PermissionCallback() {
            @Override
            public void onGranted() {
                answer.set("granted");
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                answer.set(deniedPermissions);
            }
        });
    }

    /** The system's part, played by the host: the manager's dialog Activity opens and the user answers it. */
    private Object answered(boolean allow) {
        Host host = new Host();
        host.acceptPermissions = allow;
        ask();
        assertNull(host.settle()); // the dialog Activity has ended
        return answer.get();
    }

    @Test
    public void grantedAnswerReachesCallback() {
        assertEquals("granted", answered(true));
    }

    @Test
    public void deniedAnswerListsThePermission() {
        assertEquals(java.util.Collections.singletonList(Manifest.permission.CAMERA), answered(false));
    }
}
