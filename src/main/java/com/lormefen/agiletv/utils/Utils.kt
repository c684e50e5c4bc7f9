/*
 * Top-level helpers shared across the app that read and write cached values in PreferencesHelper:
 * device and MAC identifiers, the operator id, channel data, the stored login and the parental
 * profile. Several of them cache a value there on first computation so that later calls skip the
 * expensive path. These include the device id, the MAC address and the operator id. The login
 * helpers serialise token renewal through BaseAgileApplication.braveheartMutex. They release it
 * before running the caller's request. The rest format detail-screen texts, build operator URLs,
 * order launcher apps and convert JSON into plain maps.
 */
package com.lormefen.agiletv.utils

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.SystemClock
import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.application.BaseAgileApplication
import com.lormefen.agiletv.commons.utils.AgileDateFormatter
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.HYPHEN
import com.lormefen.agiletv.commons.utils.UNDERSCORE
import com.lormefen.agiletv.commons.utils.finalImageUrl
import com.lormefen.agiletv.commons.utils.startOfDayEpochSeconds
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.TimeWindow
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.presentation.ui.navigation.utils.IntentBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import java.net.NetworkInterface
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.LocalDateTime
import timber.log.Timber

/**
 * The window runs from the start of today's local date to the value startOfDayEpochSeconds gives
 * with nextDays = 1, both in epoch seconds.
 */
fun currentTimeWindow(): TimeWindow {
    val now = LocalDateTime.now().toLocalDate()
    return TimeWindow(now.startOfDayEpochSeconds(), now.startOfDayEpochSeconds(nextDays = 1))
}

/**
 * Prefetches the image into Glide's caches at its original size without displaying it. The sign
 * value becomes the cache signature, so a new sign forces a fresh download of the same URL. A null
 * sign falls back to String.EMPTY.
 */
fun downloadImage(context: Context, imageUrl: String, sign: String? = null) {
    Glide.with(context).load(imageUrl.finalImageUrl())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .signature(ObjectKey(sign ?: String.EMPTY))
        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
}

fun getAvailableMedias(availableMedia: List<MediaBO>?, providerId: String): String {
    // Returns the pid of the first media whose providerId matches, or "" when the list is null or
    // nothing matches.
    return availableMedia?.firstOrNull { it.providerId == providerId }?.pid ?: ""
}

fun getDeviceId(onDeviceIdGenerated: (String) -> Unit) {
    // The stored drmId wins. Only a blank value triggers generation, and the generated id is
    // persisted before the callback so later calls reuse it.
    PreferencesHelper.drmId.let {
        if (it.isBlank()) {
            getDeviceIdBasedOnFirebase {
                PreferencesHelper.drmId = it
                onDeviceIdGenerated(it)
            }
        } else {
            onDeviceIdGenerated(it)
        }
    }
}

fun getDeviceIdBasedOnFirebase(onDeviceIdGenerated: (String) -> Unit) {
    // If no FirebaseApp is initialised, a random UUID is returned synchronously. Otherwise the
    // callback fires later, from the installations task listener.
    if (FirebaseApp.getApps(AgileApplication.applicationContext).isEmpty()) return onDeviceIdGenerated(UUID.randomUUID().toString())
    FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            Timber.d("Register device using Firebase id: ${task.result}")
            onDeviceIdGenerated(task.result)
        } else
            onDeviceIdGenerated(UUID.randomUUID().toString())
    }
}

fun getEndpoint(url: HttpUrl, removeLastPath: Boolean?): String? {
    val lastPath = url.toString().split("/").last()
        .split("?")

    return when {
        removeLastPath == true -> {
            // With removeLastPath the second-to-last segment is used instead, so the same URL
            // gives "/v1".
            val res = url.toString().split("/")
                .dropLast(1)
            if (res.isNotEmpty()) "/${res.last()}" else null
        }
        lastPath.isNotEmpty() -> {
            "/${lastPath.first()}"
        }
        else -> null
    }
}

fun getEthernetMacAddress(): String {

    // The MAC address is read from the interfaces only while the cached preference is blank. Any
    // exception, such as a null hardwareAddress, ends in "" through getOrDefault.
    var macAddress = PreferencesHelper.macAddress
    if (macAddress.isBlank()) {
        macAddress = kotlin.runCatching {
            val networkInterfaces: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            val ethNetworkInterface = networkInterfaces.firstOrNull {
                it.name.equals("eth0", true)
            }

            if (ethNetworkInterface != null) {
                val res = StringBuilder()
                for (b in ethNetworkInterface.hardwareAddress) {
                    // Each byte becomes two uppercase hex digits plus a colon. The trailing colon
                    // is then removed, so bytes 0x0A, 0xFF give "0A:FF".
                    res.append(String.format("%02X:", b))
                }
                if (res.isNotEmpty()) {
                    res.deleteCharAt(res.length - 1)
                }
                // This return leaves getEthernetMacAddress directly, because runCatching is
                // inline, and caches the value. An empty result is not cached, so the lookup is
                // retried on the next call.
                return res.toString().apply { PreferencesHelper.macAddress = this }
            }
            ""
        }.getOrDefault("")
    }
    return macAddress
}

fun getLiveExpirationRecordingLabel(context: Context, hasRecording: Boolean, endDate: Long): String {
    return if (hasRecording) {
        // endDate is compared against wall-clock milliseconds: a recording whose end is already
        // past is labelled completed, otherwise scheduled.
        context.getString(
            if (endDate < System.currentTimeMillis())
                R.string.detail_record_completed
            else
                R.string.detail_record_scheduled)
    } else {
        String.EMPTY
    }
}

fun getLiveExpirationRecordingText(context: Context, emittedDate: Long, endDate: Long, expireDate: String?, contentExpired: Boolean, avoidArticle: Boolean): String {
    // A new formatter is created per call. Start and end times are shown as HH:mm in the default
    // locale.
    val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    // Four string resources are chosen by contentExpired and avoidArticle. All of them receive the
    // same arguments: the formatted day, start time, end time and expireDate.
    return context.getString(
        if (contentExpired)
            if (avoidArticle) R.string.detail_live_expiration_recording_no_article else R.string.detail_live_expiration_recording
        else {
            if (avoidArticle) R.string.detail_live_date_range_recording_no_article else R.string.detail_live_date_range_recording
        },
        AgileDateFormatter.date(emittedDate).format(context, avoidArticle),
        dateFormat.format(Date(emittedDate)),
        dateFormat.format(Date(endDate)),
        expireDate
    )
}

/**
 * Same arguments as the recording variant, with the article always kept and only two possible
 * resources.
 */
fun getLiveExpirationText(context: Context, emittedDate: Long, endDate: Long, expireDate: String?, contentExpired: Boolean): String {
    val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return context.getString(
        if (contentExpired) R.string.detail_live_expiration else R.string.detail_live_date_range,
        AgileDateFormatter.date(emittedDate).format(context, false),
        dateFormat.format(Date(emittedDate)),
        dateFormat.format(Date(endDate)),
        expireDate
    )
}

fun getMetadataInfoChannelId(channelPid: String): String? {
    // Uses the first cached channel entry for which channelPid is in its pid. Null when none
    // matches.
    return PreferencesHelper.channelData.firstOrNull {
        channelPid in it.pid
    }?.metadataId
}

fun getOperatorUrl(url: String, screens: Boolean, production: Boolean): String {
    var finalUrl = url
    // The URL is only rewritten if it contains at least one {name} placeholder. Placeholders not
    // listed below stay in the URL unchanged.
    val accessKeyRegex = "\\{[A-Za-z0-9_]*\\}"
    val regex = Regex(accessKeyRegex)
    if (regex.containsMatchIn(finalUrl)) {
        var bossId = PreferencesHelper.bossId
        // A blank cached bossId is filled from the stored credentials and saved back. Without
        // credentials it stays blank.
        if (bossId.isBlank()) {
            PreferencesHelper.credentials?.let {
                bossId = it.bossId
                PreferencesHelper.bossId = bossId
            }
        }
        val locale = Locale.getDefault().language
        val params = hashMapOf(
            Pair("{client}", bossId.replace("_bossID", String.EMPTY)
                .replace(String.UNDERSCORE, String.HYPHEN)
                .lowercase()),
            Pair("{content}", if (production) "agiletv" else "lormefen"),
            Pair("{environment}", if (production) String.EMPTY else "-pre"),
            Pair("{domain}", if (production) {
                if (bossId == "Parlem_bossID") "cat" else "es"
            } else "com"),
            Pair("{language}", if (screens) {
                when (locale) {
                    "en" -> "en"
                    "ca" -> "ca"
                    "eu" -> "de"
                    else -> "es"
                }
            } else {
                when (bossId) {
                    "Parlem_bossID" -> "ca"
                    "MM_Guuk_bossID" -> "de"
                    else -> "es"
                }
            }))
        // Each key is replaced everywhere it occurs, so a placeholder repeated in the URL is
        // substituted every time.
        params.forEach {
            if (finalUrl.contains(it.key)) {
                finalUrl = finalUrl.replace(it.key, it.value)
            }
        }
    }
    return finalUrl
}

fun getParentalRatingFilter(filter: Boolean = false) =
    ParentalRating.fromValue(PreferencesHelper.profile?.parentalLevel).run {
        // Rating X is always returned. Any other rating is returned only when filter is true,
        // otherwise null.
        when {
            this == ParentalRating.X -> this
            else -> if (filter) this else null
        }
    }

val reminderDisplayTimeInMillis: Long
    get() = TimeUnit.SECONDS.toMillis(PreferencesHelper.agileConfigBO.reminderDisplayTime ?: 120)

fun getVersionWithBackendTag() = "1.6.0.2A"

fun getUserCredentials(): CredentialsBO? = PreferencesHelper.credentials

fun getYouboraLabel(navType: NavigationType): String? {
    return when(navType) {
        NavigationType.APPS_AND_GAMES -> "AppsAndGames"
        NavigationType.CONFIGURATION -> "Configuration"
        NavigationType.EPG -> "Epg"
        NavigationType.HOME -> "Home"
        NavigationType.MY_TV -> "MyTv"
        NavigationType.PVR -> "Recordings"
        NavigationType.SEARCH -> "Search"
        NavigationType.SEASONS -> "Seasons"
        NavigationType.SETTINGS_HELP -> "Settings"
        else -> null
    }
}

fun isProgressBookmarkBarVisible(bDuration: Long?,
                                 bProgress: Long?,
                                 bStartTime: Long?,
                                 bookmarkStatus: BookmarkStatus?,
                                 hasNextContent: Boolean,
                                 contentType: ContentType?,
                                 bEndTime: Long?): Boolean {
    // In-progress needs both a positive duration and positive progress. Completed needs a positive
    // duration, and for series types also no next content. Any other status, including null, shows
    // the bar only for live content types with positive start and end times.
    return when (bookmarkStatus) {
        BookmarkStatus.IN_PROGRESS -> (bDuration ?: 0) > 0 && (bProgress ?: 0) > 0
        BookmarkStatus.COMPLETED -> {
            if (contentType == ContentType.LIVESERIES || contentType == ContentType.SERIES)
                (bDuration ?: 0) > 0 && !hasNextContent
            else
                (bDuration ?: 0) > 0
        }
        else -> {
            (contentType == ContentType.LIVEPROGRAM ||
                    contentType == ContentType.LIVEEPISODE ||
                    contentType == ContentType.LIVE) &&
                    (bStartTime ?: 0) > 0 && (bEndTime ?: 0) > 0
        }
    }
}

fun orderAppsByUsage(
        context: Context, sysApps: List<ApplicationBO>, installedApps: List<ApplicationBO>): List<NavigationRowItem> {
    // Get the stats on Application usage
    val calendar = Calendar.getInstance()
    val end = calendar.timeInMillis
    calendar.add(Calendar.MONTH, -1)
    val start = calendar.timeInMillis

    val usageStatsManager: UsageStatsManager =
        context.getSystemService("usagestats") as UsageStatsManager
    val stats = usageStatsManager.queryAndAggregateUsageStats(start, end)

    val appsToOrder = ArrayList<NavigationRowItem>().apply {
        addAll(sysApps)
        addAll(installedApps)
    }

    // First pass: most recently used apps come first. Apps with no stats count as 0 and sink. The
    // casts hold because both input lists contain ApplicationBO.
    if (stats?.isNotEmpty() == true && appsToOrder.size > 1) {
        appsToOrder.sortWith { o1, o2 ->
            compareValues(stats[(o2 as ApplicationBO).packageName]?.lastTimeUsed ?: 0,
                    stats[(o1 as ApplicationBO).packageName]?.lastTimeUsed ?: 0)
        }
    }

    // Maps each listed package to its position. Lower positions sort earlier.
    val priorityIds = listOf(
        "com.android.vending", // Play Store
        "com.google.android.videos", // Google Play Movies & TV
        "com.google.android.youtube.tv", // YouTube
        "com.google.android.youtube.tvmusic", // YouTube Music
        "com.google.android.play.games" // Play Juegos
    ).withIndex().associate {it.value to it.index}

    val comparator = compareBy<Int?> { it }
    // Second pass: listed packages go first in list order, and all others get a null key and go
    // last. sortedWith is stable, so the unlisted apps keep their usage order.
    return appsToOrder.sortedWith { o1, o2 ->
        nullsLast(comparator).compare(
            priorityIds[(o1 as ApplicationBO).packageName],
                priorityIds[(o2 as ApplicationBO).packageName])
    }
}

fun parseDeleteRecordingIdParam(recordingMode: AgileRecordingMode, recordingId: String,
                                recordingSeason: String?) =
        if (recordingId.endsWith("SN")) {
            when (recordingMode) {
                AgileRecordingMode.SEASON -> if (!recordingSeason.isNullOrEmpty()) "$recordingId$recordingSeason" else recordingId
                else -> recordingId
            }
        } else recordingId

fun restartApp(activity: Activity, showSplashImage: Boolean = true) {
    // The application flags are reset before finishAffinity closes this task's activities. The
    // launch intent then starts the app again, carrying the splash flag.
    AgileApplication.setBlocked(false)
    AgileApplication.setRunning(false)
    activity.finishAffinity()
    val appLaunchIntent = IntentBuilder.getAppLaunchIntent(activity)?.apply {
        putExtra("showSplashImageExtra", showSplashImage)
    }
    activity.startActivity(appLaunchIntent)
}

fun JSONObject.toMap(): Map<String, *> =
    keys().asSequence().associateWith { key ->
        when (val value = this[key]) {
            is JSONArray -> {
                // An array is wrapped as an object keyed by index strings so the same recursive
                // conversion applies. Only its converted values are kept, as a list.
                val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            // JSONObject.NULL becomes a real Kotlin null.
            JSONObject.NULL -> null
            else -> value
        }
    }

private suspend fun <T> checkLoginAndCall(login: BraveheartLoginBO?, bhCall: suspend (BraveheartLoginBO) -> T?): T? =
    if (login == null) {
        BaseAgileApplication.braveheartMutex.unlockMutex()
        null
    } else {
        PreferencesHelper.braveHeartLogin = login
        PreferencesHelper.multicastEnabled = login.getMulticastEnabled()
        // The mutex is released once the login and multicast flag are saved, so bhCall runs
        // without holding the lock.
        BaseAgileApplication.braveheartMutex.unlockMutex()
        PreferencesHelper.productId.let {
            // A changed product id invalidates the cached channels. If a previous non-blank id
            // existed, the app is restarted on the main thread from the top activity. An unchanged
            // id only marks channels and config for refresh.
            if (it != login.getProductId()) {
                val reload = it.isNotBlank()
                PreferencesHelper.productId = login.getProductId()
                PreferencesHelper.clearChannels()
                if (reload) {
                    val appOperator = AgileApplication.getApplicationInstance()
                    appOperator.applicationScope.launch(Dispatchers.Main) {
                        appOperator.topBaseActivity?.let { restartApp(it) }
                    }
                }
            } else {
                PreferencesHelper.refreshChannels = true
                PreferencesHelper.refreshAgileConfig = true
            }
            bhCall(login)
        }
    }

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun <T> withBraveheartLogin(braveheart: BraveheartRepository, source: String, bhCall: suspend (BraveheartLoginBO) -> T?): T? =
    with(BaseAgileApplication.braveheartMutex) {
        // Holding the lock keeps concurrent callers from renewing or logging in at the same time.
        // Each of the three paths below releases it before bhCall runs.
        lock()

        PreferencesHelper.braveHeartLogin.let {
            if (it != null) {
                // CHECK FOR RENEW TOKEN
                val finalToken = if (it.isTokenExpired()) {
                    val renewResponse = braveheart.renewToken(token = it.getToken(), source = source)
                    checkLoginAndCall(renewResponse, bhCall)
                } else {
                    unlockMutex()
                    bhCall(it)
                }
                finalToken
            } else {
                // Without a stored login, it logs in with the saved credentials. Missing
                // credentials are sent as empty strings.
                val userCredentials = getUserCredentials()
                val loginBoResponse = braveheart.loginWithMailAndPass(
                    mail = userCredentials?.email.orEmpty(), password = userCredentials?.password.orEmpty(), source = source)
                checkLoginAndCall(loginBoResponse, bhCall)
            }
        }
    }

/**
 * Milliseconds since boot, including sleep, so it is unaffected by wall-clock changes.
 */
fun elapsedRealtime() = SystemClock.elapsedRealtime()
