/*
 * Tests MainActivity: what the first launch opens and shows, the buttons and menu item that open
 * web pages, the guarded phone call, and the ways back from a certificate screen. Each intent the
 * activity starts is taken from its Robolectric shadow and checked for its target, extra, action
 * or flags.
 */
package com.zalbevel.levinstaxiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void firstLaunchOpensRegistrationCopiesDatabaseAndHidesRecent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first launch opens the registration page at once, hides the recent button while no
        // recent code is stored, and leaves the local store empty.
        assertEquals(Constants.URL_REGISTER, next(main, WebActivity.class).getIntent().getStringExtra("url"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.recent_cert).getVisibility());
        assertEquals(0, savedCount(main));

        main.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("recent", "1234567890").commit();
        // A later launch with a recent code stored starts nothing and shows the recent button.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.recent_cert).getVisibility());
    }

    @Test
    public void linksAndInfoMenuOpenTheirPagesInWebActivity() {
        MainActivity main = launch();
        // links and urls are paired by index, and each tap must open WebActivity loading that
        // page.
        int[] links = {R.id.register, R.id.participating_Button, R.id.aboutTextView};
        String[] urls = {Constants.URL_REGISTER, Constants.URL_PARTICIPATE, Constants.URL_INFO};
        for (int i = 0; i < links.length; i++) {
            tap(main, links[i]);
            WebActivity web = next(main, WebActivity.class);
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        // The info menu item leads to the same page as the info text, checked here by the url
        // extra alone.
        shadowOf(main).clickMenuItem(R.id.action_info);
        assertEquals(Constants.URL_INFO, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void injuredCallsLegalHelpOnlyWithCallPermission() {
        MainActivity main = launch();
        tap(main, R.id.injured_Button);
        // Without CALL_PHONE, confirming must not start a call and must request that permission
        // instead.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same steps start ACTION_CALL on Constants.PHONE.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(main, R.id.injured_Button);
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Constants.PHONE, call.getDataString());
    }

    @Test
    public void backAndMainMenuReturnToMainWhichRefreshesRecent() {
        MainActivity main = launch();
        main.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("recent", "1234567890").commit();
        tap(main, R.id.get_new_cert_button);
        // Feeds MainActivity the result of the screen it started, as when the user returns; the
        // recent button must then show for the stored code.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 0, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_cert).getVisibility());

        // A local row for the code that the certificate screen is built with.
        saveLocally(main, certificate("1234567890", "h1", false));
        CertificateActivity screen = Robolectric.buildActivity(CertificateActivity.class,
                new Intent().putExtra("certificate", "1234567890")).setup().get();
        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        tap(screen, R.id.mainmenu_button);
        // Both back and the main menu button must lead to MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set, found by masking the flags.
        for (Intent intent : new Intent[] {back, shadowOf(screen).getNextStartedActivity()}) {
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
