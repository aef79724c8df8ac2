package cn.ralvitor.ecalendar;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part for the app under Robolectric, as a phone would: starts activities that
 * the app or the launcher asks for, runs the clock, answers permission requests, delivers taps,
 * text and the back key, and shows what is on screen.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final Map<Object, Boolean> mAnswered = new IdentityHashMap<>();
    /** The intent that started each activity of the stack that the app started. */
    private final Map<Object, Intent> mStartIntents = new IdentityHashMap<>();
    /** The started services that run, by class name, and the id of each one's latest start. */
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private final Map<String, Integer> mStartIds = new HashMap<>();
    private Intent mStarting;
    private boolean mGrantPermissions = true;
    private int mToastsCaptured;

    public AppDriver() {
        clearSingletons();
        enableButterKnifeClicks();
        dropPendingRequests();
        offerServiceBinders();
    }

    /**
     * Lets the app bind its own services, as the system does: each service of the manifest that
     * offers a binder hands it to bindService callers.
     */
    private void offerServiceBinders() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
                Class<? extends Service> cls = Class.forName(service.name).asSubclass(Service.class);
                Intent intent = new Intent(app(), cls);
                IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                if (binder != null) {
                    shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app(), cls), binder);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new process has no requests under way: answers that an earlier test's requests get late
     * are dropped, as NetRequest.cancel drops them, instead of reaching screens of this test.
     */
    private static void dropPendingRequests() {
        try {
            Field field = cn.ralvitor.ecalendar.common.netunit.NetRequest.class.getDeclaredField("sCalls");
            field.setAccessible(true);
            List<?> calls = (List<?>) field.get(null);
            synchronized (calls) {
                for (Object call : calls) {
                    Field cancelled = call.getClass().getDeclaredField("cancelled");
                    cancelled.setAccessible(true);
                    cancelled.set(call, true);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife drops clicks until a message that it posts after each click runs; one posted
     * at the end of an earlier test never runs, so clicks are let through again.
     */
    private static void enableButterKnifeClicks() {
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric keeps the app's classes loaded from one test to the next, so their singletons
     * would outlive the Application they were made for. A new process starts without them.
     */
    private static void clearSingletons() {
        try {
            Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            findLoaded.setAccessible(true);
            Path root = Paths.get("target/classes");
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : files) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (!name.startsWith("cn.") && !name.startsWith("com.obv") && !name.startsWith("com.sylavex")
                        && !name.startsWith("com.dallara")) {
                    continue;
                }
                Class<?> c = (Class<?>) findLoaded.invoke(AppDriver.class.getClassLoader(), name);
                if (c == null) {
                    continue;
                }
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // A flag that guards the making of a singleton goes with it.
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && f.getType() == boolean.class
                            && f.getName().equals("initialized")) {
                        f.setAccessible(true);
                        f.setBoolean(null, false);
                    }
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && f.getType() == c) {
                        f.setAccessible(true);
                        // The running Application, made for this test, stays.
                        if (f.get(null) != RuntimeEnvironment.getApplication()) {
                            f.set(null, null);
                        }
                    }
                }
            }
            // nor the support FileProvider's folders of an earlier test's files
            Field providers = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            providers.setAccessible(true);
            ((Map<?, ?>) providers.get(null)).clear();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the app's own account in, as a successful login stores it. */
    public void signIn() throws Exception {
        cn.ralvitor.ecalendar.sync.SyncManager.getInstance(app()).saveAccount(new org.json.JSONObject(
                "{\"uid\":\"10001\",\"acctk\":\"key\",\"username\":\"13800000000\",\"nick\":\"Ann\",\"login_type\":0}"));
    }

    /** Starts the app as the launcher does: the MAIN/LAUNCHER activity of the manifest. */
    public Activity launch(android.os.Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
        intent.setComponent(new ComponentName(app(), found.get(0).activityInfo.name));
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    /** Starts an activity of the manifest with the given intent, as `am start` does. */
    public Activity start(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                component = new ComponentName(app(), info.activityInfo.name);
            }
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityInfo info = new Intent().setComponent(component).resolveActivityInfo(app().getPackageManager(), 0);
            int launchMode = info == null ? ActivityInfo.LAUNCH_MULTIPLE : info.launchMode;
            boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            for (int i = mStack.size() - 1; i >= 0; i--) {
                if (mStack.get(i).get().getClass() == cls && !mStack.get(i).get().isFinishing()
                        && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || singleTop && i == mStack.size() - 1)) {
                    return bringToFront(i, intent);
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (!mStack.isEmpty()) {
                // the window under the new one loses its focus, as on a phone
                mStack.get(mStack.size() - 1).windowFocusChanged(false).pause();
            }
            mStack.add(controller);
            if (mStarting != null) {
                mStartIntents.put(controller, mStarting);
                mStarting = null;
            }
            controller.setup().windowFocusChanged(true);
            settle();
            return top();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Hands the intent to the activity of the stack at this index, as a phone does for a singleTop
     * or singleTask one: the activities above it finish, it gets onNewIntent and comes to the top.
     */
    private Activity bringToFront(int index, Intent intent) {
        mStarting = null;
        mStack.get(mStack.size() - 1).windowFocusChanged(false).pause();
        for (int i = mStack.size() - 1; i > index; i--) {
            mStack.get(i).get().finish();
        }
        mStack.get(index).newIntent(intent);
        if (index == mStack.size() - 1) {
            mStack.get(index).resume().windowFocusChanged(true);
        }
        // closes the finished ones; the last one to close brings it back
        settle();
        return top();
    }

    /**
     * Runs the services that the app started, as the system does: each is made once, gets each
     * start's intent in onStartCommand, and is destroyed when it is stopped or stops itself after
     * its latest start.
     */
    private boolean runServices() {
        boolean changed = false;
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; changed = true) {
            ComponentName component = next.getComponent();
            if (component == null) {
                ResolveInfo info = app().getPackageManager().resolveService(next, 0);
                if (info == null) {
                    continue;
                }
                component = new ComponentName(app(), info.serviceInfo.name);
            }
            String name = component.getClassName();
            try {
                if (!mServices.containsKey(name)) {
                    mServices.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            mServices.get(name).get().onStartCommand(next, 0, mStartIds.merge(name, 1, Integer::sum));
        }
        List<String> stopped = new ArrayList<>();
        for (Intent stop; (stop = shadowOf(app()).getNextStoppedService()) != null; ) {
            if (stop.getComponent() != null) {
                stopped.add(stop.getComponent().getClassName());
            }
        }
        for (Map.Entry<String, ServiceController<? extends Service>> entry : mServices.entrySet()) {
            org.robolectric.shadows.ShadowService service = shadowOf(entry.getValue().get());
            // stopSelf(startId) of an earlier start leaves it running
            int id = Math.max(service.getStopSelfId(), service.getStopSelfResultId());
            if (service.isStoppedBySelf() && (id == 0 || id == mStartIds.get(entry.getKey()))) {
                stopped.add(entry.getKey());
            }
        }
        for (String name : stopped) {
            ServiceController<? extends Service> service = mServices.remove(name);
            if (service != null) {
                service.destroy();
                changed = true;
            }
        }
        return changed;
    }

    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** Answers the next permission requests with "allow" (the default) or "deny". */
    public void setGrantPermissions(boolean grant) {
        mGrantPermissions = grant;
    }

    /** Lets the given time pass, for the app's clock and for its background threads. */
    public void waitMs(long ms) {
        long slice = 50;
        for (long t = 0; t < ms; t += slice) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
            settle();
        }
    }

    /**
     * Lets time pass until the condition holds, for at most 20 s of real time, since the app's
     * background threads run in real time. Tells whether it held.
     */
    public boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            waitMs(50);
        }
        return true;
    }

    /** Runs what is due, starts requested activities, answers permission requests, closes finished ones. */
    private void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = runServices();
            Activity top = top();
            if (top != null) {
                ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                if (request != null && !mAnswered.containsKey(request)) {
                    mAnswered.put(request, true);
                    int[] results = new int[request.requestedPermissions.length];
                    if (mGrantPermissions) {
                        shadowOf(app()).grantPermissions(request.requestedPermissions);
                    } else {
                        shadowOf(app()).denyPermissions(request.requestedPermissions);
                        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                    }
                    top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    changed = true;
                }
            }
            // The shadow hands the latest started intent first; several started at once
            // (startActivities) come up in the order the app gave, the last one on top.
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                // The system's own screens (the permission request, settings, share sheets) are
                // not the app's: the permission request is answered above, the others are left.
                if (next.getComponent() != null || app().getPackageManager()
                        .resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    mStarting = next;
                    start(next);
                }
                changed = true;
            }
            for (int i = mStack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = mStack.get(i);
                if (c.get().isFinishing()) {
                    mStack.remove(i);
                    c.pause().stop().destroy();
                    Intent request = mStartIntents.remove(c);
                    if (request != null && i > 0) {
                        deliverResult(mStack.get(i - 1).get(), request, shadowOf(c.get()));
                    }
                    if (i == mStack.size() && !mStack.isEmpty()) {
                        mStack.get(mStack.size() - 1).resume().windowFocusChanged(true);
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** Hands a finished activity's result to the one that started it for a result, as the system does. */
    private static void deliverResult(Activity caller, Intent request, ShadowActivity finished) {
        try {
            shadowOf(caller).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
        } catch (RuntimeException e) {
            // started without a request code: no result goes back
        }
    }

    /** The windows on screen, topmost first: showing dialogs, then the top activity. */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                out.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (top() != null) {
            out.add(top().getWindow().getDecorView());
        }
        return out;
    }

    /** The view on screen with this id name, or null. */
    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        for (View window : windows()) {
            View v = id == 0 ? null : window.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private View require(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new IllegalArgumentException("no view on screen with id " + idName);
        }
        return v;
    }

    /**
     * Taps the view with this id name, as `input tap` on it does: a view that takes no clicks
     * leaves the tap to the nearest parent that does.
     */
    public void tap(String idName) {
        View v = require(idName);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /**
     * Drags a finger over the view with this id name through the points, each {x, y} in
     * fractions of the view's width and height, as `input swipe` does.
     */
    public void swipe(String idName, float[]... points) {
        View v = require(idName);
        long t = android.os.SystemClock.uptimeMillis();
        float w = v.getWidth();
        float h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0] * w, points[0][1] * h, 0));
        for (int i = 1; i < points.length; i++) {
            for (int step = 1; step <= 10; step++) {
                float x = points[i - 1][0] + (points[i][0] - points[i - 1][0]) * step / 10f;
                float y = points[i - 1][1] + (points[i][1] - points[i - 1][1]) * step / 10f;
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x * w, y * h, 0));
            }
        }
        float[] last = points[points.length - 1];
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last[0] * w, last[1] * h, 0));
        settle();
    }

    /** Types text into the view with this id name. */
    public void type(String idName, String text) {
        ((EditText) require(idName)).setText(text);
        settle();
    }

    /** Sends a broadcast, as the system does (e.g. when charging begins). */
    public void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        settle();
    }

    /** Runs the app's scheduled job with this id, as the system's job scheduler does when it is due. */
    public void runJob(int id) throws ReflectiveOperationException {
        JobInfo job = ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(id);
        Class<? extends JobService> cls = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
        Robolectric.buildService(cls).create().get().onStartJob(new JobParameters(null, null, id, job.getExtras(),
                null, null, 0, false, false, false, null, null, null));
        settle();
    }

    /**
     * Runs the syncs that the app asked for (at once or periodic), as the system's sync manager does
     * when they are due: the app's sync adapter for the account type and authority is bound and told
     * to sync.
     */
    public void runSyncs() throws Exception {
        String ns = "http://schemas.android.com/apk/res/android";
        Intent action = new Intent("android.content.SyncAdapter").setPackage(app().getPackageName());
        for (ResolveInfo info : app().getPackageManager().queryIntentServices(action, PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = info.serviceInfo.loadXmlMetaData(app().getPackageManager(), "android.content.SyncAdapter");
            while (xml.next() != XmlResourceParser.START_TAG) {
                // up to the sync-adapter element
            }
            String authority = xml.getAttributeValue(ns, "contentAuthority");
            for (Account account : AccountManager.get(app()).getAccountsByType(xml.getAttributeValue(ns, "accountType"))) {
                ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority);
                if (status == null || (status.syncRequests == 0 && status.syncs.isEmpty())) {
                    continue;
                }
                status.syncRequests = 0;
                Intent bind = new Intent(action).setClassName(app(), info.serviceInfo.name);
                Class<? extends Service> cls = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
                IBinder binder = Robolectric.buildService(cls, bind).create().get().onBind(bind);
                ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
                ISyncAdapter.Stub.asInterface(binder).startSync(null, authority, account, status.syncExtras);
                ShadowBinder.reset();
            }
        }
        settle();
    }

    /** Presses the back key on the topmost window. */
    public void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                settle();
                return;
            }
        }
        Activity top = top();
        if (!top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                || !top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
            top.onBackPressed();
        }
        settle();
    }

    /** The texts of the visible views, topmost window first. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View window : windows()) {
            collect(window, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first view under root, depth first, that shows this text, or null. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Writes a PNG of the screen (the top activity with its dialogs on top) and a text file of its texts. */
    public void capture(File dir, String name) throws IOException {
        dir.mkdirs();
        View decor = top().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            int save = canvas.save();
            if (window != decor) {
                canvas.drawColor(0x66000000);
                canvas.translate((w - window.getWidth()) / 2f, (h - window.getHeight()) / 2f);
            }
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String header = "activity: " + top().getClass().getName() + "\n";
        // a toast shown since the last capture, as a phone shows it over the screen
        if (ShadowToast.shownToastCount() > mToastsCaptured) {
            header += "toast: " + ShadowToast.getTextOfLatestToast() + "\n";
        }
        mToastsCaptured = ShadowToast.shownToastCount();
        Files.write(new File(dir, name + ".txt").toPath(),
                (header + String.join("\n", texts()) + "\n").getBytes(StandardCharsets.UTF_8));
    }
}
