/*
 * Provides the app's single SharedPreferences instance through Koin, backed by
 * EncryptedSharedPreferences with a Keystore master key. If opening the encrypted file throws, the
 * stored preferences are wiped and the file is created again once. Any values it held are lost.
 */
package com.lormefen.agiletv.commons.di

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import java.io.File

/**
 * Keys use AES256_SIV, which is deterministic, so the same key name always encrypts the same way
 * and lookups still match. Values use AES256_GCM.
 */
private fun createEncryptedSharedPreferences(application: Context, masterKeyAlias: String): SharedPreferences =
    EncryptedSharedPreferences.create(
        SHARED_PREFERENCES_FILE_NAME,
        masterKeyAlias,
        application,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

/**
 * Clears the file through a plain SharedPreferences handle and then deletes the XML file under the
 * app data directory. runCatching swallows any failure, so the retry on the next line still runs.
 */
private fun deleteSharedPreferences(application: Context) {
    runCatching {
        val preferencesFile =
            File("${application.filesDir.parent}/shared_prefs/$SHARED_PREFERENCES_FILE_NAME.xml")
        application.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
        if (preferencesFile.exists()) {
            preferencesFile.delete()
        }
    }
}

val preferencesModule: Module
    get() = module {
        single {
            // Creates the master key in the Android Keystore on first use and reuses it
            // afterwards.
            val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            // Encrypted preferences that can no longer be opened are wiped and recreated
            try {
                createEncryptedSharedPreferences(androidContext(), masterKeyAlias)
            } catch (exception: Exception) {
                deleteSharedPreferences(androidContext())
                // This second attempt has no catch, so an exception here leaves the definition and
                // Koin cannot create the SharedPreferences.
                createEncryptedSharedPreferences(androidContext(), masterKeyAlias)
            }
        }
    }

/**
 * The same name is used for the encrypted file and for the XML path that deleteSharedPreferences
 * removes.
 */
private const val SHARED_PREFERENCES_FILE_NAME = "agile_tv_preferences"
