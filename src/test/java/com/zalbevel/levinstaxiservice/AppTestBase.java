/*
 * Shared Robolectric setup for the app tests. It empties the holidays tree before each test and
 * seeds holidays and certificates both in the realtime database and in the local store. Tests move
 * between screens by taking the intent one screen started and building the next screen from it.
 * Most steps end with idle(), so work queued on the main looper, such as database listener
 * callbacks and dialog clicks, has run before anything is asserted.
 */
package com.zalbevel.levinstaxiservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.ayon.pojos.Certificate;
import com.ayon.pojos.Holiday;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user does: screens are started from the intents the app sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String EMAIL = "ann.lee@example.com";
    /**
     * This is EMAIL with each '.' turned into ',', the same key VerifyActivity builds, so nodes
     * written under it are found when searching by email.
     */
    static final String KEY = "ann,lee@example,com";

    @Before
    public void clearDatabase() {
        // Writing null removes every holiday, so each test starts from an empty tree whatever the
        // previous test left.
        holidays().setValue(null);
        idle();
    }

    static DatabaseReference holidays() {
        return FirebaseDatabase.getInstance().getReference("holidays");
    }

    static void holiday(String id, String title) {
        Holiday holiday = new Holiday();
        holiday.setId(id);
        holiday.setTitle(title);
        holiday.setYear(2027);
        holidays().child(id).setValue(holiday);
        idle();
    }

    /**
     * The holiday title matches the one remoteCertificate gives h1, so saved-list rows read "New
     * Year: <code>".
     */
    static Certificate certificate(String code, String holidayId, boolean used) {
        Certificate certificate = new Certificate();
        certificate.setName("Ann");
        certificate.setUser_email(EMAIL);
        certificate.setCertificate(code);
        certificate.setUsed(used);
        certificate.setHoliday_id(holidayId);
        certificate.setHoliday("New Year");
        certificate.setYear(2027);
        return certificate;
    }

    /** Holiday h1 with the certificate of EMAIL in the database, as NewCertActivity writes it. */
    static DatabaseReference remoteCertificate(String code, boolean used) {
        holiday("h1", "New Year");
        DatabaseReference reference = holidays().child("h1").child("certificates").child(KEY);
        reference.setValue(certificate(code, "h1", used));
        idle();
        return reference;
    }

    static void saveLocally(Context context, Certificate certificate) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        dataBaseHelper.openDataBase();
        dataBaseHelper.InsertCertificate(certificate);
        dataBaseHelper.close();
    }

    static int savedCount(Context context) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        dataBaseHelper.openDataBase();
        Cursor cursor = dataBaseHelper.getAllCertificates();
        int count = cursor.getCount();
        cursor.close();
        dataBaseHelper.close();
        return count;
    }

    static DataSnapshot read(DatabaseReference reference) {
        // A one-slot array because the anonymous listener can only capture a final local; it stays
        // null if the read was cancelled or no data arrived during idle().
        final DataSnapshot[] result = new DataSnapshot[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity after its first launch, with the registration page it opened set aside. */
    static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consumes the registration intent from the first launch, so the next call to next() sees
        // only the intent that the test's own tap caused.
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    /** Starts the screen that the given one asked for last, checking that it is of that class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the pending intent targets a different class than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands its extras, such as id, email or certificate, to the
        // new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // Only the latest dialog Robolectric saw shown, so a newer dialog hides an earlier one
        // from dialog(), dialogTitle() and answer().
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogTitle() {
        return shadowOf(dialog()).getTitle().toString();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }
}
