/*
 * Base activity that connects to the Firebase Realtime Database on creation. It keeps a reference
 * to the holidays node so subclasses in this package can read and write under it.
 */
package com.zalbevel.levinstaxiservice;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class BaseActivity extends Activity {
    private FirebaseDatabase database;
    DatabaseReference holidayReference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = FirebaseDatabase.getInstance();
        holidayReference = database.getReference("holidays");
    }
}
