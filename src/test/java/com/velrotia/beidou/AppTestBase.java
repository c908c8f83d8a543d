package com.velrotia.beidou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import backend.BackendServer;

import com.velrotia.beidou.untils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started in-process on the port of the
 * app's server_url setting. Retrofit is told it runs on Android (as on a device), so its callbacks
 * come back on the main looper, which the tests drive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static BackendServer server;

    @Before
    public void startServer() {
        // The server field is static and set back to null after each test, so each test starts its
        // own server.
        if (server == null) {
            server = BackendServer.start(Uri.parse(app().getString(R.string.server_url)).getPort());
        }
        server.reset();
        // This count is static in the app and would otherwise carry over from an earlier test.
        mapApplication.loginToastCount = 0;
    }

    @After
    public void stopServer() {
        server.stop();
        server = null;
    }

    protected Context app() {
        return mapApplication.getContext();
    }

    /**
     * Logs in as the app does at start: a stored session (account, or plate / device id with an empty
     * account) and SplashActivity's auto-login, until it starts the next screen (started, not built).
     */
    protected void splashLogin(String user, String plate) {
        SpUtils.putBoolean(app(), "IsLogin", true);
        SpUtils.putString(app(), "UserName", user);
        SpUtils.putString(app(), "plateNo", plate);
        SpUtils.putString(app(), "PassWord", "123456");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the splash screen's delayed steps before waiting on the network.
        idleFor(1000);
        // Peeks without taking the intent, so startedActivity can still consume it.
        waitFor("the screen after the splash", () -> shadowApp().peekNextStartedActivity() != null);
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, or fails after 15 s. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // Real time passes for background threads; idling alone does not wait for them.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // The label tells which wait failed.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets time pass on the main looper, running what falls due. */
    protected void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next activity that the app started, created and shown, or fails. */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        Intent next = shadowApp().getNextStartedActivity();
        // Started intents for other screens are consumed and dropped until one for the requested
        // type appears.
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()))) {
            next = shadowApp().getNextStartedActivity();
        }
        if (next == null) {
            fail("no start of " + type.getSimpleName());
        }
        return launch(type, next);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** A first run with storage mounted: the user has not granted what the manifest asks for yet. Returns it for grant(). */
    protected String[] withholdPermissions() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo p = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        String[] asked = p.requestedPermissions;
        // With no requested permissions, every check reports them as not granted, so the screen
        // must ask.
        p.requestedPermissions = new String[0];
        return asked;
    }

    /** The user grants the permissions that the screen asked for last. */
    protected void grant(Activity a, String[] asked) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).requestedPermissions = asked;
        // The permission request is started as an activity and must be the next start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowApp().getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // An int array filled with zeros means every permission is PERMISSION_GRANTED (0).
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        ShadowLooper.idleMainLooper();
    }

    /** A private field of the app's object (the live stream a screen holds, and its state). */
    protected static Object field(Object o, String name) throws Exception {
        // Only fields declared on the object's own class are found, not those of its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    protected static ShadowApplication shadowApp() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    protected String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    // date wheels of the picker shown last: year, month, day[, hour, minute]

    protected static void setWheels(int... values) {
        // The wheels are taken in view tree order; passing more values than there are wheels
        // throws.
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = wheels.get(i);
            int old = w.getValue();
            w.setValue(values[i]);
            // setValue does not notify the listener, so the change is delivered by hand with the
            // old value.
            shadowOf(w).getOnValueChangeListener().onValueChange(w, old, values[i]);
        }
    }

    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
