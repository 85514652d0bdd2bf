/*
 * Home screen that sets a first-launch flag and opens the registration page once, ensures the
 * bundled certificate database is on disk, and wires buttons to the create, saved and
 * recent-certificate screens, to web pages and to a phone call. The recent button depends on the
 * "recent" string in the private "pref" file that NewCertActivity writes: it is hidden while that
 * string is empty and rechecked in onActivityResult whenever a screen started for a result
 * returns. Pressing it looks up the stored code in the database and passes the row's id to
 * ViewCertActivity.
 */
package com.zalbevel.levinstaxiservice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

public class MainActivity extends Activity {

	private Button injured_Button;
	private Button participating_Button;
	private TextView aboutTextView;
	private ImageView SavedButton;
	private ImageView RecentButton;
	private TextView registerTextView;
	 
	private TextView instructionTextView1;
	private TextView instructionTextView2;
	private Button CreateButton;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_main);
		  
		  // The same private "pref" file that NewCertActivity writes "recent",
		  // "NameField" and "EmailField" to.
		  SharedPreferences pref= getSharedPreferences("pref", Context.MODE_PRIVATE);
		  
		  // A missing key reads as false, so only the first launch takes the branch below.
		  Boolean first_time_open = pref.getBoolean("first_time_open", false);
		  
		  if(!first_time_open) {
		   
		   SharedPreferences.Editor Spref = pref.edit();
		   // commit writes synchronously, so the flag is stored before the registration page
		   // starts and later launches skip it.
		   Spref.putBoolean("first_time_open",true).commit();
		   
		   Intent intent = new Intent(MainActivity.this, WebActivity.class);
		   intent.putExtra("url", Constants.URL_REGISTER);
			startActivity(intent);

		  }
		
		  
		  // createDataBase copies the bundled file if no database opens at its path; opening and
		  // closing right away makes openDataBase throw here if the file still can't be opened,
		  // and later database users in this code build their own helper.
		  DataBaseHelper myDbHelper = new DataBaseHelper(this);
			myDbHelper.createDataBase();
			myDbHelper.openDataBase();
			myDbHelper.close();
			
		instructionTextView1 = findViewById(R.id.instructionText1);
		// One typeface instance is shared by both instruction texts.
		Typeface tf =  Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		instructionTextView1.setTypeface(tf);
		instructionTextView2 = findViewById(R.id.instructionText2);
		instructionTextView2.setTypeface(tf);
		
			CreateButton = findViewById(R.id.get_new_cert_button);
			CreateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					 
					Intent intent = new Intent(MainActivity.this,
							NewCertActivity.class);
					// Started for a result so that onActivityResult runs on return and refreshes
					// the recent button; request code 0 is never checked.
					startActivityForResult(intent, 0);
				}
			});
			
			SavedButton = findViewById(R.id.saved_cert);
			SavedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					 
					 

					Intent intent = new Intent(MainActivity.this,
							SavedCertActivity.class);
					startActivityForResult(intent, 0);
				}
			});
			
			
			RecentButton = findViewById(R.id.recent_cert);
			RecentButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					 
					 
					
					// Read at click time rather than captured in onCreate, because a child screen
					// may have changed it since.
					SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
					
					String recent = pref.getString("recent", "");

					// An empty value means no certificate has been recorded; the button is hidden
					// then, so this branch is the only path that does anything.
					if (recent.length() > 0) {
						DataBaseHelper myDbHelper = new DataBaseHelper(
								MainActivity.this);
						myDbHelper.openDataBase();
						Cursor cursor = myDbHelper.getCertificateByCert(recent);
						// NewCertActivity attempts the local insert before saving the code as
						// recent; the id is taken from the first row that matches the code.
						cursor.moveToFirst();
						int id = cursor.getInt(cursor.getColumnIndex("id"));
						// The cursor and helper are closed before the next screen starts, so only
						// the id travels in the intent.
						cursor.close();
						myDbHelper.close();

						Intent intent = new Intent(MainActivity.this, ViewCertActivity.class);
						intent.putExtra("id", id);
						startActivityForResult(intent, 0);
						
						
					} 
					
					
					
				}
			});
			
			
			participating_Button = findViewById(R.id.participating_Button);
			participating_Button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					 

					Intent intent = new Intent(MainActivity.this, WebActivity.class);
					intent.putExtra("url", Constants.URL_PARTICIPATE);
					startActivity(intent);
				}
			});
			
			
			injured_Button = findViewById(R.id.injured_Button);
			injured_Button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					 

					// Call only shows a confirmation dialog; dialing waits for the user's choice
					// and the permission check.
					Call();
				}
			});
			
			
			aboutTextView = findViewById(R.id.aboutTextView);
			// OR-ing the underline flag keeps the view's other paint flags.
			aboutTextView.setPaintFlags(aboutTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			aboutTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					 

					Intent intent = new Intent(MainActivity.this, WebActivity.class);
					intent.putExtra("url", Constants.URL_INFO);
					startActivity(intent);
				}
			});
			
			
			registerTextView = findViewById(R.id.register);
			registerTextView.setPaintFlags(registerTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			registerTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					 

					Intent intent = new Intent(MainActivity.this, WebActivity.class);
					intent.putExtra("url", Constants.URL_REGISTER);
					startActivity(intent);
				}
			});
			
			
			// Sets the recent button's starting visibility; onActivityResult repeats the same
			// check after child screens return.
			String recent = pref.getString("recent", "");

			if (recent.length() == 0) {
				RecentButton.setVisibility(View.INVISIBLE);
			} else {
				RecentButton.setVisibility(View.VISIBLE);
			}
		  
	}
	
	/**
	 * Two steps come before any call: the user must press Call, then Permissions.check must report
	 * CALL_PHONE granted; only onGranted is supplied, so this code acts only on a grant.
	 */
	public void Call(){
		final Context context = this;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Call Harbor Point Legal?");

		builder.setMessage("Are you sure you want to call Harbor Point Legal?");
		builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				
				Permissions.check(context,Manifest.permission.CALL_PHONE ,null, new PermissionHandler() {
					@Override
					public void onGranted() {
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which is why CALL_PHONE is checked first.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(Constants.PHONE));
						startActivity(intent);

					}
				});


			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		 
		// Runs for every returning request whatever the result code, since only the shared
		// "recent" value decides the button state.
		super.onActivityResult(requestCode, resultCode, data);
		
		
		SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		String recent = pref.getString("recent", "");

		if (recent.length() == 0) {
			RecentButton.setVisibility(View.INVISIBLE);
		} else {
			RecentButton.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 
		 
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 
		 

		// Only action_info is handled here; any other item goes to the superclass.
		switch (item.getItemId()) {
		case R.id.action_info:

			Intent intent = new Intent(MainActivity.this, WebActivity.class);
			intent.putExtra("url", Constants.URL_INFO);
			startActivity(intent);
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}
}
