package com.belvivo.publicgroup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belvivo.publicgroup.analytics.AnalyticsTrackers;
import com.belvivo.publicgroup.prefs.PrefsHelper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** Runs each test in the app as its host starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** MyApplication initializes the trackers once per process; each test is a new process here. */
    @After
    public void resetTrackers() throws Exception {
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
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Idles the main looper, where loopj delivers its callbacks, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
