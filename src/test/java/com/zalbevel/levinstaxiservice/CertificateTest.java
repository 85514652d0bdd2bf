/*
 * End-to-end tests for getting a certificate: the holiday spinner on NewCertActivity, creating a
 * certificate in the realtime database, the checks made before creating, using a certificate, and
 * the code generator. Each test starts from MainActivity or builds a screen directly, acts by
 * tapping and typing, and then checks dialog titles, database nodes, preferences and the text on
 * the next screen.
 */
package com.zalbevel.levinstaxiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;

import com.RandomString;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

public class CertificateTest extends AppTestBase {

    /**
     * Opens NewCertActivity the way a user does; the idle() after building it lets the holiday
     * listener fill the spinner before the fields are typed.
     */
    private NewCertActivity openNewCert(String name, String email) {
        MainActivity main = launch();
        tap(main, R.id.get_new_cert_button);
        NewCertActivity newCert = next(main, NewCertActivity.class);
        idle();
        type(newCert, R.id.name_field, name);
        type(newCert, R.id.email_field, email);
        return newCert;
    }

    @Test
    public void holidaySpinnerFillsFromDatabaseAndRefillsOnChange() {
        holiday("h1", "New Year");
        Spinner spinner = (Spinner) openNewCert("", "").findViewById(R.id.select_holiday);
        assertEquals(1, spinner.getAdapter().getCount());
        assertEquals("New Year", spinner.getAdapter().getItem(0));
        // Adding a holiday while the screen is open must grow the spinner, so the screen has to
        // keep a live listener rather than read once.
        holiday("h2", "Easter");
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Easter", spinner.getAdapter().getItem(1));

        // A closed screen stops listening; the open one goes on.
        ActivityController<NewCertActivity> closed = Robolectric.buildActivity(NewCertActivity.class).setup();
        idle();
        closed.destroy();
        holiday("h3", "Christmas");
        assertEquals(3, spinner.getAdapter().getCount());
        // The destroyed screen stopped listening before h3 was added, so it stays at two while the
        // open screen reaches three.
        assertEquals(2, ((Spinner) closed.get().findViewById(R.id.select_holiday)).getAdapter().getCount());
    }

    @Test
    public void createWritesCertificateAndOkStoresAndShowsIt() {
        holiday("h1", "New Year");
        NewCertActivity newCert = openNewCert("Ann", EMAIL);
        tap(newCert, R.id.create_cert_button);
        assertEquals("Certificate Created!", dialogTitle());
        DatabaseReference written = holidays().child("h1").child("certificates").child(KEY);
        // Expected children of holidays/h1/certificates/KEY, paired by index with fields; the code
        // is random and is checked separately.
        Object[] values = {"Ann", EMAIL, false, "h1", "New Year", 2027};
        String[] fields = {"name", "user_email", "used", "holiday_id", "holiday", "year"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], read(written.child(fields[i])).getValue());
        }
        String code = (String) read(written.child("certificate")).getValue();
        // Ten decimal digits, the same form RandomString(10) produces in the last test.
        assertTrue(code.matches("[0-9]{10}"));

        // Back does not close it before the certificate is kept here.
        dialog().onBackPressed();
        // The dialog must still be showing after back, so OK is the only way on, and it stores the
        // code as recent.
        assertTrue(dialog().isShowing());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(code, newCert.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("recent", ""));
        CertificateActivity screen = next(newCert, CertificateActivity.class);
        assertEquals(code, text(screen, R.id.certificate_textview));
        assertEquals("New Year", text(screen, R.id.holiday_textview));
        assertEquals(EMAIL, text(screen, R.id.email_textview));
        assertEquals("VALID", text(screen, R.id.valid_textview));

        // Asked once about push notifications; OK turns on the messaging auto-init.
        AlertDialog push = dialog();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("push", false));
        assertTrue(FirebaseInstanceId.getInstance().isFcmAutoInitEnabled());
        // A second screen for the same certificate must not ask again: the latest dialog is still
        // the push dialog answered above.
        Robolectric.buildActivity(CertificateActivity.class, screen.getIntent()).setup();
        assertSame(push, dialog());

        // The name and email typed last time come back.
        NewCertActivity again = Robolectric.buildActivity(NewCertActivity.class).setup().get();
        assertEquals("Ann", text(again, R.id.name_field));
        assertEquals(EMAIL, text(again, R.id.email_field));
    }

    @Test
    public void secondCertificateForSameHolidayAndEmailIsRefused() {
        // An existing node under this email in h1; creating again must alert and leave the stored
        // code unchanged.
        DatabaseReference existing = remoteCertificate("1111111111", false);
        NewCertActivity newCert = openNewCert("Ann", EMAIL);
        tap(newCert, R.id.create_cert_button);
        assertEquals("Uh oh!", dialogTitle());
        assertEquals("1111111111", read(existing.child("certificate")).getValue());
    }

    @Test
    public void createChecksNameThenEmailThenHoliday() {
        // Each tap reports one problem, in the order name, email, holiday. With no holiday in the
        // database, the last check shows a toast instead of a dialog, and nothing is written.
        NewCertActivity newCert = openNewCert("", EMAIL);
        tap(newCert, R.id.create_cert_button);
        assertEquals("Enter Name", dialogTitle());
        type(newCert, R.id.name_field, "Ann");
        type(newCert, R.id.email_field, "ann@example");
        tap(newCert, R.id.create_cert_button);
        assertEquals("Invalid email", dialogTitle());
        type(newCert, R.id.email_field, EMAIL);
        tap(newCert, R.id.create_cert_button);
        assertEquals("No Holiday", ShadowToast.getTextOfLatestToast());
        assertNull(read(holidays()).getValue());
    }

    @Test
    public void useMarksCertificateUsedEverywhereAndShowsUsedLook() {
        MainActivity main = launch();
        // With push already true, as after the OK in the creation test, no notification question
        // opens, so the latest dialog after the tap is the use confirmation; recent is set so that
        // its clearing can be seen.
        main.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("recent", "1234567890").putBoolean("push", true).commit();
        DatabaseReference remote = remoteCertificate("1234567890", false);
        // The certificate exists both remotely and locally, so marking it used can be checked in
        // both places.
        saveLocally(main, certificate("1234567890", "h1", false));

        CertificateActivity screen = Robolectric.buildActivity(CertificateActivity.class,
                new Intent().putExtra("certificate", "1234567890")).setup().get();
        tap(screen, R.id.use_cert_button);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals(true, read(remote.child("used")).getValue());
        DataBaseHelper dataBaseHelper = new DataBaseHelper(main);
        dataBaseHelper.openDataBase();
        Cursor row = dataBaseHelper.getCertificateByCert("1234567890");
        row.moveToFirst();
        assertEquals("true", row.getString(row.getColumnIndex("used")));
        row.close();
        dataBaseHelper.close();
        // Using the certificate clears recent to the empty string rather than removing it; a
        // removed key would return the null default here.
        assertEquals("", screen.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("recent", null));
        assertEquals("USED", text(screen, R.id.valid_textview));
        assertEquals(View.GONE, screen.findViewById(R.id.use_cert_button).getVisibility());
    }

    @Test
    public void randomStringMakesTenDigitCodesAndRefusesBadArguments() {
        assertTrue(new RandomString(10).nextString().matches("[0-9]{10}"));
        // Each pair is a length and a symbol set: length 0, and a set of a single symbol, must
        // both throw IllegalArgumentException.
        String[][] bad = {{"0", RandomString.alphanum}, {"5", "1"}};
        for (String[] args : bad) {
            try {
                new RandomString(Integer.parseInt(args[0]), new Random(), args[1]);
                // Reached only when the constructor accepted the arguments, and then it fails with
                // those arguments in the message.
                assertFalse("accepted " + args[0] + " " + args[1], true);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
