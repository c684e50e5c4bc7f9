/*
 * Writes values to Firebase Realtime Database under a per-user root, caches one reference per root
 * key and keeps the connection open only while writes keep arriving. sendData resolves the root
 * through getDatabaseReference, which lazily obtains the database instance and brings it back
 * online if a disconnect took it offline. It then appends sanitized child segments and sets the
 * value. Every send restarts a 20-second timer on the main looper; when the timer fires,
 * disconnect takes the database offline, clears the reference cache and drops pending callbacks.
 * The helpers that touch the shared instance, online flag and cache are synchronized on this
 * object.
 */
package com.lormefen.agiletv.utils.remoteDatabase

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lormefen.agiletv.commons.utils.DOLLAR
import com.lormefen.agiletv.commons.utils.LEFT_SQUARE_BRACKET
import com.lormefen.agiletv.commons.utils.OCTOTHORP
import com.lormefen.agiletv.commons.utils.POINT
import com.lormefen.agiletv.commons.utils.RIGHT_SQUARE_BRACKET
import com.lormefen.agiletv.commons.utils.SLASH
import com.lormefen.agiletv.commons.utils.UNDERSCORE
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import timber.log.Timber

/**
 * Implementation of [RemoteDatabase] interface using Firebase Database to save objects on it.
 */
class FirebaseRemoteDatabaseImpl(
    private val context: Context
) : RemoteDatabase {

    /**
     * Created on first use and then kept; disconnect only takes it offline.
     */
    private var database: FirebaseDatabase? = null
    /**
     * Keyed by "referenceName/userId" or by userId alone, and cleared on every disconnect.
     */
    private val databaseReferences = mutableMapOf<String, DatabaseReference?>()
    /**
     * Tells the next lookup whether goOnline must be called before writing.
     */
    private var databaseIsOnline: Boolean = false
    private val handler = Handler(Looper.getMainLooper())

    @Synchronized
    private fun getDatabaseReference(
        context: Context,
        userId: String?,
        referenceName: String?
    ): DatabaseReference? {
        // A null or blank user id, a missing FirebaseApp or any exception from Firebase all lead
        // to a null return, so the caller writes nothing.
        try {
            if (userId.isNullOrBlank()) throw IllegalArgumentException()

            // For referenceName "Logs" and userId "u1" the key is "Logs/u1"; a blank referenceName
            // gives just "u1".
            val key = if (referenceName.isNullOrBlank()) userId else "$referenceName/$userId"

            if (databaseReferences.containsKey(key)) {
                // A cached null entry falls through and is created again below.
                databaseReferences[key]?.let { return it }
            }

            // Firebase is only touched once a FirebaseApp has been initialized for this context.
            if (FirebaseApp.getApps(context).isNotEmpty()) {
                return getFirebaseDatabase()?.getReference(key).also {
                    databaseReferences[key] = it
                    Timber.tag("FirebaseRemoteDatabaseImpl").v("getDatabaseReference created $key")
                }
            }
        } catch (_: Exception) {
            // Do nothing
        }
        return null
    }

    @Synchronized
    private fun getFirebaseDatabase(): FirebaseDatabase? {
        // The first call only fetches the instance and marks it online; later calls may have to
        // reconnect after a disconnect.
        if (database == null) {
            database = Firebase.database
            databaseIsOnline = true
            Timber.tag("FirebaseRemoteDatabaseImpl").v("getFirebaseDatabase is null")
        } else {
            Timber.tag("FirebaseRemoteDatabaseImpl").v("getFirebaseDatabase setConnected")
            setFirebaseDatabaseConnected()
        }

        return database
    }

    private fun scheduleDisconnection(disconnectionTime: Long = 20000L) {
        // Removing the pending runnable first makes this a debounce: the disconnect runs 20 s
        // after the latest send, not the first one.
        handler.removeCallbacks(disconnectionRunnable)
        handler.postDelayed(disconnectionRunnable, disconnectionTime)
    }

    private val disconnectionRunnable = Runnable { disconnect() }

    @Synchronized
    private fun setFirebaseDatabaseConnected(): Boolean {
        // Returns true only when an existing instance was offline and has just been put back
        // online; otherwise it returns false.
        if (!this.databaseIsOnline) {
            if (this.database != null) {
                this.database?.goOnline()
                databaseIsOnline = true
                Timber.tag("FirebaseRemoteDatabaseImpl")
                    .v("setFirebaseDatabaseConnected going online")
                return true
            }

            Timber.tag("FirebaseRemoteDatabaseImpl")
                .v("setFirebaseDatabaseConnected database is null")
            this.databaseIsOnline = false
        }
        Timber.tag("FirebaseRemoteDatabaseImpl").v("setFirebaseDatabaseConnected already connected")
        return false
    }

    @Synchronized
    override fun disconnect(): Boolean {
        database?.goOffline()
        databaseReferences.clear()
        databaseIsOnline = false
        // Removes every pending message on this handler, including a scheduled disconnection.
        handler.removeCallbacksAndMessages(null)
        Timber.tag("FirebaseRemoteDatabaseImpl").v("disconnect true")
        return true
    }

    override fun sendData(
        scopeId: String,
        userId: String?,
        children: List<String?>,
        value: Any?,
        logParentName: String
    ) {
        // No write happens and no timer starts when there is no path segment or no value.
        if (children.isEmpty() || value == null) return

        var path = getDatabaseReference(context, userId, logParentName)
        // Null or blank children are skipped; children [null, "B_X"] under root "Logs/u1" give the
        // path "Logs/u1/B_X".
        children.forEach { child ->
            if (!child.isNullOrBlank()) {
                // Each occurrence of the SLASH, POINT, OCTOTHORP, DOLLAR and bracket constants is
                // replaced with UNDERSCORE so each child stays a single key segment.
                path = path?.child(
                    child
                        .replace(String.SLASH, String.UNDERSCORE)
                        .replace(String.POINT, String.UNDERSCORE)
                        .replace(String.OCTOTHORP, String.UNDERSCORE)
                        .replace(String.DOLLAR, String.UNDERSCORE)
                        .replace(String.LEFT_SQUARE_BRACKET, String.UNDERSCORE)
                        .replace(String.RIGHT_SQUARE_BRACKET, String.UNDERSCORE)
                )
            }
        }
        // Null entries are removed from a map before writing, so a log with no tag or throwable is
        // stored without those fields.
        path?.setValue(
            if (value is Map<*, *>) value.filterValues { it != null } else value
        )
        // The timer restarts even when no reference could be obtained and nothing was written.
        scheduleDisconnection()
    }

    companion object
}
