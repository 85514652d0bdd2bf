/*
 * Opens the certificate screen for a saved local row, choosing the used or valid look from that
 * row's used column.
 */
package com.zalbevel.levinstaxiservice;

import android.database.Cursor;
import android.os.Bundle;

/**
 * The certificate screen for a saved row: finds the code of row "id" and hands it on as the
 * "certificate" extra before CertificateActivity builds the screen.
 */
public class ViewCertActivity extends CertificateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate because getIntent returns the same Intent object, so the
		// added extra is the one CertificateActivity reads; a missing id extra becomes 0.
		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		dataBaseHelper.openDataBase();
		Cursor cursor = dataBaseHelper.getCertificate(getIntent().getIntExtra("id", 0));
		cursor.moveToFirst();
		getIntent().putExtra("certificate", cursor.getString(cursor.getColumnIndex("certificate")));
		boolean used = "true".equals(cursor.getString(cursor.getColumnIndex("used")));
		cursor.close();
		dataBaseHelper.close();

		super.onCreate(savedInstanceState);

		// The look is chosen only after the base screen is built, from a used column that holds
		// the text "true".
		if (used) {
			UsedCertUI();
		} else {
			ValidCertUI();
		}
	}
}
