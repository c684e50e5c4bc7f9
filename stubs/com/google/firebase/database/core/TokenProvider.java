// Stand-in for Firebase Realtime Database's TokenProvider (not served): own code written from the
// project's callers, which only hold a TokenChangeListener and call none of its members.
package com.google.firebase.database.core;

/** Gives the auth token of the database connection. */
public interface TokenProvider {

  /** Told when the auth token changes. */
  interface TokenChangeListener {
  }
}
