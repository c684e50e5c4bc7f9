/*
 * Holds the analytics user ids and a lazily created Firebase Analytics instance, and logs events
 * through it. The plain primary id is kept as given, while its hash() result becomes
 * userPrimaryId, which is set as the Firebase user id. sendEvent puts both ids, an optional label
 * and the action into a Bundle and logs it under the category name.
 */
package com.lormefen.agiletv.utils

import android.content.Context
import android.os.Bundle
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.application.AppConfiguration
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

object Analytics {

    private const val TAG = "Analytics"
    private var plainUserPrimaryId: String? = null
    private var userPrimaryId: String? = null //it is an hash value
    private var userSecondaryId: String? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * If analytics is enabled but no instance exists yet, Firebase is first initialized from the
     * stored ids. If analytics is disabled and there is no instance, the event is silently
     * dropped.
     */
    private fun sendEventForReal(event: String, parameters: Bundle) {
        if (mFirebaseAnalytics == null && AppConfiguration.enableFirebaseAnalytics) {
            initFirebase(plainUserPrimaryId, userSecondaryId)
        }
        mFirebaseAnalytics?.logEvent(event, parameters)
    }

    private fun setPlainUserPrimaryId(value: String?) {
        // The id is re-hashed only when it actually changes, so repeated calls with the same id
        // skip both the hash and the log.
        if (!value.isNullOrBlank() && value != plainUserPrimaryId) {
            Timber.tag(TAG).d("Updating plainUserPrimaryId to $value")
            setUserPrimaryId(value.hash())
        }
        plainUserPrimaryId = value
    }

    private fun setUserPrimaryId(value: String?) {
        Timber.tag(TAG).d("Updating userPrimaryId to $value")
        if (!value.isNullOrBlank()) mFirebaseAnalytics?.setUserId(value)
        userPrimaryId = value
    }

    private fun setUserSecondaryId(value: String?) {
        Timber.tag(TAG).d("Updating userSecondaryId to $value")
        if (!value.isNullOrBlank() && FirebaseApp.getApps(AgileApplication.applicationContext).isNotEmpty()) FirebaseCrashlytics.getInstance().setUserId(value)
        userSecondaryId = value
    }

    /**
     * setUserId also copies the primary id into the secondary id, so the next line overrides it;
     * with a blank secondaryId the secondary id ends up null. Returns true only when a FirebaseApp
     * already existed; the initializeApp path returns false.
     */
    fun initFirebase(primaryId: String?, secondaryId: String?) : Boolean{
        setUserId(primaryId)
        setUserSecondaryId(if (secondaryId.isNullOrBlank()) null else secondaryId)

        val context: Context = AgileApplication.applicationContext
        if (AppConfiguration.enableFirebaseAnalytics) {
            if (FirebaseApp.getApps(context).isNotEmpty()) {
                mFirebaseAnalytics = Firebase.analytics
                // The stored hash is pushed again because earlier setUserId calls ran while
                // mFirebaseAnalytics was null, so they never reached Firebase.
                setUserPrimaryId(userPrimaryId)
                return true
            } else {
                FirebaseApp.initializeApp(context)?.let {
                    mFirebaseAnalytics = Firebase.analytics
                    setUserPrimaryId(userPrimaryId)
                }
            }
        }
        return false
    }

    fun sendEvent(category: String, event: String) {
        sendEvent(category, event, null)
    }

    fun setUserId(userId: String?) {
        userId.takeUnless { it.isNullOrBlank() }?.apply {
            setPlainUserPrimaryId(this)
            setUserSecondaryId(this)
        }
    }

    fun sendEvent(category: AnalyticsCategory, eventName: String, eventValue: String?) {
        sendEvent(category.category, eventName, eventValue)
    }

    private fun sendEvent(category: String, event: String, value: String?) {
        val params = Bundle()
        userPrimaryId.takeUnless { it.isNullOrBlank() }?.let{ params.putString("cd1", it)}
        userSecondaryId.takeUnless { it.isNullOrBlank() }?.let{ params.putString("cd2", it)}

        var action = event
        // Example: event "Play" with value "Trailer" gives label "Trailer" and action "Play -
        // Trailer". A blank value adds no label and leaves the action as "Play".
        value.takeUnless { it.isNullOrBlank() }?.apply {
            params.putString("label", this)
            action += " - $this"
        }
        params.putString("action", action)

        sendEventForReal(category, params)
    }

}
