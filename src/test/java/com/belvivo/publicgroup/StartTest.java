package com.belvivo.publicgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.belvivo.publicgroup.activity.HomeActivity;
import com.belvivo.publicgroup.activity.SplashActivity;
import com.belvivo.publicgroup.network.MyApplication;
import com.belvivo.publicgroup.prefs.PrefKeys;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeAfterTwoSeconds() throws Exception {
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> prefs().getString(PrefKeys.NAME).length() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
