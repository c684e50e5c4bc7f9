/*
 * Extension helpers used across the Android TV app: view and dialog handling, unit conversion,
 * player track mapping, choosing a channel's playback source, ranking provider offers, network
 * details, endpoint and string edits, and coroutine shortcuts. The functions keep no state of
 * their own; getParentalRating reads the global application state and PreferencesHelper, and
 * getChannelSourcePriority consumes the queue it is given. Provider ranking is layered:
 * getFilteredProviders builds on sortByProviderSubscriptionType, and mostPreferenceProducts hands
 * off to playable, subscribable or payment. Both public showDialog overloads go through the
 * private FragmentManager overload with DIALOG_TAG as the tag. getNetworkTransportFriendlyName
 * chains getNetworkType into networkTransportFriendlyName.
 */
package com.lormefen.agiletv.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.ELLIPSIS
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.PlaybackSourcePriority
import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType
import com.lormefen.agiletv.domain.model.enums.ProviderType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.VideoTrack
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.getLanguageNameOrDefault
import com.lormefen.agiletv.domain.utils.sortBySubscriptionType
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.ui.player.adapter.NowAndNextAdapter
import com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem
import com.lormefen.agiletv.utils.tv.TvUtil
import com.branovex.android.player.models.VideoTrackQuality

import java.security.MessageDigest
import java.util.LinkedList
import java.util.Queue

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * LocalBroadcastManager.getInstance returns one process-wide manager, so broadcasts sent through
 * it reach only receivers in this app process.
 */
fun Context.broadcastService(): LocalBroadcastManager {
    return LocalBroadcastManager.getInstance(this)
}

fun TextView.changeTextSize(textSizeResource: Int, resources: Resources) {
    // getDimension already returns pixels scaled for the screen density, so the size is applied in
    // COMPLEX_UNIT_PX to avoid scaling it a second time.
    val pixels = resources.getDimension(textSizeResource)
    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixels)
}

/**
 * Returns true only when a non-cancelable dialog stays open and forceClose is false. Every other
 * dialog is dismissed. A Context that is not a FragmentActivity always returns false.
 */
fun Context.checkDialogOpened(forceClose: Boolean = false): Boolean {
    var dialogOpened = false
    if (this is FragmentActivity) {
        // Only top-level fragments of the activity manager are checked; dialogs hosted by a child
        // fragment manager are not seen.
        val filter = supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        filter.forEach {
            if (forceClose || it.isCancelable) {
                it.dismiss()
            } else {
                dialogOpened = true
            }
        }
    }

    return dialogOpened
}

fun Int.dpToPixels(context: Context): Float {
    val scale = context.resources.displayMetrics.density
    return this * scale
}

fun String.encodeBase64(): String {
    return Base64.encodeToString(toByteArray(), Base64.NO_WRAP)
}

/**
 * Assigning the current value back makes LiveData dispatch it to observers again even though
 * nothing changed; like any setValue, it must run on the main thread.
 */
fun <T> MutableLiveData<T>.forceRefresh() {
    this.value = this.value
}

/**
 * The track index becomes both the string id and the index. A null language becomes an empty tag,
 * and the title falls back to the player_audio_original string when no language name is found.
 */
fun com.branovex.android.player.models.AudioTrack.toAudioTrack(context: Context, isSelected: Boolean): AudioTrack {
    val id = this.trackIndex.toString()
    val index = this.trackIndex
    val language = this.language ?: ""
    val label = getLanguageNameOrDefault(this.language ?: "", context.getString(R.string.player_audio_original))
    val mimeType = this.mimeType

    return AudioTrack(id = id, index = index, languageTag = language, selected = isSelected, title = label, codec = mimeType)
}

fun com.branovex.android.player.models.SubtitleTrack.toSubtitleTrack(context: Context, isSelected: Boolean): SubtitleTrack {
    val id = this.trackIndex.toString()
    val index = this.trackIndex
    val language = this.language ?: ""
    // Uses the same player_audio_original fallback label as the audio track mapping.
    val label = getLanguageNameOrDefault(this.language ?: "", context.getString(R.string.player_audio_original))
    val mimeType = this.mimeType
    return SubtitleTrack(id = id, index = index, languageTag = language,
                                 selected = isSelected, title = label, codec = mimeType)
}

fun VideoTrackQuality.toVideoTrack(context: Context, isSelected: Boolean): VideoTrack {
    val id = this.trackIndex.toString()
    val index = this.trackIndex
    // At this point height still refers to the receiver's numeric height, because the local val of
    // that name is declared below; the title is the formatted quality name.
    val label = context.getString(R.string.player_video_quality_name, height.toString())
    val codecs = this.codecs
    val mimeType = this.mimeType
    val height = this.height.toString()
    val width = this.width.toString()
    return VideoTrack(id = id, index = index, title = label,
                              selected = isSelected, codec = codecs, description = mimeType,
                              height = height, width = width)
}

/**
 * Walks the priority queue front to back, polling each source that cannot be used and recursing
 * with the same queue, so a queue passed in by the caller is emptied as far as the chosen entry.
 * For example, with [MULTICAST, STREAMING], multicastAvailable false and a non-blank streaming
 * URL, MULTICAST is polled and STREAMING is returned. When every entry is polled, the result is
 * ANTENNA, or STREAMING when weakDTTSignal is set, and that fallback is not checked any further.
 */
fun ChannelsWrapper.getChannelSourcePriority(
    context: Context,
    drmScheme: DrmScheme,
    multicastAvailable: Boolean = false,
    multicastNetwork: String,
    priorities: Queue<PlaybackSourcePriority> = LinkedList(playbackSourcePriority()),
    weakDTTSignal: Boolean = false
): PlaybackSourcePriority {
    val priority = priorities.peek()
        ?: return if (weakDTTSignal) PlaybackSourcePriority.STREAMING else PlaybackSourcePriority.ANTENNA

    when (priority) {
        PlaybackSourcePriority.MULTICAST -> {
            if (!multicastAvailable || this.multicastPlaybackUrl(multicastNetwork).isNullOrBlank()) {
                priorities.poll()
                return getChannelSourcePriority(context, drmScheme, multicastAvailable, multicastNetwork, priorities, weakDTTSignal)
            }
        }
        PlaybackSourcePriority.ANTENNA -> {
            if (weakDTTSignal) {
                priorities.poll()
                return getChannelSourcePriority(context, drmScheme, multicastAvailable, multicastNetwork, priorities, weakDTTSignal)
            }

            // ANTENNA is accepted only when TvUtil finds a DTT channel that matches this channel.
            val channelDTT = TvUtil.findMatchingDTTChannel(context, this)
            if (channelDTT == null) {
                priorities.poll()
                return getChannelSourcePriority(context, drmScheme, multicastAvailable, multicastNetwork, priorities, weakDTTSignal)
            }
        }
        PlaybackSourcePriority.STREAMING -> {
            if (this.playbackUrl(drmScheme).isNullOrBlank()) {
                priorities.poll()
                return getChannelSourcePriority(context, drmScheme, multicastAvailable, multicastNetwork, priorities, weakDTTSignal)
            }
        }
    }

    return priority
}

val DialogFragment.DIALOG_TAG: String
    get() {
        // A BaseDialogFragment supplies its own dialogTag. Any other dialog gets the
        // DialogFragment class name rather than its subclass name, so all such dialogs share one
        // tag.
        return (this as? BaseDialogFragment<*, *>)?.dialogTag
            ?: DialogFragment::class.java.canonicalName
            ?: DialogFragment::class.simpleName
            ?: DialogFragment::class.java.simpleName
    }

/**
 * With mostPreferred set, the function returns the preferred group. With mostPreferred unset, it
 * returns every other offer sorted by price, so one call per flag splits the list into a preferred
 * part and the rest. An empty receiver gives an empty result.
 */
fun List<ProductProviderBO>.getFilteredProviders(
    mostPreferred: Boolean,
    mediaList: List<MediaBO>?
): List<ProductProviderBO> {
    var filteredProviders: MutableList<ProductProviderBO> = mutableListOf()

    // This order puts AVOD, then SubsSVOD, then SVOD, then TVOD, each sorted by price; the order
    // decides which provider counts as first below.
    val sortedProviders = this
        .sortByProviderSubscriptionType()
    var hasPremiumProvider = sortedProviders.any { it.providerType == ProviderType.PREMIUM }

    if (this.isNotEmpty()) {
        if (hasPremiumProvider) {
            val prefixFields = "_".concatPidPrefix(ContentType.PROVIDER)

            // A premium provider is kept only if media in mediaList is available for its pid. The
            // pid is the providerId when it already starts with the provider pid prefix, and
            // otherwise the providerId joined to the generated prefix.
            val premiumProviders = sortedProviders
                .filter {

                    val pidValue = "$prefixFields${it.providerId}"

                    it.providerType == ProviderType.PREMIUM &&
                            getAvailableMedias(
                                mediaList,
                                if (
                                    it.providerId.startsWith(ContentType.PROVIDER.pid)
                                ) {
                                    it.providerId
                                } else {
                                    pidValue
                                }
                            ).isNotEmpty()
                }
                .sortByProviderSubscriptionType()
            filteredProviders.addAll(premiumProviders)

            // No premium provider has media, so STANDARD providers take their place and the
            // premium flag is cleared; the complement step then also drops premium products.
            if (filteredProviders.isEmpty()) {
                filteredProviders.addAll(
                    sortedProviders.filter { product -> product.providerType == ProviderType.STANDARD }
                        .sortByProviderSubscriptionType()
                )
                hasPremiumProvider = false
            }
        } else {
            // Without premium providers, the cheapest offer of the first subscription type leads
            // the selection. Free AVOD and included SubsSVOD offers are grouped together; any
            // other type keeps only offers of that same type.
            sortedProviders.firstOrNull()?.let { priorityProvider ->
                when (priorityProvider.subscriptionType) {
                    SubscriptionType.AVOD,
                    SubscriptionType.SubsSVOD -> {
                        filteredProviders = (filteredProviders +
                                sortedProviders.filter {
                                    it.subscriptionType == SubscriptionType.AVOD ||
                                            it.subscriptionType == SubscriptionType.SubsSVOD
                                }.sortedBy { it.price }).toMutableList()
                    }

                    else -> {
                        filteredProviders = (filteredProviders +
                                sortedProviders.filter {
                                    it.subscriptionType == priorityProvider.subscriptionType
                                }.sortedBy { it.price }).toMutableList()
                    }
                }
            }
        }
    }

    // The complement is matched by pid. When premium is not in play, products flagged isPremium
    // are also excluded from the remainder.
    if (!mostPreferred) {
        if (hasPremiumProvider) {
            filteredProviders = (sortedProviders
                .filter { product ->
                    !filteredProviders.any { it.pid == product.pid }
                }.sortedBy { it.price }).toMutableList()
        } else {
            filteredProviders = (sortedProviders
                .filter { product ->
                    !filteredProviders.any { it.pid == product.pid } && !product.isPremium
                }.sortedBy { it.price }).toMutableList()
        }

    }

    return filteredProviders
}

val List<ProductProviderBO>.playable: List<ProductProviderBO>
    get() {
        // AVOD offers come before SubsSVOD offers, each sorted by price. distinctBy keeps the
        // first offer per providerId, so a provider's free offer wins over its included one.
        return (this.filter { it.subscriptionType == SubscriptionType.AVOD }.sortedBy { it.price } +
                this.filter { it.subscriptionType == SubscriptionType.SubsSVOD }.sortedBy { it.price })
            .distinctBy { it.providerId }
    }

val List<ProductProviderBO>.subscribable: List<ProductProviderBO>
    get() {
        return this.filter { it.subscriptionType == SubscriptionType.SVOD }.sortedBy { it.price }
            .distinctBy { it.providerId }
    }

val List<ProductProviderBO>.payment: List<ProductProviderBO>
    get() {
        return this.filter { it.subscriptionType == SubscriptionType.TVOD }.sortedBy { it.price }
            .distinctBy { it.providerId }
    }

/**
 * Premium providers, deduplicated by providerId, win whenever any exist. Otherwise the
 * subscription type of the first provider after sortBySubscriptionType picks the group. For a type
 * outside the four named here, the offers are sorted by price but not deduplicated. An empty list
 * gives an empty result.
 */
val List<ProductProviderBO>.mostPreferenceProducts: List<ProductProviderBO>
    get() {
        var filteredProviders: List<ProductProviderBO> = listOf()
        if (this.isNotEmpty()) {
            val sortedProviders = this.sortBySubscriptionType()
            val hasPremiumProvider = this.any { it.providerType == ProviderType.PREMIUM }

            if (hasPremiumProvider) {
                filteredProviders = sortedProviders
                    .filter { it.providerType == ProviderType.PREMIUM }
                    .distinctBy { it.providerId }

            } else {
                sortedProviders.firstOrNull()?.let { priorityProvider ->
                    when (priorityProvider.subscriptionType) {
                        SubscriptionType.AVOD,
                        SubscriptionType.SubsSVOD -> {
                            filteredProviders = sortedProviders.playable
                        }

                        SubscriptionType.SVOD -> {
                            filteredProviders = sortedProviders.subscribable
                        }

                        SubscriptionType.TVOD -> {
                            filteredProviders = sortedProviders.payment
                        }

                        else -> {
                            filteredProviders = sortedProviders
                                .filter { it.subscriptionType == priorityProvider.subscriptionType }
                                .sortedBy { it.price }
                        }
                    }
                }
            }
        }
        return filteredProviders
    }

val AuthorizationException.typeName: String
    get() {
        // Maps the AppAuth type codes to stable names; any other code, including the general error
        // type, becomes GENERAL_ERROR.
        val exceptionTypeName: String = when (this.type) {
            AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR -> "OAUTH_AUTHORIZATION_ERROR"
            AuthorizationException.TYPE_OAUTH_TOKEN_ERROR -> "OAUTH_TOKEN_ERROR"
            AuthorizationException.TYPE_RESOURCE_SERVER_AUTHORIZATION_ERROR -> "RESOURCE_SERVER_AUTHORIZATION_ERROR"
            AuthorizationException.TYPE_OAUTH_REGISTRATION_ERROR -> "OAUTH_REGISTRATION_ERROR"
            else -> "GENERAL_ERROR"
        }

        return exceptionTypeName
    }


fun List<CatchUpBO>.setDisplayChannelIconVisibility(isVisible: Boolean): List<CatchUpBO> {
    // Returns copies with the flag set; the receiver's items are left unchanged.
    return this.map {
        it.copy(displayChannelIcon = isVisible)
    }
}

/**
 * Splits on the shared comma constant and drops every entry containing "Películas" or "Peliculas",
 * with or without the accent. Entries are not trimmed, so spacing after commas is kept.
 */
fun String.removeMoviesGenres(): String {
    return this
        .split(String.COMMA)
        .filterNot {
            it.contains("Películas") || it.contains("Peliculas")
        }
        .joinToString(String.COMMA)
}

fun String.joinCroppedGenres(maxLength: Int): String {
    // For example, with maxLength 10, "Drama,Comedy" (length 12) becomes "Drama,Come" followed by
    // the ellipsis. The result is therefore longer than maxLength by the ellipsis length.
    return if (this.length > maxLength) {
        this.substring(0, maxLength) + String.ELLIPSIS
    } else {
        this
    }
}

fun Activity.hideKeyboard() {
    // Hides the IME through the window insets controller, so no focused view or input manager is
    // needed.
    val windowInsetsControllerCompat = WindowInsetsControllerCompat(this.window, this.window.decorView)
    windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.ime())
}


fun Int.pxToDp(context: Context): Float {
    val displayMetrics = context.resources.displayMetrics
    // densityDpi divided by DENSITY_DEFAULT (160) gives the density scale. For example, 480 px at
    // 480 dpi is 480 / 3 = 160 dp.
    val dp = this / (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    return dp
}

val Int.px: Int
    get() {
        // Uses the system resources rather than an app context, and truncates toward zero. For
        // example, at density 2.625, 10.px is 26.
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

/**
 * Nothing is sent for an empty row list. Otherwise the rows travel as a parcelable list under
 * ROWS_AFFECTED, with an ITEM_PID of "-1", on the action given by type.tag.
 */
fun Activity.notifyChanges(type: BaseReceiverType, rows: List<RowSubtype>) {
    if (rows.isNotEmpty()) {
        val intent = Intent(type.tag)
        intent.putExtra("ITEM_PID", "-1")
        val stringList = ArrayList(rows)
        intent.putParcelableArrayListExtra("ROWS_AFFECTED", stringList)
        broadcastService().sendBroadcast(intent)
    }
}

fun NetworkCapabilities.getNetworkType(): Int? {
    // The checks run cellular, then Wi-Fi, then Ethernet, so a network with several transports is
    // reported as the first match. Any other transport gives null.
    return if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
        NetworkCapabilities.TRANSPORT_CELLULAR
    } else if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
        NetworkCapabilities.TRANSPORT_WIFI
    } else if (hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
        NetworkCapabilities.TRANSPORT_ETHERNET
    } else null
}

fun ConnectivityManager.getNetworkTransportFriendlyName(): String? {
    // Returns null when there is no active network, no capabilities, or the transport is not one
    // of the three that have a name.
    return activeNetwork
        ?.run { getNetworkCapabilities(this)?.getNetworkType().networkTransportFriendlyName }
}


val Int?.networkTransportFriendlyName: String?
    get() = when (this) {
        NetworkCapabilities.TRANSPORT_WIFI -> "Wi-Fi"
        NetworkCapabilities.TRANSPORT_CELLULAR -> "Cellular"
        NetworkCapabilities.TRANSPORT_ETHERNET -> "Ethernet"
        else -> null
    }

@Suppress("DEPRECATION")
fun ConnectivityManager.getSignalStrengthCompat(applicationContext: Context): String? {
    // The result is the raw value formatted as "<n> dBm", or null when no reading can be taken.
    val networkCapabilities = getNetworkCapabilities(activeNetwork)
    var signalValue: Number? = null
    networkCapabilities?.run {
        signalValue = when (networkCapabilities.getNetworkType()) {
            NetworkCapabilities.TRANSPORT_WIFI -> {
                // From Android Q the Wi-Fi value comes from NetworkCapabilities; older releases
                // read the RSSI of the current connection through WifiManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    networkCapabilities.signalStrength
                } else {
                    val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    wifiManager.connectionInfo.rssi
                }
            }
            NetworkCapabilities.TRANSPORT_CELLULAR -> {
                // A cellular reading needs the telephony feature, the fine location permission and
                // Android Q or later. It then takes the dBm value of the first CellSignalStrength;
                // any missing condition gives null.
                if (applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val telephonyManager = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                            telephonyManager.signalStrength?.cellSignalStrengths?.firstOrNull()?.dbm
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            else -> null
        }
    }

    return signalValue?.let { "${it.toInt()} dBm" }
}

/**
 * Offers of types other than the four listed are dropped. The free and included groups are
 * deduplicated by pid alone, while the SVOD and TVOD groups keep one entry for each pair of pid
 * and subscription type.
 */
internal fun List<ProductProviderBO>.sortByProviderSubscriptionType(): List<ProductProviderBO> {
    val avodProviders = this
        .filter { it.subscriptionType == SubscriptionType.AVOD }
        .sortedBy { it.price }

    val subsSVODProviders = this
        .filter { it.subscriptionType == SubscriptionType.SubsSVOD }
        .sortedBy { it.price }

    val svodProviders = this
        .filter { it.subscriptionType == SubscriptionType.SVOD }
        .sortedBy { it.price }

    val tvodProviders = this
        .filter { it.subscriptionType == SubscriptionType.TVOD }
        .sortedBy { it.price }

    return (avodProviders + subsSVODProviders).distinctBy { it.pid } +
            (svodProviders + tvodProviders).distinctBy { it.pid to it.subscriptionType }
}

fun ChannelsWrapper.toChannelItem(): ChannelItem {
    return ChannelItem(
        id = this.pid(),
        logo = this.logo(),
        isFav = this.isFavoriteChannel(),
        isLocked = this.locked(),
        number = this.number()
    )
}

fun Bundle.toJson(): JSONObject {
    val json = JSONObject()
    val keys = this.keySet()
    for (key in keys) {
        try {
            // Bundle values go in as-is through JSONObject.put. A key whose value put rejects with
            // JSONException is logged and left out, and the remaining keys are still added.
            json.put(key, this[key])
        } catch (e: JSONException) {
            Timber.e(e)
        }
    }
    return json
}

fun String.replaceEndpointOrderByValue(newOrderValue: String): String {
    // Captures "orderBy=<value>" up to the next ampersand, so newOrderValue must be the whole key
    // and value pair.
    val orderByRegex = "(orderBy=[^&]+)&?".toRegex()
    val orderByMatch = orderByRegex.find(this)?.groupValues ?: emptyList()

    // A match has two group values, the whole match and the captured pair. Every occurrence of the
    // captured text is replaced; for example, "a=1&orderBy=date&b=2" becomes
    // "a=1&orderBy=title&b=2". With no match, the new pair is appended after an ampersand.
    return if (orderByMatch.size > 1) {
        val orderBy = orderByMatch[1]
        this.replace(orderBy, newOrderValue)
    } else {
        "$this&$newOrderValue"
    }
}

fun NavigationRow.replaceEndpointOrderByValue(newOrderValue: String): NavigationRow {
    return this.copy(
        endpoint = endpoint.replaceEndpointOrderByValue(newOrderValue)
    )
}

/**
 * Ensures only `1 Fragment presence` within the `container` view passed as `parameter`
 */
fun Fragment.replaceFragment(
    fragment: Fragment,
    @IdRes frameId: Int,
    tag: String? = Fragment::class.java.canonicalName
        ?: Fragment::class.simpleName ?: Fragment::class.java.simpleName,
    addToBackStack: Boolean = false
) {
    // Reordering is allowed so the transaction can be optimised. commitAllowingStateLoss lets the
    // call run after state is saved, at the cost that the change can be lost if the host is
    // recreated. The back stack entry, when requested, is named by the same tag.
    childFragmentManager
        .beginTransaction()
        .setReorderingAllowed(true)
        .replace(
            frameId,
            fragment,
            tag
        )
        .apply {
            if (addToBackStack) addToBackStack(tag)
        }
        .commitAllowingStateLoss()
}

fun Long.roundToNearest(roundingValue: Int): Long {
    val timeValue = this
    val remainder: Long = timeValue % roundingValue.toLong()
    // The remainder is compared with half the rounding value using integer division, so ties round
    // down. With roundingValue 100, 1234 becomes 1200, 1260 becomes 1300 and 1250 becomes 1200. A
    // roundingValue of zero makes the modulo throw ArithmeticException.
    return if (remainder > roundingValue / 2) { // round up
        timeValue + (roundingValue - remainder)
    } else { // round down
        timeValue - remainder
    }
}

fun String.hash(algorithm: String = "SHA-256"): String {
    try {
        val bytes = MessageDigest.getInstance(algorithm).digest(toByteArray())
        // Each digest byte becomes two lowercase hex digits, so SHA-256 yields 64 characters.
        return bytes.fold(String.EMPTY) { str, byte -> str + "%02x".format(byte) }
    } catch (e: Exception) {
        // Any failure, such as an algorithm name MessageDigest does not know, is logged and ends
        // in String.EMPTY.
        Timber.e(e)
    }

    return String.EMPTY
}

fun SchedulesWrapper.getParentalRating(channel: ChannelsWrapper?): PlayerUnlockType {
    // Barker channels, external TIF channels and offline mode without a profile parental level are
    // never locked. A null channel passes through to the rating checks.
    return if (channel?.isBarkerChannel() == true) {
        PlayerUnlockType.NONE
    } else if (channel?.isExternalTIF() == true) {
        PlayerUnlockType.NONE
    } else if (
        AgileApplication.applicationState.isOfflineModeEnabled &&
        PreferencesHelper.profile?.parentalLevel == null
    ) {
        PlayerUnlockType.NONE
    } else {
        when {
            // The order matters: restricted content on a locked channel gives BOTH before the
            // plain LOCKED case, and a blank level is ruled out before the restriction check.
            ParentalRating.checkRestrictedContent(this.parentalLevel()) && channel?.locked() == true -> PlayerUnlockType.BOTH
            channel?.locked() == true -> PlayerUnlockType.LOCKED
            this.parentalLevel().isNullOrBlank() -> PlayerUnlockType.NONE
            ParentalRating.checkRestrictedContent(this.parentalLevel()) -> PlayerUnlockType.RESTRICTED
            else -> PlayerUnlockType.NONE
        }
    }
}

/**
 * Shows the dialog unless it is already added or the manager can no longer commit
 */
private fun FragmentManager.showDialog(dialog: DialogFragment, tag: String) {
    if (
        dialog.isAdded ||
        isDestroyed ||
        isStateSaved
    ) return

    // showNow commits synchronously, which is why the saved-state and destroyed checks above come
    // first.
    dialog.showNow(this, tag)
}

fun FragmentActivity.showDialog(dialog: DialogFragment) {
    supportFragmentManager.showDialog(dialog, dialog.DIALOG_TAG)
}

fun Fragment.showDialog(dialog: DialogFragment) {
    childFragmentManager.showDialog(dialog, dialog.DIALOG_TAG)
}

/**
 * All elements start at once, and the default dispatcher caps concurrency at 100 threads of the IO
 * pool. Results keep input order. Inside coroutineScope, the first failure cancels the other tasks
 * and is rethrown.
 */
suspend fun <A, B> Iterable<A>.parallelMap(
    dispatcher: CoroutineDispatcher = Dispatchers.IO
        .limitedParallelism(100),
    f: suspend (A) -> B
): List<B> {
    return coroutineScope {
        map { async(dispatcher) { f(it) } }.awaitAll()
    }
}

suspend fun <A, B> Iterable<A>.parallelMapIndexed(
    f: suspend (index: Int, value: A) -> B
): List<B> {
    return coroutineScope {
        // The tasks run on the caller's dispatcher, since no dispatcher is passed to async.
        mapIndexed { index, a -> async { f(index, a) } }.awaitAll()
    }
}

val AuthState.authorizationHeader: String?
    get() = this.accessToken?.let { "Bearer $it" }

fun Mutex.unlockMutex() {
    // Unlocking only while the mutex is locked avoids the IllegalStateException that unlock throws
    // on an unlocked mutex.
    if (isLocked) {
        unlock()
    }
}

fun RecyclerView.Adapter<NowAndNextAdapter.NowNextViewHolder>.secureNotifyItemChanged(index: Int) {
    // Any exception from the notify call, such as RecyclerView rejecting a change during layout,
    // is logged instead of crashing the app.
    try {
        notifyItemChanged(index)
    } catch (e: Exception) {
        Timber.e(e, "Recycler view error pagination")
    }
}

fun RecyclerView.Adapter<NowAndNextAdapter.NowNextViewHolder>.secureNotifyItemInserted(index: Int) {
    try {
        notifyItemInserted(index)
    } catch (e: Exception) {
        Timber.e(e, "Recycler view error pagination")
    }
}

fun <T : RecyclerView.ViewHolder> RecyclerView.Adapter<T>.secureNotifyItemRangeChanged(startIndex: Int, endIndex: Int) {
    try {
        // The second argument is passed to notifyItemRangeChanged as its item count.
        notifyItemRangeChanged(startIndex, endIndex)
    } catch (e: Exception) {
        Timber.e(e, "Recycler view error pagination")
    }
}
