/*
 * Checks the splash's start-up paths. It covers the two-second delay, routing to the lock, to
 * home, or to a network-state permission request, and what the ad-config fetch leaves in the prefs
 * when it succeeds or fails. The fetch runs off the main looper, so tests wait on prefs the fetch
 * writes before asserting, and advance the looper clock to trigger the timed routing.
 */
package com.belvivo.publicgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belvivo.publicgroup.activity.HomeActivity;
import com.belvivo.publicgroup.activity.LockActivity;
import com.belvivo.publicgroup.activity.SplashActivity;
import com.belvivo.publicgroup.network.MyApplication;
import com.belvivo.publicgroup.prefs.PrefKeys;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeAfterTwoSeconds() throws Exception {
        // Granting the permission up front lets the splash go straight to home instead of asking
        // for it.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Waits until the fetch has stored a non-empty name, so the fetch cannot still be running
        // when the test moves on.
        waitFor(() -> prefs().getString(PrefKeys.NAME).length() > 0);

        // At 1900 ms nothing has started yet; 100 ms more, exactly two seconds in all, starts
        // home.
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashRoutesToTheLockOrAsksForThePermission() {
        prefs().putString(PrefKeys.LOCK_ENABLE, "true");
        // An enabled lock routes to the lock screen even though this test never grants the
        // permission.
        SplashActivity locked = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(LockActivity.class.getName(), nextStarted(locked).getComponent().getClassName());

        prefs().putString(PrefKeys.LOCK_ENABLE, "false");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Without the permission, the splash's request is recorded as an
        // ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(splash).getAction());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_NETWORK_STATE, asked[0]);
        // A denial only shows a toast and starts nothing; a later grant with the same request code
        // goes on to home.
        splash.onRequestPermissionsResult(23, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", latestToast());
        assertNull(nextStarted(splash));
        splash.onRequestPermissionsResult(23, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashStoresTheServedAdConfigOrElseItsDefaults() throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> prefs().getString(PrefKeys.NAME).length() > 0);
        assertEquals("Status Saver", prefs().getString(PrefKeys.NAME));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.statussaver", prefs().getString(PrefKeys.URL));
        assertTrue(prefs().getBoolean(PrefKeys.SHOW_PRIVATE_ADS, false));
        assertEquals(3, prefs().getInt(PrefKeys.PRIVATE_PRIORITY, 0));
        assertTrue(prefs().getBoolean(PrefKeys.SHOW_GOOGLE_FULLSCREEN_ADS, false));

        String served = PrefKeys.PUBLIC_GROUP_URL;
        // Points the static config address at a missing file so the fetch fails. It is restored in
        // finally because a static change would otherwise carry over into later tests.
        PrefKeys.PUBLIC_GROUP_URL = "http://config-host.example/musically/missing.json";
        try {
            Robolectric.setupActivity(SplashActivity.class);
            // Waits for the private-ads flag to drop to false, which is the value the failure path
            // writes.
            waitFor(() -> !prefs().getBoolean(PrefKeys.SHOW_PRIVATE_ADS, true));
        } finally {
            PrefKeys.PUBLIC_GROUP_URL = served;
        }
        // On failure both priorities fall back to 2. The name from the earlier fetch survives, so
        // the failure path does not overwrite it.
        assertEquals(2, prefs().getInt(PrefKeys.PRIVATE_PRIORITY, 0));
        assertEquals(2, prefs().getInt(PrefKeys.PRIORITY, 0));
        assertEquals("Status Saver", prefs().getString(PrefKeys.NAME));
    }
}
