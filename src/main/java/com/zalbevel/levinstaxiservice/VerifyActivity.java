/*
 * Checks a typed code against the remote certificates and, on a match, keeps it on the phone and
 * shows it. VerifyCertificate first rejects an empty code and then an invalid email. It then reads
 * every holiday once and looks in each one for the node under the email key. The first node whose
 * certificate equals the code decides the outcome, and ShowCertificate writes the local row and
 * the recent preference before starting CertificateActivity.
 */
package com.zalbevel.levinstaxiservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ayon.pojos.Certificate;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Finds a certificate the user already has by its code, under the email NewCertActivity passes,
 * in every holiday. holidayReference comes from BaseActivity.
 */
public class VerifyActivity extends BaseActivity {

	private EditText CodeField;
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify);

		getActionBar().setDisplayShowHomeEnabled(false);

		email = getIntent().getStringExtra("email");
		CodeField = findViewById(R.id.code_field);
		Button VerifyButton = findViewById(R.id.verify_button);
		VerifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				VerifyCertificate();
			}
		});
	}

	public void VerifyCertificate() {

		final String code = CodeField.getText().toString();
		if (code.length() == 0) {
			Constants.ShowAlert(this, "Enter Code", "Please enter your certificate code.");
		}
		else if (!NewCertActivity.isValid(email)) {
			Constants.ShowAlert(this, "Invalid email", "Please go back and enter a valid email address.");
		} else {

			// Both callbacks dismiss this before showing any alert, so it never stays over the
			// result.
			final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...");
			// Firebase keys may not contain '.'
			final String customKey = email.replace(".", ",");
			// A single read rather than a lasting listener, so each tap reads the tree once and
			// keeps no listener.
			holidayReference.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					dialog.dismiss();
					for (DataSnapshot holidaySnapshot : dataSnapshot.getChildren()) {
						// A holiday with no node for this email gives null and is passed over, so
						// a code stored under another email ends in Not Found.
						Certificate certificate = holidaySnapshot.child("certificates").child(customKey).getValue(Certificate.class);
						if (certificate != null && code.equals(certificate.getCertificate())) {
							if (Boolean.TRUE.equals(certificate.getUsed())) {
								Constants.ShowAlert(VerifyActivity.this, "Uh oh!", "This certificate has already been used.");
							} else {
								ShowCertificate(certificate);
							}
							// Stopping at the first match means the Not Found alert below is
							// reached only when no holiday matched.
							return;
						}
					}
					Constants.ShowAlert(VerifyActivity.this, "Not Found", "No certificate with this code was found for " + email + ".");
				}

				@Override
				public void onCancelled(DatabaseError error) {
					dialog.dismiss();
					Constants.ShowAlert(VerifyActivity.this, "Error Occured", error.getMessage());
				}
			});
		}
	}

	// Stores the certificate locally unless it is there already, and makes it the recent one.
	private void ShowCertificate(Certificate certificate) {
		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		dataBaseHelper.openDataBase();
		Cursor cursor = dataBaseHelper.getCertificateByCert(certificate.getCertificate());
		// Inserting only when no row has this code means verifying the same code twice keeps a
		// single local row.
		if (cursor.getCount() == 0) {
			dataBaseHelper.InsertCertificate(certificate);
		}
		cursor.close();
		dataBaseHelper.close();

		SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
		editor.putString("recent", certificate.getCertificate());
		// commit writes synchronously, so the recent code is stored before the next screen can
		// read the preferences.
		editor.commit();

		Intent intent = new Intent(this, CertificateActivity.class);
		intent.putExtra("certificate", certificate.getCertificate());
		startActivity(intent);
	}
}
