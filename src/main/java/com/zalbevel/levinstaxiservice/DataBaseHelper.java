/*
 * Ships a prebuilt SQLite file as a raw resource, copies it into the app's database folder when no
 * database opens at that path, then serves reads and writes on the certificate table. On a fresh
 * install createDataBase must run before openDataBase, because openDataBase opens the file by path
 * without a create flag. Every query, insert and delete uses the myDataBase handle that
 * openDataBase sets, and close releases it along with the helper's own handle. The table layout
 * comes from the shipped file; onCreate and onUpgrade do nothing.
 */
package com.zalbevel.levinstaxiservice;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ayon.pojos.Certificate;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * This is a default only: the constructor replaces it with the platform's database folder, and
	 * because it is static each new helper overwrites it for all instances.
	 */
	private static String DB_PATH = "/data/data/com.zalbevel.levinstaxiservice/databases/";

	private static String DB_NAME = "db.sqlite";

	private SQLiteDatabase myDataBase;

	/**
	 * Each listed raw resource is appended to the same output file in order; with one entry the
	 * copy is a plain file copy.
	 */
	int[] dbfiles = new int[] { R.raw.db };

	
	private final Context myContext;

	
	private static final String pkg = "com.zalbevel.levinstaxiservice";// package name
	
	public DataBaseHelper(Context context) {

		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// getDatabasePath gives the full file path, so its parent plus a slash is the folder, and
		// DB_PATH + DB_NAME rebuilds that same file path for the probe, the copy and the open.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	
	public void createDataBase() {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {

				CopyDataBase();

			} catch (IOException e) {

				// A failed copy is only logged, so createDataBase returns normally whether or not
				// the copy finished.
				Log.d("Create DB", e.getMessage());

			}
		}

	}

	
	/**
	 * Returns true only if the file opens as a database; opening without a create flag throws
	 * SQLiteException when the file is missing, which leaves checkDB null.
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		} catch (SQLiteException e) {
			Log.d("Check DB", e.getMessage());
			// database does't exist yet.

		}

		if (checkDB != null) {

			// The probe handle is closed at once, since only whether the open succeeded matters.
			checkDB.close();

		}

		return checkDB != null ? true : false;
	}

	
	private void CopyDataBase() throws IOException {

		Resources res =  myContext.getResources();
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[512];
		int length;
		for (int i=0; i < dbfiles.length; i++) {
			InputStream myInput = res.openRawResource(dbfiles[i]);
			// read returns -1 at end of stream, which ends the loop; chunks are at most 512 bytes,
			// so a 1300-byte resource is written as 512, 512 and 276 bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
				myOutput.flush();
			}
			myInput.close();
		}
		
		myOutput.flush();
		myOutput.close();

	}

	/**
	 * Throws SQLException if the file can't be opened; every query and insert method below
	 * dereferences myDataBase, so this call must come first on each helper instance.
	 */
	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);

	}

	@Override
	public synchronized void close() {

		// myDataBase stays null when openDataBase was never called on this instance.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	
	
	/**
	 * Writes only the seven listed columns and returns false instead of throwing when execSQL
	 * fails.
	 */
	public boolean InsertCertificate(Certificate item) {

		
		
		String name= item.getName();
		String user_email= item.getUser_email();
		String certificateC= item.getCertificate();
		Boolean used= item.getUsed();
		 
		String holiday_id= item.getHoliday_id();
		String holiday= item.getHoliday();
		int year= item.getYear();
		 
		
		String sql="INSERT INTO certificate ( name,user_email,certificate,used,holiday_id,holiday,year) VALUES (?,?,?,?,?,?,?);";

		try {
			// "used" is stored as the text 'true' / 'false'
			myDataBase.execSQL(sql, new Object[] { name, user_email, certificateC, String.valueOf(used), holiday_id, holiday, year });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Flags every row with a matching code, writing the same 'true' text that InsertCertificate
	 * stores; matching no rows still returns true, because execSQL reports no row count.
	 */
	public boolean UpdateCertificate(String certificate) {

		
		String sql="UPDATE certificate SET used='true' WHERE certificate=? ;";

		try {
			// String.valueOf turns a null code into the text "null", so the bound argument is
			// never null.
			myDataBase.execSQL(sql, new Object[] { String.valueOf(certificate) });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	
	
	public Cursor getAllCertificates() {

		// Rows come back in descending id order; the caller must close the returned cursor.
		return myDataBase.rawQuery("SELECT * FROM certificate  ORDER BY id DESC;", null);

	}

	
	public void DelateCertificate(int id) {

		
		String sql="DELETE FROM certificate WHERE id="
		+ id + ";";

		// A missing id deletes nothing and raises no error.
		myDataBase.execSQL(sql);

	}

	
	
	public Cursor getCertificate(int id) {

		
		
		String sql="SELECT * FROM certificate WHERE id=" + id + ";";
		// The cursor starts before the first row, so callers must move it before reading a column.
		return myDataBase.rawQuery(sql, null);

	}

	
	public Cursor getCertificateByCert(String certi) {

		
		
		String sql="SELECT * FROM certificate WHERE certificate=?;";
		return myDataBase.rawQuery(sql, new String[] { String.valueOf(certi) });

	}

}
