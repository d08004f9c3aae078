package com.pririfen.seller;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** The host's part, as a device's system would do it: start the launcher or a link, start what the app starts. */
public final class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The Activities started for a result, each with the Activity that waits for it. */
    private final Map<Activity, Activity> starters = new IdentityHashMap<>();
    /** The last request for a result that no Activity of the app takes (another app's screen), and its starter. */
    private Intent outside;
    private Activity outsideStarter;
    /** Whether the user accepts the permission dialogs (true) or refuses them. */
    public boolean acceptPermissions = true;
    /** The Activity resumed on top, and the one whose window has the focus. */
    private Activity resumed;
    private Activity focused;
    /** The Activities stopped under a full-screen one. */
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The milliseconds between two frames drawn: three of a device's (it draws one every 16 ms at most), as what moves
     * goes by the clock and ends where it would on a device, in fewer draws.
     */
    private static final long FRAME = 48;
    /** The clock's time of the last frame drawn. */
    private long frame;

    /** The device's media provider answers the media scanner too (a scanned file gets its row there). */
    public Host() {
        ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!(media instanceof MediaScanner)) {
            ProviderInfo info = new ProviderInfo();
            info.authority = MediaStore.AUTHORITY;
            MediaScanner scanner = new MediaScanner(media);
            scanner.attachInfo(app(), info);
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
        }
    }

    /** Starts the launcher Activity (link null) or the Activity that takes the link, and settles. */
    public Activity start(String link) {
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setPackage(app().getPackageName());
        open(intent);
        return settle();
    }

    /** Starts the Activity an intent names or resolves to, as another app's start would, and settles. */
    public Activity start(Intent intent) {
        open(intent);
        return settle();
    }

    /**
     * Runs the main looper, the clock and what the app starts, until nothing new happens for three seconds and nothing
     * moves on the screen (a second more at most: a spinner turns on).
     */
    public Activity settle() {
        int quiet = 0;
        for (int round = 0; round < 120 && (quiet < 6 || quiet < 8 && !invalidated().isEmpty()); round++) {
            boolean startedAny = run(500);
            try {
                // the app's background tasks get up to the half second that passed on the clock
                for (int waited = 0; waited == 0 || waited < 500 && backgroundBusy(); waited += 25) {
                    Thread.sleep(25);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult i; (i = shadowOf(app()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, i); // Robolectric hands out the last started first: open them in the order started
            }
            shadowOf(app()).clearNextStartedActivities();
            boolean changed = answerPermissions();
            while (deliverResults()) { // an Activity that answers from its own onActivityResult answers before any resumes
                changed = true;
            }
            if (!started.isEmpty()) {
                Activity starter = top();
                started.forEach(i -> open(i.intent, starter, i.requestCode));
                changed = true;
            }
            changed |= showTop();
            quiet = changed || startedAny ? 0 : quiet + 1;
        }
        return top();
    }

    /**
     * Runs the main looper's tasks due in the next milliseconds, the clock a millisecond on after each, as time passes
     * while a device runs them (a task that posts itself again until its animation ends then ends), and draws the
     * frames a device draws meanwhile. Stops after a task that started an Activity, which a device shows at once; true
     * then.
     */
    private boolean run(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (true) {
            long next = main.getNextScheduledTaskTime().toMillis();
            long draw = Math.max(frame + FRAME, SystemClock.uptimeMillis());
            List<View> invalidated = draw <= end && (next <= 0 || draw <= next) ? invalidated() : Collections.emptyList();
            if (!invalidated.isEmpty()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(draw - SystemClock.uptimeMillis()));
                drawFrame(invalidated);
            } else if (next > 0 && next <= end) {
                if (shadowOf(app()).peekNextStartedActivity() != null) {
                    return true;
                }
                main.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            } else {
                break;
            }
        }
        if (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
        return false;
    }

    /**
     * The laid-out windows of the Activity resumed on top (its own, its dialogs' and pop-ups') that something
     * invalidated since they were last drawn: a device draws them in its next frame.
     */
    private List<View> invalidated() {
        List<View> out = new ArrayList<>();
        if (resumed != null && !resumed.isDestroyed()) {
            for (ViewRootImpl root : WindowManagerGlobal.getInstance().getRootViews(resumed.getActivityToken())) {
                View w = root.getView();
                if (w != null && w.isLaidOut() && w.isDirty()) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    /**
     * Draws a frame of the windows, as a device does while something on them moves: a pager's scroll and a picture's
     * fade go on only as they are drawn. Drawn at a sixteenth of their size into a picture thrown away.
     */
    private void drawFrame(List<View> windows) {
        for (View w : windows) {
            Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, w.getWidth() / 16), Math.max(1, w.getHeight() / 16), Bitmap.Config.ARGB_8888));
            c.scale(1 / 16f, 1 / 16f);
            w.draw(c);
        }
        frame = SystemClock.uptimeMillis();
    }

    /**
     * Resumes the Activity on top when the one over it has finished, pausing that one and first starting the top one
     * again if it was stopped, and gives its window the focus once it has been laid out, taking it from the one it
     * covers, then ends the finished ones (stopped, then destroyed), as the system does; true when it did. One that
     * another app's screen covers stays paused until that screen answers.
     */
    private boolean showTop() {
        Activity t = top();
        if (outside != null && t == outsideStarter) {
            t = null;
        }
        boolean changed = false;
        if (t != resumed) {
            pause();
            if (t != null) {
                restartUncovered();
                List<ShadowApplication.Wrapper> before = shadowOf(app()).getRegisteredReceivers();
                controller(t).resume().topActivityResumed(true);
                handReceivers(before, t);
            }
            resumed = t;
            changed = true;
        }
        if (t != null && t != focused && focus(t, true)) {
            if (focused != null && !focused.isDestroyed()) {
                focus(focused, false);
            }
            focused = t;
            changed = true;
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (!stopped.remove(c.get())) {
                    c.stop();
                }
                c.destroy();
                changed = true;
            }
        }
        return changed;
    }

    /** Pauses the Activity resumed on top, if it is still alive. */
    private void pause() {
        if (resumed != null && !resumed.isDestroyed()) {
            if (focused == resumed) {
                focus(resumed, false);
                focused = null;
            }
            controller(resumed).pause();
        }
        resumed = null;
    }

    /**
     * Starts again (onRestart, onStart) the stopped Activities the top one uncovers: it, and those under it down to
     * the first full-screen one, as the system does when they show again.
     */
    private void restartUncovered() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                if (stopped.remove(a)) {
                    stack.get(i).restart();
                }
                if (fullScreen(a)) {
                    return;
                }
            }
        }
    }

    /** Stops the Activities a full-screen one shown on top covers, as the system does once it shows. */
    private void stopCovered() {
        for (ActivityController<? extends Activity> c : stack.subList(0, stack.size() - 1)) {
            if (!c.get().isDestroyed() && stopped.add(c.get())) {
                c.stop();
            }
        }
    }

    /** Whether an Activity's window hides those under it: its theme is neither translucent nor floating (a dialog). */
    private static boolean fullScreen(Activity a) {
        TypedArray t = a.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        try {
            return !t.getBoolean(0, false) && !t.getBoolean(1, false);
        } finally {
            t.recycle();
        }
    }

    /**
     * Gives or takes an attached window's focus as ActivityController.windowFocusChanged does, but without idling the
     * looper, where a task that posts itself until its animation ends never ends (run moves the clock); true when the
     * window was attached.
     */
    private static boolean focus(Activity a, boolean hasFocus) {
        ViewRootImpl root = a.getWindow().getDecorView().getViewRootImpl();
        if (root != null) {
            ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(hasFocus);
        }
        return root != null;
    }

    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new IllegalStateException(String.valueOf(a));
    }

    /**
     * Hands the receivers the Activity registered while the host started or resumed it the Activity as their Context,
     * as the system does (Robolectric hands them the base context, which all Activities and the Application share).
     */
    private static void handReceivers(List<ShadowApplication.Wrapper> before, Activity a) {
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (!before.contains(w)) {
                w.context = a;
            }
        }
    }

    /** Whether an AsyncTask of the app is still running (a device's time passes while it does). */
    private static boolean backgroundBusy() {
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
    }

    /**
     * Hands the result of each finished Activity that was started for a result to the Activity that started it, as the
     * system does (a stopped starter on top once the finished one is paused and it is started again); true when there
     * was one.
     */
    private boolean deliverResults() {
        boolean any = false;
        for (ActivityController<? extends Activity> c : stack) {
            Activity a = c.get();
            Activity starter = a.isFinishing() ? starters.remove(a) : null;
            if (starter != null) {
                if (starter == top() && stopped.contains(starter)) {
                    pause();
                    restartUncovered();
                }
                shadowOf(starter).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                any = true;
            }
        }
        return any;
    }

    /**
     * Answers the permission dialog of the Activity on top as the user would: the dialog pauses it, it gets the answer,
     * then showTop resumes it; true when there was one.
     */
    private boolean answerPermissions() {
        Activity a = top();
        ShadowActivity.PermissionsRequest request = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (request == null || !answered.add(request)) {
            return false;
        }
        if (a == resumed) {
            pause();
        }
        int[] results = new int[request.requestedPermissions.length];
        if (acceptPermissions) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The Activity on top that isn't finishing. */
    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    private void open(Intent intent) {
        open(intent, null, -1);
    }

    /**
     * Opens the Activity an intent names; one started for a result (requestCode 0 or more) answers its starter. Once it
     * shows, full-screen, those it covers are stopped; under a translucent or dialog-themed one they stay started.
     */
    private void open(Intent intent, Activity starter, int requestCode) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
            c = found.isEmpty() ? null : new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        if (c == null || !c.getPackageName().equals(app().getPackageName())) { // another app's screen, over its starter
            // the permission dialog Robolectric records as one is answered by answerPermissions
            if (starter != null && requestCode >= 0 && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                outside = intent;
                outsideStarter = starter;
                pause();
            }
            return;
        }
        intent.setComponent(c);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            pause();
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, intent);
            stack.add(opened);
            if (starter != null && requestCode >= 0) {
                starters.put(opened.get(), starter);
            }
            List<ShadowApplication.Wrapper> before = shadowOf(app()).getRegisteredReceivers();
            opened.create();
            if (opened.get().isFinishing()) { // finished in onCreate: the system ends it without showing it
                opened.destroy();
            } else {
                opened.start().postCreate(null).resume().visible().topActivityResumed(true);
                resumed = opened.get();
                if (!opened.get().isFinishing() && fullScreen(opened.get())) {
                    stopCovered();
                }
            }
            handReceivers(before, opened.get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request another app's screen (a picker, the camera) took and has not answered yet, or null. */
    public Intent outsideRequest() {
        return outside;
    }

    /**
     * Answers the last request for a result that another app's screen (a picker, the camera) took, as it would: its
     * starter gets the result, then is resumed.
     */
    public Activity answerOutside(int resultCode, Intent data) {
        Intent request = outside;
        outside = null;
        shadowOf(outsideStarter).receiveResult(request, resultCode, data);
        return settle();
    }

    /** A picture in the device's album (the media store), as a user's photos are; its address there. */
    public static Uri albumPhoto(String name) throws IOException {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri photo = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File file;
        try (Cursor c = app().getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return photo;
    }

    /** The visible texts of the screen, in order. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void png(Activity a, File file) throws IOException {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's media provider (Robolectric's), which also answers the media scanner's scan of a file. */
    private static final class MediaScanner extends ContentProvider {
        private final ContentProvider media;

        MediaScanner(ContentProvider media) {
            this.media = media;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (!"scan_file".equals(method)) {
                return media.call(method, arg, extras);
            }
            File file = new File(arg);
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            row.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
            Uri scanned = media.insert(MediaStore.Files.getContentUri("external"), row);
            ContentValues data = new ContentValues(); // the row stands for the scanned file itself
            data.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            media.update(scanned, data, null, null);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, scanned);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return media.query(uri, projection, selection, selectionArgs, sortOrder);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            return media.query(uri, projection, queryArgs, signal);
        }

        @Override
        public String getType(Uri uri) {
            return media.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return media.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return media.delete(uri, selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return media.update(uri, values, selection, selectionArgs);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return media.openFile(uri, mode);
        }
    }
}
