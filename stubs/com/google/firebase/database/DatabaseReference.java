// Stand-in for Firebase Realtime Database (not served): a path into the in-process tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

  private final FirebaseDatabase database;
  private final String path;

  DatabaseReference(FirebaseDatabase database, String path) {
    this.database = database;
    this.path = path == null ? "" : path;
  }

  public DatabaseReference child(String pathString) {
    return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
  }

  public String getKey() {
    int slash = path.lastIndexOf('/');
    return path.isEmpty() ? null : path.substring(slash + 1);
  }

  public Task<Void> setValue(Object value) {
    database.write(path, value);
    // Completes at once, even offline; Firebase's task waits for the server to commit.
    return Tasks.forResult(null);
  }
}
