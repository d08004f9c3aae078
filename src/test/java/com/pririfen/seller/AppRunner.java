package com.pririfen.seller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import stubserver.ApiStandIn;

/**
 * Robolectric, with the API stand-in started first (once per JVM) on a copy of the data folder that
 * {@code stub.server.data} names, and the app's {@code seller.server} setting pointed at it; the app's own services
 * bind for real, as on a device.
 */
public class AppRunner extends RobolectricTestRunner {
    static final ApiStandIn SERVER;
    static final File DATA;

    static {
        try {
            File from = new File(System.getProperty("stub.server.data", "stubs/server/data"));
            DATA = new File("target/stub-data");
            copy(from.toPath(), DATA.toPath());
            SERVER = ApiStandIn.start(DATA, Integer.getInteger("stub.server.port", 0));
            System.setProperty("seller.server", SERVER.url());
            System.setProperty("robolectric.bindRealServices", "true"); // the app's own services bind, as on a device
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * A receiver an Activity registered gets that Activity as its Context, as on a device (Robolectric hands it the
     * sender's); the Host marks the Activity on the receiver's registration. Named in robolectric.properties.
     */
    @Implements(BroadcastReceiver.class)
    public static class ActivityReceiverShadow extends ShadowBroadcastReceiver {
        @RealObject
        private BroadcastReceiver real;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (w.broadcastReceiver == real && w.context instanceof Activity) {
                    context = w.context;
                }
            }
            super.onReceive(context, intent, abort);
        }
    }

    /**
     * Fresco set up as the app's Fresco.initialize(Context) asks (its defaults), with what the test JVM serves: Fresco's
     * Java-side memory, its native code off (the JVM holds no native library of Fresco's), and pictures decoded by
     * BitmapFactory into a Bitmap of their own (Robolectric's default graphics decode into no reused Bitmap, which
     * Fresco's own decoder asks for). Named in robolectric.properties.
     */
    @Implements(Fresco.class)
    public static class FrescoShadow {
        @Implementation
        protected static void initialize(Context context) {
            Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).experiment().setNativeCodeDisabled(true)
                    .setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                            BitmapFactory.decodeStream(image.getInputStream()), SimpleBitmapReleaser.getInstance(), quality, image.getRotationAngle()))
                    .build());
        }
    }

    /**
     * A Fresco view loads its picture while it is attached, as in a device's shown window: Robolectric's default
     * graphics keep every window hidden and tell the views in it so, and Fresco loads nothing for a hidden view.
     * Named in robolectric.properties.
     */
    @Implements(DraweeHolder.class)
    public static class DraweeHolderShadow {
        @Implementation
        protected void onVisibilityChange(boolean isVisible) {
        }
    }

    /**
     * A sandbox (class loader) per test, as a device gives each start of the app a new process: the app makes
     * its singletons (DVDApplicationContext, …) once per process.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName()).build();
    }

    /**
     * Fresco's native loader idle before the app starts it: the test JVM holds no app libraries. The shared storage
     * mounted, as a device has it.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bodyMethod) throws Throwable {
        sandbox.getRobolectricClassLoader().loadClass("com.facebook.soloader.SoLoader").getMethod("setInTestMode").invoke(null);
        sandbox.getRobolectricClassLoader().loadClass("org.robolectric.shadows.ShadowEnvironment")
                .getMethod("setExternalStorageState", String.class).invoke(null, "mounted");
        super.beforeTest(sandbox, method, bodyMethod);
    }

    private static void copy(Path from, Path to) throws IOException {
        if (Files.exists(to)) {
            try (Stream<Path> s = Files.walk(to)) {
                s.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
