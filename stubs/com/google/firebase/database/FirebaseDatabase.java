// Stand-in for Firebase Realtime Database (not served): an in-process tree of values. Writes made
// while offline wait and are applied, in order, when the database goes online again.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

  private static FirebaseDatabase instance;

  private final Map<String, Object> root = new LinkedHashMap<>();
  private final List<Object[]> pending = new ArrayList<>();
  private boolean online = true;

  public static synchronized FirebaseDatabase getInstance() {
    if (instance == null) instance = new FirebaseDatabase();
    return instance;
  }

  public DatabaseReference getReference(String path) {
    // Accepts any path text; Firebase rejects paths holding '.', '#', '$', '[' or ']'.
    return new DatabaseReference(this, path);
  }

  public synchronized void goOnline() {
    online = true;
    for (Object[] write : pending) {
      put((String) write[0], write[1]);
    }
    pending.clear();
  }

  public synchronized void goOffline() {
    online = false;
  }

  synchronized void write(String path, Object value) {
    if (online) {
      put(path, value);
    } else {
      // Kept out of the tree until goOnline, so read() misses it; Firebase applies offline writes
      // to its local cache at once.
      pending.add(new Object[] {path, value});
    }
  }

  /** The value stored at a path, or null. */
  public synchronized Object read(String path) {
    Object node = root;
    for (String key : segments(path)) {
      if (!(node instanceof Map)) return null;
      node = ((Map<?, ?>) node).get(key);
    }
    return node;
  }

  @SuppressWarnings("unchecked")
  private void put(String path, Object value) {
    String[] keys = segments(path);
    if (keys.length == 0) return;
    Map<String, Object> node = root;
    for (int i = 0; i < keys.length - 1; i++) {
      Object child = node.get(keys[i]);
      if (!(child instanceof Map)) {
        child = new LinkedHashMap<String, Object>();
        node.put(keys[i], child);
      }
      node = (Map<String, Object>) child;
    }
    if (value == null) {
      node.remove(keys[keys.length - 1]);
    } else {
      node.put(keys[keys.length - 1], value);
    }
  }

  private static String[] segments(String path) {
    List<String> out = new ArrayList<>();
    for (String s : path.split("/")) {
      if (!s.isEmpty()) out.add(s);
    }
    return out.toArray(new String[0]);
  }
}
