/*
 * Form screen that collects a name, email and holiday, creates a certificate in the Firebase
 * database under that holiday, and after the user acknowledges success also stores it in the local
 * SQLite table. Holidays stream from holidayReference, taken from BaseActivity, into two parallel
 * lists whose order matches the spinner's, so a spinner position indexes Holidays directly.
 * RequestCertificate validates the input, then reads the holiday's certificates entry keyed by the
 * email; SaveCertification writes a new entry only when none exists. On confirmation the code is
 * saved as "recent" in the shared prefs and CertificateActivity opens; the last typed name and
 * email are also kept in prefs and refilled on the next visit.
 */
package com.zalbevel.levinstaxiservice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.RandomString;
import com.ayon.pojos.Certificate;
import com.ayon.pojos.Holiday;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewCertActivity extends BaseActivity {

	private Button VerifyButton;
	private Button CreateButton;
	private EditText NameField;
	private EditText EmailField;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private TextView instruction1;
	private TextView instruction2;
	private TextView orText;
	private Spinner holidaySpinner;
	/**
	 * Backing list of the spinner's adapter, kept index-aligned with Holidays because
	 * getAllHolidays clears and refills both together.
	 */
	private ArrayList<String> HolidayNames;
	private ArrayList<Holiday> Holidays;
	ArrayAdapter<String> adapter;
	private ValueEventListener holidayListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_certr);

		preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);

		getActionBar().setDisplayShowHomeEnabled(false);

		Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		Typeface tfb= Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		NameField = findViewById(R.id.name_field);
		EmailField = findViewById(R.id.email_field);

		// A null default tells an absent key apart from a stored empty string; the fields are
		// refilled with what was typed on the last Create press.
		if (preferences.getString("NameField", null) != null) {
			NameField.setText(preferences.getString("NameField", null));
		}

		if (preferences.getString("EmailField", null) != null) {
			EmailField.setText(preferences.getString("EmailField", null));
		}
		//instruction
		instruction1 = findViewById(R.id.instructionText1);
		instruction2 = findViewById(R.id.instruction2);
		orText = findViewById(R.id.or);

		instruction1.setTypeface(tf);
		instruction2.setTypeface(tf);
		orText.setTypeface(tfb);

		// VerifyButton
		VerifyButton = findViewById(R.id.enter_code_button);
		VerifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(NewCertActivity.this, VerifyActivity.class);
				// Whatever is in the email box is passed on, even if empty; no validation runs on
				// this path.
				intent.putExtra("email", EmailField.getText().toString());
				startActivity(intent);

			}
		});

		CreateButton = findViewById(R.id.create_cert_button);

		CreateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Name and email are saved before validation, so rejected input is refilled next
				// time too.
				editor = preferences.edit();
				editor.putString("NameField", NameField.getText().toString());
				editor.putString("EmailField", EmailField.getText().toString());
				editor.commit();

				RequestCertificate();

			}

		});

		Holidays = new ArrayList<>();
		HolidayNames = new ArrayList<>();
		holidaySpinner = findViewById(R.id.select_holiday);
		// The adapter wraps HolidayNames itself, so refilling that list and calling
		// notifyDataSetChanged updates the spinner without a new adapter.
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, HolidayNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		holidaySpinner.setAdapter(adapter);

		getAllHolidays();
	}

	@Override
	protected void onDestroy() {
		// Removes the persistent listener added in getAllHolidays so it stops calling back into a
		// finished screen; onCreate sets holidayListener before any destroy can run.
		holidayReference.removeEventListener(holidayListener);
		super.onDestroy();
	}

	public void getAllHolidays() {

		// The dialog is dismissed on the first callback; later onDataChange calls dismiss an
		// already hidden dialog.
		final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...");
		// addValueEventListener returns the listener it was given, kept so onDestroy can detach
		// it.
		holidayListener = holidayReference.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				dialog.dismiss();
				// the listener fires again on every change, so rebuild the lists
				Holidays.clear();
				HolidayNames.clear();
				for (DataSnapshot holidaySnapshot: dataSnapshot.getChildren()) {
					Log.d("getAllHolidays",holidaySnapshot.getKey() + " : " + holidaySnapshot.getValue());
					// Each child adds one entry to both lists in the same order, so three children
					// give positions 0, 1 and 2 in Holidays and HolidayNames alike.
					Holiday item = holidaySnapshot.getValue(Holiday.class);
					Holidays.add(item);
					HolidayNames.add(item.getTitle());
				}
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onCancelled(DatabaseError error) {
				dialog.dismiss();
				Constants.ShowAlert(NewCertActivity.this, "Error Occured", error.getMessage());
			}
		});
	}

	public void RequestCertificate() {

		// Checks run in order and stop at the first failure: empty name, then email format, then
		// an empty holiday list, which also guards the Holidays.get calls below.
		if (NameField.getText().toString().length() == 0) {
			Constants.ShowAlert(this, "Enter Name", "Please enter your name.");
		}
		else if (!isValid(EmailField.getText().toString())) {
			Constants.ShowAlert(this, "Invalid email", "Please enter a valid email address.");
		}
		else if (HolidayNames.isEmpty()) {
			Constants.ShowToast(this, "No Holiday");
		} else {

			final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...");

			final Certificate certificate = new Certificate();
			certificate.setName(NameField.getText().toString());
			certificate.setUser_email(EmailField.getText().toString());
			// Seconds, not milliseconds: 1,700,000,000,123 ms divided by 1000L gives
			// 1,700,000,000.
			certificate.setCertificate(new RandomString(10).nextString());
			certificate.setUsed(false);
			certificate.setCreatedAt(System.currentTimeMillis()/1000L);
			// The selected spinner position indexes Holidays directly because the spinner shows
			// HolidayNames, built in the same order.
			certificate.setHoliday_id(Holidays.get(holidaySpinner.getSelectedItemPosition()).getId());
			certificate.setHoliday(Holidays.get(holidaySpinner.getSelectedItemPosition()).getTitle());
			certificate.setYear(Holidays.get(holidaySpinner.getSelectedItemPosition()).getYear());

			// Firebase keys may not contain '.'
			final String cleanEmailForFirebase = EmailField.getText().toString().replace(".", ",");
			holidayReference.child(Holidays.get(holidaySpinner.getSelectedItemPosition()).getId()).child("certificates").child(cleanEmailForFirebase).addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					if (dataSnapshot.exists()) {
						dialog.dismiss();
						Constants.ShowAlert(NewCertActivity.this,"Uh oh!","This account has already created a certificate for this holiday.");
					} else {
						// The progress dialog is passed on so SaveCertification can dismiss it
						// when the write settles.
						SaveCertification(dialog,certificate,cleanEmailForFirebase);
					}
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					dialog.dismiss();
					Constants.ShowAlert(NewCertActivity.this, "Error Occured", databaseError.getMessage());
				}
			});
		}
	}

	private void SaveCertification(final ProgressDialog dialog, final Certificate certificate, String cleanEmailForFirebase) {
		// Writes the whole Certificate at the path just checked, using the holiday id stored on
		// the certificate rather than the spinner position.
		holidayReference.child(certificate.getHoliday_id()).child("certificates").child(cleanEmailForFirebase).setValue(certificate).addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				dialog.dismiss();
				AlertDialog.Builder alert = new AlertDialog.Builder(NewCertActivity.this);

				alert.setTitle("Certificate Created!");
				alert.setMessage("Your Certificate has been created!");
				// Not cancelable, so Ok is the only way on; the local insert, the recent update
				// and the next screen all happen only when it is pressed.
				alert.setCancelable(false);

				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.dismiss();

						DataBaseHelper myDbHelper = new DataBaseHelper(NewCertActivity.this);
						myDbHelper.openDataBase();
						// The result is only logged; the recent code is saved and the next screen
						// opens even when the insert returns false.
						boolean res = myDbHelper.InsertCertificate(certificate);
						Log.d("Insertion Successful",""+res);
						myDbHelper.close();

						SharedPreferences.Editor editorr = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
						// MainActivity reads this key to show its recent button and to look the
						// certificate up by code.
						editorr.putString("recent", certificate.getCertificate());
						editorr.commit();

						Intent in = new Intent(NewCertActivity.this, CertificateActivity.class);
						in.putExtra("certificate", certificate.getCertificate());
						startActivity(in);

					}
				});
				alert.create().show();
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				dialog.dismiss();
				Constants.ShowAlert(NewCertActivity.this, "Error Occured", exception.getLocalizedMessage());
			}
		});
	}

	public static boolean isValid(String email) {
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(email);
		return matcher.matches();

	}
}
