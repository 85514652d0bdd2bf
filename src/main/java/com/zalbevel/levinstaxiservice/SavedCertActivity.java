/*
 * Lists the certificates kept on the phone and lets the user open or delete them. LoadCertificates
 * rebuilds both the shown rows and the parallel ids list on every resume and after each delete. A
 * tap passes the row id at that position to ViewCertActivity, and a long press asks for
 * confirmation before DelateCertificate removes the row.
 */
package com.zalbevel.levinstaxiservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SavedCertActivity extends Activity {

	private ListView savedList;
	/**
	 * Local row ids in list order, so ids.get(position) belongs to the adapter row at the same
	 * position; each LoadCertificates replaces the whole list.
	 */
	private ArrayList<Integer> ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_cert);

		getActionBar().setDisplayShowHomeEnabled(false);

		savedList = findViewById(R.id.saved_list);
		savedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent intent = new Intent(SavedCertActivity.this, ViewCertActivity.class);
				// The local row id is passed, not the code; ViewCertActivity looks the row up by
				// it.
				intent.putExtra("id", ids.get(position));
				startActivity(intent);
			}
		});
		savedList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long rowId) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SavedCertActivity.this);
				builder.setTitle("Delete This Certificate?");
				builder.setMessage("The certificate will be removed from this phone.");
				builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						DataBaseHelper dataBaseHelper = new DataBaseHelper(SavedCertActivity.this);
						dataBaseHelper.openDataBase();
						dataBaseHelper.DelateCertificate(ids.get(position));
						dataBaseHelper.close();
						// Reloading drops the deleted row from both the list and ids, so the next
						// position maps to the right row.
						LoadCertificates();
					}
				});
				builder.setNegativeButton("Cancel", null);
				builder.create().show();
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than only in onCreate shows rows saved or changed on other screens
		// when the user comes back.
		LoadCertificates();
	}

	// Newest first, as getAllCertificates orders them.
	private void LoadCertificates() {
		ids = new ArrayList<>();
		ArrayList<String> rows = new ArrayList<>();
		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		dataBaseHelper.openDataBase();
		Cursor cursor = dataBaseHelper.getAllCertificates();
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(cursor.getColumnIndex("id")));
			// The used column is read as text, so only the exact string "true" adds the suffix,
			// giving rows such as "New Year: 1111111111 (used)".
			String used = "true".equals(cursor.getString(cursor.getColumnIndex("used"))) ? " (used)" : "";
			rows.add(cursor.getString(cursor.getColumnIndex("holiday")) + ": " + cursor.getString(cursor.getColumnIndex("certificate")) + used);
		}
		cursor.close();
		dataBaseHelper.close();
		savedList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}
}
