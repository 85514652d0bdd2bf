// Stand-in for the Firebase Realtime Database client: told of the data at a path.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    /**
     * This stub never calls it; Firebase does when a listener is refused.
     */
    void onCancelled(DatabaseError error);
}
