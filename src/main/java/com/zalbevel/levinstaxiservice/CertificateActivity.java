/*
 * Shows one stored certificate, found by the code passed in the launching intent, and lets the
 * user mark it as used. onCreate reads the certificate row from the local database once. It keeps
 * the email and holiday id in fields because UseCertficate needs them later to build the remote
 * path. Using a certificate first writes a used flag under the holidays node inherited from
 * BaseActivity. Only after that write succeeds is the local row updated and the screen switched to
 * its used look. A one-time prompt on first display decides whether push messaging is enabled.
 */
package com.zalbevel.levinstaxiservice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class CertificateActivity extends BaseActivity{

    TextView instruction1, instruction2, validTextView, certTextView, emailTextView, holidayTextView;
    LinearLayout certLayout;
    Button useButton, savedButton, menuButton;
    SharedPreferences pref;
    String certificate, email, holiday_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate);

        getActionBar().setDisplayShowHomeEnabled(false);

        // The same "pref" file holds both the push-prompt flag and the "recent" certificate that
        // UseCertficate may clear.
        pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        instruction1 = findViewById(R.id.instructionText1);
        instruction2 = findViewById(R.id.instruction2);
        Typeface customFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        instruction1.setTypeface(customFont);
        instruction2.setTypeface(customFont);
        validTextView = findViewById(R.id.valid_textview);
        certTextView = findViewById(R.id.certificate_textview);
        emailTextView = findViewById(R.id.email_textview);
        holidayTextView = findViewById(R.id.holiday_textview);
        certLayout = findViewById(R.id.cert_layout);
        useButton = findViewById(R.id.use_cert_button);
        savedButton = findViewById(R.id.saved_cert_button);
        menuButton = findViewById(R.id.mainmenu_button);

        // The launching intent must carry a "certificate" extra; with no extras at all,
        // getExtras() returns null and this line throws.
        certificate = getIntent().getExtras().getString("certificate");

        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        dataBaseHelper.openDataBase();
        Cursor cursor = dataBaseHelper.getCertificateByCert(certificate);
        // Assumes the lookup found a row: the result of moveToFirst is not checked, so an unknown
        // certificate makes the getString calls below fail.
        cursor.moveToFirst();

        email = cursor.getString(cursor.getColumnIndex("user_email"));
        holiday_id = cursor.getString(cursor.getColumnIndex("holiday_id"));

        // The screen always starts in the valid state; the used styling is applied only after a
        // successful use in this session.
        validTextView.setText(R.string.valid_cert);
        certTextView.setText(cursor.getString(cursor.getColumnIndex("certificate")));
        holidayTextView.setText(cursor.getString(cursor.getColumnIndex("holiday")));
        emailTextView.setText(email);

        // Everything needed later has already been copied into fields, so the cursor and database
        // are released before any button can be pressed.
        cursor.close();
        dataBaseHelper.close();

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UseCertficate();
            }
        });

        savedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CertificateActivity.this, SavedCertActivity.class);
                startActivity(intent);
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CertificateActivity.this, MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity in the task and finishes the
                // activities above it, this one included, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Ask once whether push notifications may be sent
        if (!pref.getBoolean("push", false)) {
        // Both answers store push=true, so the prompt stops appearing once the user has answered
        // it; only OK goes on to setPushMessage.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.application_name)+" Would Like to Send your Push Notifications");
            builder.setMessage("Notifications may include alerts, sounds and icon badges.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putBoolean("push", true);
                    // commit() writes synchronously, so the flag is on disk before messaging is
                    // set up.
                    edit.commit();
                    setPushMessage();
                }
            })
            .setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putBoolean("push", true);
                    edit.commit();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }
    /**
     * Enables automatic FCM initialisation and requests the instance ID asynchronously; this class
     * does not keep the result.
     */
    private void setPushMessage() {
        FirebaseInstanceId.getInstance().setFcmAutoInitEnabled(true);
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }
            }
        });

    }
    /**
     * Asks for confirmation before the irreversible step; cancelling only dismisses the dialog and
     * leaves remote and local data unchanged.
     */
    public void UseCertficate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Use This Certificate?");
        builder.setMessage("This will set your certificate as Invalid and cannot be used again. This cannot be undone. Are you sure you want to use this certificate?");
        builder.setPositiveButton("Use", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The progress dialog covers the screen until one of the two listeners below
                // dismisses it.
                final ProgressDialog p_dialog = ProgressDialog.show(CertificateActivity.this, "", "Please wait...");
                // Firebase keys may not contain '.'
                String customKey = email.replace(".", ",");
                DatabaseReference useReference = holidayReference.child(holiday_id).child("certificates").child(customKey).child("used");
                // The local row changes only in the success callback, so a failed remote write
                // leaves the certificate still usable on this device.
                useReference.setValue(true).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        p_dialog.dismiss();
                        DataBaseHelper dataBaseHelper = new DataBaseHelper(CertificateActivity.this);
                        dataBaseHelper.openDataBase();
                        dataBaseHelper.UpdateCertificate(certificate);
                        dataBaseHelper.close();
                        // This local pref shadows the field but opens the same file.
                        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                        String recentCert = pref.getString("recent", "");
                        // If the stored recent certificate is this one, it is blanked so the used
                        // certificate no longer sits under that key.
                        if (recentCert.equals(certificate)) {
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString("recent", "");
                            edit.commit();
                        }
                        // Greys the card and hides the Use button, so the same certificate cannot
                        // be submitted again from this screen.
                        UsedCertUI();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        p_dialog.dismiss();
                        String localError = e.getLocalizedMessage();
                        // The exception's localised message becomes the alert body; nothing local
                        // is changed on failure.
                        Constants.ShowAlert(CertificateActivity.this,"Error Occured", localError);
                    }
                });
            }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the main-menu button instead of finishing normally, returning to
        // MainActivity with CLEAR_TOP.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Applies the valid state's colours and background; unlike UsedCertUI, it leaves the label
     * text and the Use button as they are.
     */
    public void ValidCertUI() {
        validTextView.setTextColor(Color.parseColor("#577e03"));
        holidayTextView.setTextColor(Color.parseColor("#535353"));
        emailTextView.setTextColor(Color.parseColor("#535353"));
        certTextView.setTextColor(Color.parseColor("#eb6b03"));
        certLayout.setBackgroundResource(R.drawable.viewcert_status_valid_bg);
    }
    /**
     * Switches to the used state: muted colours, the invalid background, the used label and a
     * hidden Use button.
     */
    public void UsedCertUI() {
        validTextView.setTextColor(Color.parseColor("#757575"));
        holidayTextView.setTextColor(Color.parseColor("#acacac"));
        emailTextView.setTextColor(Color.parseColor("#acacac"));
        certTextView.setTextColor(Color.parseColor("#acacac"));
        certLayout.setBackgroundResource(R.drawable.viewcert_status_invalid_bg);
        validTextView.setText(R.string.used_cert);
        useButton.setVisibility(View.GONE);
    }
}
