/*
 * Drives the splash and login screens under Robolectric against the loopback SOAP service held by
 * the base class. It checks which screen follows, which toasts or alerts appear and what lands in
 * the shared preferences. The tests share prefs and service with AppTest, so each one first shapes
 * the preferences it needs. The login tests that keep the stored host address expect the address
 * field to be hidden.
 */
package com.solnonix.jwellsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashAndLoginTest extends AppTest {

    /**
     * Opens a new splash screen and advances the main looper in two steps to pin its delay.
     * Nothing has started at 2900 ms, but by 3000 ms the splash is finishing and has launched the
     * next screen, whose class name is returned.
     */
    private String nextScreenAfterSplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWithoutCredentialsAndMainWithThem() {
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
        // commit() writes at once, so the second splash instance already sees the saved
        // credentials.
        prefs.edit().putString("UserName", "admin").putString("Password", "admin123").commit();
        assertEquals(MainActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensMain() {
        // Keeps the stored host and then removes it, so login shows the address field. Typing the
        // host back must save it again.
        String host = prefs.getString("IpAddress", null);
        prefs.edit().remove("IpAddress").commit();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(View.VISIBLE, login.etIpAddress.getVisibility());
        login.etIpAddress.setText(host);
        login.etUserName.setText("admin");
        login.etPassword.setText("admin123");
        login.chkrememberme.setChecked(true);
        login.btnLogin.performClick();
        // The login goes through the service, so the test waits for it before reading the
        // preferences.
        idle();
        assertEquals(host, prefs.getString("IpAddress", null));
        // The code stored here is the UserID that the service returned for this user.
        assertEquals("1", prefs.getString("UserCode", null));
        assertEquals("admin", prefs.getString("UserName", null));
        assertEquals("admin123", prefs.getString("Password", null));
        assertTrue(prefs.getBoolean("remember", false));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndNoNetworkGiveToasts() {
        prefs.edit().remove("IpAddress").commit();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Each click fills one more field, so the order of the toasts shows the order of the
        // checks: host, user name, password, then network.
        login.btnLogin.performClick();
        assertEquals("Enter Host Address", ShadowToast.getTextOfLatestToast());
        login.etIpAddress.setText("127.0.0.1:" + service.port());
        login.btnLogin.performClick();
        assertEquals("Enter User Name", ShadowToast.getTextOfLatestToast());
        login.etUserName.setText("admin");
        login.btnLogin.performClick();
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        // With no active network, the app gives the no-internet toast and saves no user.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.etPassword.setText("admin123");
        login.btnLogin.performClick();
        assertEquals(CallSoap.NoInternet, ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("UserName", null));
    }

    @Test
    public void wrongPasswordAndFailedConnectionShowAlerts() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With a host already saved, the address field is hidden.
        assertEquals(View.GONE, login.etIpAddress.getVisibility());
        login.etUserName.setText("admin");
        login.etPassword.setText("wrong");
        login.btnLogin.performClick();
        idle();
        assertEquals("Invalid Password", alertMessage());
        // Stopping the service makes the next login fail to connect. The alert then carries the
        // exception text, and the login screen stays open.
        service.stop();
        login.etPassword.setText("admin123");
        login.btnLogin.performClick();
        idle();
        assertTrue(alertMessage(), alertMessage().contains("ConnectException"));
        assertNull(prefs.getString("UserName", null));
        assertFalse(login.isFinishing());
    }
}
