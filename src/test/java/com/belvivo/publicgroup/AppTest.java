/*
 * Base that the Robolectric tests extend. Before a test class runs, startBackend launches
 * Backend.java in a separate java process and blocks until it prints its first line. Each test
 * then starts with both interstitials off in prefs, and afterwards settle drains pending
 * main-looper work and clears the trackers' singleton. The static helpers reach the application,
 * its prefs and its connectivity shadow, so subclasses drive screens by clicking and opening
 * whichever activity the click started.
 */
package com.belvivo.publicgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.belvivo.publicgroup.activity.HomeActivity;
import com.belvivo.publicgroup.analytics.AnalyticsTrackers;
import com.belvivo.publicgroup.prefs.PrefKeys;
import com.belvivo.publicgroup.prefs.PrefsHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs each test in the app as its host starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Process backend;

    /**
     * Starts the backend stand-in once, in a JVM of its own (the test host's security provider
     * can't serve TLS), and waits until it serves.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend != null) {
            return;
        }
        // Runs the same java as the tests and passes on the keystore properties; stderr merges
        // into stdout, so one stream carries both the readiness line and any errors.
        backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dbackend.keystore=" + System.getProperty("backend.keystore"),
                "-Dbackend.keystore.password=" + System.getProperty("backend.keystore.password"),
                "stubs/backend/server/Backend.java").redirectErrorStream(true).start();
        // The hook kills the server when the test JVM exits; nothing else stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        // readLine blocks until the server writes its first line, or returns null if it exits
        // first; the line's content is not checked.
        new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
    }

    /** Interstitials show at random; tests that don't test them keep them off. */
    @Before
    public void interstitialsOff() {
        prefs().putBoolean(PrefKeys.SHOW_GOOGLE_FULLSCREEN_ADS, false);
        prefs().putBoolean(PrefKeys.SHOW_FACEBOOK_FULLSCREEN_ADS, false);
    }

    /**
     * Lets what the test's screens still fetch in the background (pictures, requests) land while
     * they live, and resets the trackers, which MyApplication initializes once per process: each
     * test is a new process here.
     */
    @After
    public void settle() throws Exception {
        // Eight rounds of a 25ms sleep and an idle give background work about 200ms to post its
        // results to the main looper.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reflection clears the private static instance so the next test's application builds
        // fresh trackers.
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static PrefsHelper prefs() {
        return new PrefsHelper(app());
    }

    protected static void goOffline() {
        // A null active network makes NetworkUtils report offline for every later check.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Idles the main looper, where loopj delivers its callbacks, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25ms, about 5 seconds, before the final check fails with "timed
        // out".
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the view's click started, as the host would. */
    protected static <T extends Activity> T open(Activity from, View view, Class<T> expected) {
        view.performClick();
        Intent intent = nextStarted(from);
        // A click that started nothing fails here with a NullPointerException; one that started
        // another screen fails the assertion.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle through create, start, resume and visible with the click's
        // intent, so its extras reach the screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static HomeActivity home() {
        // Every call creates a new HomeActivity, which tests use to rerun home's startup after
        // changing prefs.
        return Robolectric.setupActivity(HomeActivity.class);
    }

    protected static String latestToast() {
        // Null when no toast was shown since the last ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }
}
