/*
 * Launches the app the way the system does and checks what the user sees first, then checks that a
 * connectivity broadcast reaches the listener held by the test application.
 */
package com.e.NiceMatka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.e.NiceMatka.Utility.LocaleHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherAppliesEnglishAndShowsLoginAndSignUpTabs() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the assertion below
        // proves that LoginActivity is that entry and not just a class the test picked.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertNotNull(TestApplication.getInstance());
        // The stored language and the locale of the application's resources must both be English,
        // because the tab texts below are compared with English strings.
        assertEquals("en", LocaleHelper.getLanguage(context));
        assertEquals("en", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Login", tabs.getTabAt(0).getText());
        assertEquals("Sign Up", tabs.getTabAt(1).getText());
    }

    @Test
    public void connectivityChangeTellsTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda write its result. It starts as true, so only a
        // callback that passes false can make the test pass.
        boolean[] connected = {true};
        TestApplication.getInstance().setConnectivityListener(isConnected -> connected[0] = isConnected);
        // A null active network makes the device look offline. The broadcast is only delivered
        // once the main looper runs its queued work.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(connected[0]);
    }
}
