package com.velrotia.beidou;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host (Robolectric), not a test: `mvn -q test -Dtest=AppStart`. Starts the
 * backend stand-in on the port of the server_url setting, launches SplashActivity as the launcher does,
 * runs the main looper until the app starts its next screen, launches that screen and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static {
        // Retrofit sees the Android platform, so its callbacks come back on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    public void start() throws Exception {
        // The backend must listen on the port that the app's configured server URL points to.
        int port = Uri.parse(mapApplication.getContext().getString(R.string.server_url)).getPort();
        BackendServer server = BackendServer.start(port);
        try {
            // setup runs create, start and resume, as the launcher does.
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = null;
            long end = System.currentTimeMillis() + 15000;
            while (next == null && System.currentTimeMillis() < end) {
                // Moves the looper's clock by 100 ms, then sleeps 20 ms of real time so network
                // threads can post their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Printed rather than failed, since this is a run, not a test.
            if (next == null) {
                System.out.println("SplashActivity started no screen");
                return;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // About one second of real time for the screen's first requests to come back.
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            System.out.println("screen: " + type.getName());
            if (screen instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                    System.out.println("fragment: " + f.getClass().getName());
                }
            }
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /** The visible texts of the view tree: labels and buttons, and each field's text or hint. */
    private static void print(View view) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            // An empty field shows its hint; other text views always show their text.
            CharSequence text = t.getText().length() > 0 || !(view instanceof EditText) ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + kind + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
