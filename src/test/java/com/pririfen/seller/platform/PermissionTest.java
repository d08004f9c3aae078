package com.pririfen.seller.platform;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.pririfen.common.dvdacp.PermissionActivity;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.seller.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** Plays the system's part: the dialog Activity the manager started gets the user's answer. */
    private void answerDialog(boolean allow) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        if (allow) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{allow ? 0 : -1});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedAnswerReachesCallback() {
        ask();
        answerDialog(true);
        assertEquals("granted", answer.get());
    }

    @Test
    public void deniedAnswerListsThePermission() {
        ask();
        answerDialog(false);
        assertEquals(java.util.Collections.singletonList(Manifest.permission.CAMERA), answer.get());
    }
}
