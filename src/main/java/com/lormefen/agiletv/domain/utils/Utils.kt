/*
 * Top-level helpers that read shared state from PreferencesHelper (active subscriptions, channels,
 * providers, profile and config) and derive values or decorate content items with it. The channel
 * and provider icon helpers return copies of the items with a logo field filled from the first
 * matching channel or provider. Any item type they do not handle passes through unchanged. Because
 * each call reads PreferencesHelper at call time, results depend on that state having been loaded
 * first.
 */
package com.lormefen.agiletv.domain.utils

import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import java.util.Locale
import java.util.concurrent.TimeUnit

fun isAndroidTVDevice(): Boolean {
    return false
}

fun getUserContentAndPremiumSubscriptions(): SubscriptionAndPremiumBO {
    // Every occurrence of "PV" in each subscription pid and provider pid is rewritten to "TY".
    // Premium subscriptions are passed through untouched.
    val subscriptions =
        PreferencesHelper.getActiveSubscriptions().map { it.replace("PV", "TY") }
    val premiumSubscriptions = PreferencesHelper.getActivePremiumSubscriptions()
    val channels = PreferencesHelper.getProviderPids().map { it.replace("PV", "TY") }
    return SubscriptionAndPremiumBO(premiumSubscriptions, subscriptions, channels)

}

fun getBookmarkInterval(): Long {
    val bookmarkUpdateInterval = PreferencesHelper.agileConfigBO.bookmarkUpdateInterval
    // The config value is in seconds, so 30 becomes 30000 ms. A null value falls back to 15000 ms.
    val bookmarkInterval = bookmarkUpdateInterval?.let {
        TimeUnit.SECONDS.toMillis(
            it.toLong()
        )
    } ?: 15000L
    return bookmarkInterval
}

fun canSwitchToProfile(profileList: List<ProfileBO>?, profileId: String): Boolean {
    // True only when a non-null list holds a profile with exactly this id. A null list gives
    // false.
    return (profileList?.firstOrNull { it.id == profileId }) != null
}

fun getProfileIdOrDefault(): String {
    return PreferencesHelper.getProfile()?.idOrDefault ?: "default"
}

fun checkEpisodePattern(episodeTitle: String): Boolean {
    // Matches a "T" or "E" directly followed by a digit anywhere in the title. "Show T2E5"
    // matches, while "Tea" does not.
    val regexPattern = "(T[0-9]|E[0-9])+"
    val pattern = Regex(regexPattern)
    return pattern.containsMatchIn(episodeTitle)
}

fun isEnableHideKeepWatching(
    navType: NavigationType,
    isEnableHideKeepWatchingHome: Boolean,
    isEnableHideKeepWatchingMyTv: Boolean
): Boolean {
    return when (navType) {
        NavigationType.HOME, NavigationType.ENTRY_POINT -> {
            isEnableHideKeepWatchingHome
        }

        NavigationType.MY_TV -> {
            isEnableHideKeepWatchingMyTv
        }

        else -> true
    }
}

fun findChannel(liveChannelPid: String?): ChannelBO? {
    liveChannelPid ?: return null
    // Pids are compared with the channel prefix stripped from both sides, so prefixed and bare
    // pids match. The raw pid is also compared against metadataId, and the first channel in
    // channelData order wins.
    return PreferencesHelper.channelData.firstOrNull {
        it.pid.removePidPrefix(ContentType.CHANNEL) == liveChannelPid.removePidPrefix(ContentType.CHANNEL) || it.metadataId == liveChannelPid
    }
}

fun addChannelIcon(item: NavigationRowItem): NavigationRowItem {
    var contentItem = item
    val channels = PreferencesHelper.channelData
    contentItem = when {
        item is CatchUpBO -> {
            // CatchUp and PVR items keep any logo they already have and are only filled when it is
            // empty. Live, live-series and program items are always overwritten, with "" when no
            // channel matches.
            item.takeIf { item.channelLogoUrl.isEmpty() }?.copy(
                channelLogoUrl = getChannelLogoForChannelPid(
                    channels,
                    listOf(item.liveChannelPid)
                )
            ) ?: item
        }

        item is LiveBO -> {
            item.copy(channelLogoUrl = getChannelLogoForChannelPid(channels, listOf(item.liveChannelPid)))
        }

        item is LiveSeriesBO -> {
            item.copy(channelLogoUrl = getChannelLogoForChannelPid(channels, item.liveChannelPids.orEmpty()))
        }

        item is ProgramBO -> {
            item.copy(channelLogoUrl = getChannelLogoForChannelPid(channels, item.liveChannelPids.orEmpty()))
        }

        item is PvrBO -> {
            item.takeIf { item.liveChannelLogo.isEmpty() }?.copy(
                liveChannelLogo = getChannelLogoForChannelPid(
                    channels,
                    listOf(item.liveChannelPid)
                )
            ) ?: item
        }

        else -> contentItem
    }
    return contentItem
}

private fun getChannelLogoForChannelPid(
    channels: List<ChannelBO>,
    channelPids: List<String>
): String {
    // Each channel's pid is given the channel prefix before the lookup, so the requested pids must
    // already carry that prefix. The first match in channel order wins, not the first requested
    // pid.
    return channels.firstOrNull { channelPids.contains(it.pid.concatPidPrefix(ContentType.CHANNEL)) }?.coverImageURL.orEmpty()
}

fun addVodProviderIcon(items: List<NavigationRowItem>): List<NavigationRowItem> {
    return items.map { contentItem ->
        when {
            contentItem is MovieBO -> {
                contentItem.copy(
                    providerLogoUrl = findFirstProviderLogo(
                        PreferencesHelper.providers,
                        contentItem.relations?.providerPids.orEmpty()
                    )
                )
            }

            contentItem is SeriesBO -> {
                contentItem.copy(
                    providerLogoUrl = findFirstProviderLogo(
                        PreferencesHelper.providers,
                        contentItem.relations?.providerPids.orEmpty()
                    )
                )
            }

            contentItem is EpisodeBO -> {
                // Non-VOD episodes are returned without a provider logo.
                if (contentItem.isVODContent()) {
                    contentItem.copy(
                        providerLogoUrl = findFirstProviderLogo(
                            PreferencesHelper.providers,
                            contentItem.relations?.providerPids.orEmpty()
                        )
                    )
                } else {
                    contentItem
                }
            }

            else -> contentItem
        }
    }
}

private fun findFirstProviderLogo(
    providers: List<ProviderBO>,
    providerPids: List<String>
): String {
    // Provider list order decides between several matching pids. The icon image is preferred over
    // the logo image unless it is blank, and "" is returned when nothing matches.
    return providers.firstOrNull { provider -> providerPids.any { itPid -> itPid == provider.pid } }?.let { provider ->
        if (provider.iconImage.isNotBlank()) provider.iconImage else provider.logoImage
    } ?: ""
}

fun getLanguageNameOrDefault(languageTag: String, defaultLanguageTitle: String): String {
    // The tag's display name comes from the default locale and is capitalized. When it merely
    // echoes the tag, ignoring case, the tag was not recognised as a language and
    // defaultLanguageTitle is returned instead.
    return (languageTag.let { tag -> Locale(tag).displayName.capitalize(Locale.getDefault()) }
        .takeIf { !it.equals(languageTag, ignoreCase = true) } ?: defaultLanguageTitle)
}

fun <T> getMethodName(clazz: Class<T>): String {
    // This only yields a useful "Outer.method" for classes declared inside a method. Otherwise the
    // missing parts are rendered by the string template as "null".
    return "${clazz.enclosingClass?.simpleName}.${clazz.enclosingMethod?.name}"
}
