/*
 * Drives the shake screen that the shake action opens from the main screen, using Host to settle
 * on the top activity after each step. One test switches to the open-shop tab and rebuilds the
 * activity. It then taps that tab again and expects the fragment tagged HNYOpenShopFragment to be
 * the only visible one. The other test registers an accelerometer and feeds it one reading while
 * on the open-shop tab. It then closes the screen at once and expects the main activity to be on
 * top afterwards.
 */
package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.manager.AppManager.ActivityLauncher;
import com.pririfen.seller.ui.activity.HappyNewYearActivity;
import com.pririfen.seller.ui.reciver.DVDIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-year shake screen (opened as a shake push opens it): the red packet tab and the open-shop tab. */
@RunWith(AppRunner.class)
public class NewYearShakeTest {

    @Test
    public void theShakeScreenRebuiltShowsOnlyTheTabTapped() {
        Host host = new Host();
        Activity main = Shop.open(host);
        // Dispatches the open-shake action against the main activity; host.settle() then yields
        // the activity it started.
        ActivityLauncher.dispatch(main, DVDIntent.Main.ACTION_OPEN_SHAKE.getAction(), false);
        Activity shake = host.settle();
        assertTrue(String.valueOf(shake), shake instanceof HappyNewYearActivity);
        shake.findViewById(R.id.ll_tab_openshop).performClick();
        host.settle();
        shake.recreate(); // as the system rebuilds it (the screen turned)
        Activity rebuilt = host.settle();
        // The rebuilt != shake check rules out settle handing back the old instance, which would
        // leave the fragment check below testing nothing new.
        assertTrue(String.valueOf(rebuilt), rebuilt instanceof HappyNewYearActivity && rebuilt != shake);
        rebuilt.findViewById(R.id.ll_tab_openshop).performClick();
        host.settle();
        List<String> shown = new ArrayList<>();
        // Every fragment the support manager holds is checked, including any restored with the
        // rebuilt activity, so a restored tab that stayed visible would make the list longer than
        // one.
        for (Fragment f : ((FragmentActivity) rebuilt).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown.add(f.getTag());
            }
        }
        assertEquals(Collections.singletonList("HNYOpenShopFragment"), shown);
    }

    /** A shake on the open-shop tab, then the screen closed within the three seconds before the invite opens. */
    @Test
    public void theShakeScreenClosedBeforeTheInviteOpensNothing() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer); // the device has one
        Host host = new Host();
        Activity main = Shop.open(host);
        ActivityLauncher.dispatch(main, DVDIntent.Main.ACTION_OPEN_SHAKE.getAction(), false);
        Activity shake = host.settle();
        shake.findViewById(R.id.ll_tab_openshop).performClick();
        host.settle();
        // One accelerometer reading goes to every registered listener; the idle that follows runs
        // what the shake handling posted to the main thread.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{20, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idle(); // the location found: the shake is reported
        // The screen is finished before the delayed invite step runs, so if that step still
        // launched something afterwards it would replace main on top and assertSame would fail.
        shake.finish();
        assertSame(main, host.settle());
    }
}
