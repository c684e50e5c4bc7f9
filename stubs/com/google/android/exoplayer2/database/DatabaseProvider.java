// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.database;

import android.database.sqlite.SQLiteDatabase;

/** Gives the database the library keeps its indexes in. */
public interface DatabaseProvider {

  SQLiteDatabase getWritableDatabase();

  SQLiteDatabase getReadableDatabase();
}
