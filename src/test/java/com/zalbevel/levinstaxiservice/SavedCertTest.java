/*
 * Tests the certificates kept on the phone: the saved list and its rows, opening and deleting from
 * it, the recent button, and verifying a code the user already has. Certificates go straight into
 * the local store with saveLocally or into the remote tree with remoteCertificate. Screens are
 * reached from MainActivity, as a user would reach them.
 */
package com.zalbevel.levinstaxiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SavedCertTest extends AppTestBase {

    /** The saved list, from MainActivity's Saved button, after a used certificate and a valid one. */
    private static SavedCertActivity openSaved() {
        MainActivity main = launch();
        // Saved in this order, used then valid, so newest-first puts 2222222222 at position 0 and
        // the used one at position 1.
        saveLocally(main, certificate("1111111111", "h1", true));
        saveLocally(main, certificate("2222222222", "h1", false));
        tap(main, R.id.saved_cert);
        return next(main, SavedCertActivity.class);
    }

    @Test
    public void savedListShowsNewestFirstAndOpensTappedOneInItsLook() {
        SavedCertActivity saved = openSaved();
        ListView list = saved.findViewById(R.id.saved_list);
        assertEquals("New Year: 2222222222", list.getAdapter().getItem(0));
        assertEquals("New Year: 1111111111 (used)", list.getAdapter().getItem(1));

        // Position 1 is the used certificate, so ViewCertActivity must show it with the USED label
        // and without the use button.
        list.performItemClick(null, 1, 0);
        ViewCertActivity view = next(saved, ViewCertActivity.class);
        assertEquals("1111111111", text(view, R.id.certificate_textview));
        assertEquals("USED", text(view, R.id.valid_textview));
        assertEquals(View.GONE, view.findViewById(R.id.use_cert_button).getVisibility());
    }

    @Test
    public void longPressDeletesSavedCertificate() {
        SavedCertActivity saved = openSaved();
        ListView list = saved.findViewById(R.id.saved_list);
        // The listener is called directly for position 0, the newest row, and the dialog's
        // positive button confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("New Year: 1111111111 (used)", list.getAdapter().getItem(0));
        // The row must be gone from the local store as well, not only from the list.
        assertEquals(1, savedCount(saved));
    }

    @Test
    public void recentButtonOpensRecentCertificateInValidLook() {
        MainActivity main = launch();
        saveLocally(main, certificate("1111111111", "h1", false));
        saveLocally(main, certificate("2222222222", "h1", false));
        // The recent code decides which of the two saved rows the recent button opens.
        main.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("recent", "2222222222").commit();
        tap(main, R.id.recent_cert);
        ViewCertActivity view = next(main, ViewCertActivity.class);
        assertEquals("2222222222", text(view, R.id.certificate_textview));
        assertEquals("VALID", text(view, R.id.valid_textview));
        assertEquals(View.VISIBLE, view.findViewById(R.id.use_cert_button).getVisibility());
    }

    @Test
    public void enteredCodeIsStoredOnceMadeRecentAndShown() {
        remoteCertificate("1234567890", false);
        MainActivity main = launch();
        tap(main, R.id.get_new_cert_button);
        NewCertActivity newCert = next(main, NewCertActivity.class);
        // Only the email is typed, because NewCertActivity passes it on to VerifyActivity as the
        // email extra.
        type(newCert, R.id.email_field, EMAIL);
        tap(newCert, R.id.enter_code_button);
        VerifyActivity verify = next(newCert, VerifyActivity.class);
        type(verify, R.id.code_field, "1234567890");
        tap(verify, R.id.verify_button);
        // Tapped twice: the second match must not add a second local row.
        tap(verify, R.id.verify_button);

        assertEquals(1, savedCount(main));
        assertEquals("1234567890", main.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("recent", ""));
        assertEquals("1234567890", text(next(verify, CertificateActivity.class), R.id.certificate_textview));
    }

    @Test
    public void verifyAlertsOnEmptyCodeBadEmailUnknownOrUsedCode() {
        remoteCertificate("1234567890", true);
        // Each case is an email, a code and the expected alert title. The remote certificate is
        // marked used, so the right code under the right email gives Uh oh!, while the same code
        // under another email gives Not Found.
        String[][] cases = {{EMAIL, "", "Enter Code"}, {"ann@example", "1234567890", "Invalid email"},
                {EMAIL, "9999999999", "Not Found"}, {"bob@example.com", "1234567890", "Not Found"},
                {EMAIL, "1234567890", "Uh oh!"}};
        MainActivity main = launch();
        for (String[] entry : cases) {
            VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class,
                    new Intent().putExtra("email", entry[0])).setup().get();
            type(verify, R.id.code_field, entry[1]);
            tap(verify, R.id.verify_button);
            assertEquals(entry[2], dialogTitle());
            // No case may open another screen.
            assertNull(shadowOf(verify).getNextStartedActivity());
        }
        // And no case may save a certificate locally.
        assertEquals(0, savedCount(main));
    }
}
