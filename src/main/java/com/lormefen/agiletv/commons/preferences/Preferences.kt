/*
 * Stores typed values in the SharedPreferences that Koin's root scope provides, under keys
 * prefixed by getFullKey. Writes go straight to SharedPreferences, and objects are stored as Gson
 * JSON. Each read first checks SharedPreferences. On a miss it takes the value from Hawk, deletes
 * it there and writes it to SharedPreferences, so a key migrates at most once. Hawk must be built
 * through init before any of this, or the default is returned and stored instead.
 */
package com.lormefen.agiletv.commons.preferences

import android.content.Context
import android.content.SharedPreferences
import com.lormefen.agiletv.commons.hawk.HawkInitializer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.hawk.Hawk
import org.koin.core.component.KoinComponent
import timber.log.Timber
import java.lang.reflect.Type
import java.util.Locale

object Preferences : KoinComponent {
    /**
     * This is resolved lazily on first access, so Koin must already be started with
     * preferencesModule loaded.
     */
    val sharedPreferences : SharedPreferences by lazy { getKoin().scopeRegistry.rootScope.get() }

    val gson: Gson = Gson()

    fun clear(preferenceKey: PreferencesKeys){
        clear(preferenceKey.key)
    }

    /**
     * Removes the key from both stores, so an old Hawk copy is not migrated back on the next read.
     */
    fun clear(key: String){
        val fullKey = getFullKey(key)
        val editor = sharedPreferences.edit()
        editor.remove(fullKey)
        editor.apply()
        clearHawk(fullKey)
    }

    /**
     * Builds Hawk only once. Later calls do nothing.
     */
    fun init(context: Context){
        if (!Hawk.isBuilt()){
            HawkInitializer.init(context, isDebugBuild())
        }
    }

    /**
     * Always returns false, so getFullKey always uses the "release" segment.
     */
    private fun isDebugBuild(): Boolean{
        return false
    }

    fun clearHawk(fullKey: String){
        if (Hawk.isBuilt() && Hawk.contains(fullKey)) {
            Hawk.delete(fullKey)
        }
    }

    fun read(preferenceKey: PreferencesKeys, defaultValue: Boolean): Boolean = read(preferenceKey.key, defaultValue)

    fun read(key: String, defaultValue: Boolean): Boolean{
        val fullKey = getFullKey(key)
        // getBoolean throws if the key holds another type. runCatching turns that into the
        // default.
        if (sharedPreferences.contains(fullKey)){
            return runCatching {
                sharedPreferences.getBoolean(getFullKey(key), defaultValue)
            }.getOrDefault(defaultValue)
        }

        var value: Any = defaultValue

        // Values not yet in the shared preferences are migrated from Hawk
        try {
            if (Hawk.isBuilt()){
                // Hawk.get returns the given default when the key is absent, and the entry is then
                // deleted so it is not migrated twice.
                value = Hawk.get(fullKey, value)
                Hawk.delete(fullKey)
            }
        }catch (ex: Throwable){
            Timber.e(ex)
        }

        // Writes even the default, so the next read takes the contains branch and never reaches
        // Hawk again.
        write(key, value as Boolean)

        return value
    }

    fun write(preferenceKey: PreferencesKeys, value: Boolean) {
        write(preferenceKey.key, value)
    }

    fun write(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(getFullKey(key), value)
        editor.apply()
    }

    fun <T : Any> writeAny(preferenceKey: PreferencesKeys, value: T) {
        writeAny(preferenceKey.key, value)
    }

    /**
     * Serializes with Gson. For example, listOf(1, 2) is stored as the string "[1,2]" under the
     * full key.
     */
    fun <T : Any> writeAny(key: String, value: T) {
        val editor = sharedPreferences.edit()
        val json = gson.toJson(value)
        editor.putString(getFullKey(key), json)
        editor.apply()
    }

    inline fun <reified T : Any> readAny(preferenceKey: PreferencesKeys, defaultValue: T): T =
        readAny(preferenceKey.key, defaultValue)

    /**
     * Reads back a value stored with writeAny, generic arguments included (List<X>, Map<K, V>).
     * An absent or unreadable value gives the default.
     */
    inline fun <reified T : Any> readAny(key: String, defaultValue: T): T =
        readNullable<T>(key) ?: defaultValue

    inline fun <reified T : Any> readNullable(preferenceKey: PreferencesKeys): T? =
        readNullable(preferenceKey.key)

    /**
     * The anonymous TypeToken subclass keeps the reified T with its type arguments, so List<X>
     * parses as List<X> and not as a raw list.
     */
    inline fun <reified T : Any> readNullable(key: String): T? =
        readJson(key, object : TypeToken<T>() {}.type)

    /**
     * Null when the key is absent or its JSON does not parse into the type. A String type gets the
     * stored text as it is, since plain strings are stored with write(key, String). A key missing
     * here is migrated from Hawk like the other reads.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> readJson(key: String, type: Type): T? {
        val fullKey = getFullKey(key)
        if (sharedPreferences.contains(fullKey)) {
            // getString throws if the key holds a non-string value. That case returns null, not
            // the default.
            val json = runCatching { sharedPreferences.getString(fullKey, null) }.getOrNull()
                ?: return null
            if (type == String::class.java) return json as T
            return runCatching { gson.fromJson<T>(json, type) }
                .onFailure { Timber.e(it) }
                .getOrNull()
        }

        // Unlike the primitive reads, nothing is written when Hawk lacks the key, so the key stays
        // absent.
        var value: T? = null
        try {
            if (Hawk.isBuilt() && Hawk.contains(fullKey)) {
                value = Hawk.get<T>(fullKey)
                Hawk.delete(fullKey)
            }
        } catch (ex: Throwable) {
            Timber.e(ex)
        }
        // Strings are stored raw so the String branch above reads them back as they are, while
        // other values are stored as JSON.
        when (val migrated = value) {
            null -> Unit
            is String -> write(key, migrated)
            else -> writeAny(key, migrated)
        }
        return value
    }

    fun write(preferenceKey: PreferencesKeys, value: Int) {
        write(preferenceKey.key, value)
    }

    fun write(key: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(getFullKey(key), value)
        editor.apply()
    }

    fun write(preferenceKey: PreferencesKeys, value: Long) {
        write(preferenceKey.key, value)
    }

    fun write(key: String, value: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(getFullKey(key), value)
        editor.apply()
    }

    fun write(preferenceKey: PreferencesKeys, value: String) {
        write(preferenceKey.key, value)
    }

    fun write(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(getFullKey(key), value)
        editor.apply()
    }

    fun read(preferenceKey: PreferencesKeys, defaultValue: Int): Int = read(preferenceKey.key, defaultValue)

    /**
     * Works like the Boolean read: SharedPreferences first, then Hawk migration, then a
     * write-back.
     */
    fun read(key: String, defaultValue: Int): Int{
        val fullKey = getFullKey(key)
        if (sharedPreferences.contains(fullKey)){
            return runCatching {
                sharedPreferences.getInt(getFullKey(key), defaultValue)
            }.getOrDefault(defaultValue)
        }

        var value: Any = defaultValue

        try {
            if (Hawk.isBuilt()){
                value = Hawk.get(fullKey, value)
                Hawk.delete(fullKey)
            }
        }catch (ex: Throwable){
            Timber.e(ex)
        }

        // Accepts any Number. toInt keeps the low 32 bits, so 5L becomes 5, but a Long outside the
        // Int range wraps.
        val intValue = (value as Number).toInt()
        write(key, intValue)

        return intValue
    }

    fun read(preferenceKey: PreferencesKeys, defaultValue: Long): Long = read(preferenceKey.key, defaultValue)

    /**
     * Works like the Int read, but stores the result with putLong.
     */
    fun read(key: String, defaultValue: Long): Long{
        val fullKey = getFullKey(key)

        if (sharedPreferences.contains(fullKey)){
            return runCatching {
                sharedPreferences.getLong(getFullKey(key), defaultValue)
            }.getOrDefault(defaultValue)
        }

        var value: Any = defaultValue

        try {
            if (Hawk.isBuilt()){
                value = Hawk.get(fullKey, value)
                Hawk.delete(fullKey)
            }
        }catch (ex: Throwable){
            Timber.e(ex)
        }

        // Converts through toLong, so an Int 7 from Hawk becomes 7L.
        val longValue = (value as Number).toLong()
        write(key, longValue)

        return longValue
    }

    fun read(preferenceKey: PreferencesKeys, defaultValue: String): String = read(preferenceKey.key, defaultValue)

    @Suppress("unchecked_cast")
    fun read(key: String, defaultValue: String): String{
        var value = defaultValue
        val fullKey = getFullKey(key)

        if (sharedPreferences.contains(fullKey)){
            return runCatching {
                sharedPreferences.getString(getFullKey(key), defaultValue) ?: ""
            }.getOrDefault(defaultValue)
        } else {
            // LAST_CHANNEL skips both migration and write-back. It returns the default and stays
            // absent until written explicitly.
            if (key != PreferencesKeys.LAST_CHANNEL.key) {
                try {
                    if (Hawk.isBuilt()) {
                        value = Hawk.get(fullKey, value)
                        Hawk.delete(fullKey)
                    }
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }

                write(key, value)
            }
        }

        return value
    }

    /**
     * For example, "last_channel" becomes "prod_release_last_channel". A blank key is returned
     * unchanged, with no prefix.
     */
    fun getFullKey(key: String) = if (key.isNotBlank()) "${apiEnvironment}_${if (isDebugBuild()) "debug" else "release"}_$key" else key

    /**
     * Always returns "prod"; lowercasing leaves it unchanged.
     */
    private val apiEnvironment: String
        get() {
            val defaultLocale = Locale.getDefault()
            return "prod".lowercase(defaultLocale)
        }
}
