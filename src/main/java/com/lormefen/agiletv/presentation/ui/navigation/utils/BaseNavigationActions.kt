/*
 * Routes navigation requests for channels, applications, providers, redirections and assets either
 * to in-app screens or to external apps. Public entry points check an item's fields in a fixed
 * order of precedence. They then call abstract hooks that a subclass implements for in-app
 * destinations, or build intents through IntentBuilder for external ones. External launches go
 * through startIntentCheckingInstallation or openDeepLink, which fall back to launchAppFromMarket
 * when the target cannot be resolved. The held activity starts every intent, and the tag
 * breadcrumb from PreferencesHelper shapes the Netflix and Amazon intents.
 */
package com.lormefen.agiletv.presentation.ui.navigation.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.commons.preferences.PreferencesKeys
import com.lormefen.agiletv.commons.utils.SPACE
import com.lormefen.agiletv.commons.utils.UNDERSCORE
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.RedirectionBO
import com.lormefen.agiletv.domain.model.enums.AmazonContentSource
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LaunchPoint
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.enums.SubsectionRedirection
import com.lormefen.agiletv.domain.model.enums.TagBreadCrumb
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.utils.notifyAssetChange
import timber.log.Timber
import java.util.Locale

/**
 * Subclasses provide the screen-level navigation through the abstract methods at the end, while
 * the shared routing and intent fallbacks stay here.
 */
abstract class BaseNavigationActions(
    val activity: Activity,
) {
    /**
     * Tries the market intent first and falls back to the Play Store intent. The second start is
     * not guarded, so an ActivityNotFoundException from it reaches the caller, where only
     * startProviderIntent and the YouTube methods catch it.
     */
    private fun launchAppFromMarket(packageName: String) {
        try {
            activity.startActivity(IntentBuilder.getMarketIntent(packageName))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(IntentBuilder.getPlayStoreIntent(packageName))
        }
    }

    /**
     * Does nothing for an invalid package name. Otherwise the VIEW intent is restricted to the
     * given package, so the deeplink cannot open in a different app.
     */
    private fun openDeepLink(packageName: String, deeplink: String) {
        if (checkValidPackageName(packageName)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
            intent.setPackage(packageName)
            // When IntentBuilder returns no launch intent for the package, the deeplink is not
            // tried and the market listing opens instead.
            if (IntentBuilder.getLaunchIntent(context = activity, packageName = packageName) != null) {
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    launchAppFromMarket(packageName)
                }
            } else {
                launchAppFromMarket(packageName)
            }
        }
    }

    protected fun checkValidPackageName(packageName: String): Boolean {
        // Requires at least one dot, and each segment must start with a letter followed by
        // letters, digits or underscores. For example "com.example.app" passes, while "myapp" (no
        // dot), "com.1app" (segment starts with a digit) and "com.my-app" (hyphen) fail.
        return packageName.matches("^([A-Za-z]{1}[A-Za-z\\d_]*\\.)+[A-Za-z][A-Za-z\\d_]*$".toRegex())
    }

    /**
     * Precedence is premium pid, then row, subsection, section and finally barker package, and the
     * first non-blank field wins. Returns true when a navigation was started and false when
     * nothing usable was set, letting the caller decide what to do next.
     */
    open fun handleBarkerChannel(
        channel: ChannelsWrapper,
        launchPoint: LaunchPoint,
        fromPlayer: Boolean = false,
    ): Boolean {
        if (!channel.premiumPidRedirection().isNullOrBlank()) {
            // Underscores in the channel name become spaces for the grid title, so "A_B" is shown
            // as "A B".
            channel.premiumPidRedirection()?.let {
                redirectToPremiumGrid(
                    it,
                    channel.name().replace(String.UNDERSCORE, String.SPACE),
                    fromPlayer,
                )
            }
        } else if (!channel.rowRedirection().isNullOrBlank()) {
            redirectToSection(
                SectionRedirection.byValue(channel.sectionRedirection()),
                null,
                channel.rowRedirection(),
            )
        } else if (!channel.subsectionRedirection().isNullOrBlank()) {
            redirectToSection(
                SectionRedirection.byValue(channel.sectionRedirection()),
                SubsectionRedirection.Companion.valueOf(channel.subsectionRedirection()),
                null,
            )
        } else if (!channel.sectionRedirection().isNullOrBlank()) {
            redirectToSection(
                SectionRedirection.byValue(channel.sectionRedirection()),
                null,
                null,
            )
        } else if (!channel.barkerPackage().isNullOrBlank() &&
            channel.barkerPackage() != "com.mitelelite"
        ) {
            // A barker package equal to the excluded literal skips this branch and ends in the
            // false return below.
            openBarkerChannel(channel.barkerPackage(), launchPoint)
        } else {
            return false
        }

        return true
    }

    /**
     * This function is in charge of opening the different types of applications taking into account
     * the type of application and/or its package name or id.
     *
     */
    fun openBarkerChannel(
        name: String?,
        launchPoint: LaunchPoint,
    ) {
        // A null or blank name is ignored. The Netflix branch does not run checkValidPackageName,
        // but other names reach it through openSelectedApp.
        if (!name.isNullOrBlank()) {
            when {
                // The match is a case-insensitive substring, so any name containing "netflix" gets
                // the Netflix intent built from the breadcrumb and launch point.
                name.lowercase().contains("netflix") -> {
                    startIntentCheckingInstallation(
                        IntentBuilder.getNetflixIntent(
                            PreferencesHelper.getTagBreadcrumb(),
                            launchPoint,
                        ),
                        name,
                    )
                }

                else -> {
                    openSelectedApp(name)
                }
            }
        }
    }

    fun openSelectedApp(
        packageName: String,
        editorialDeeplink: String? = null,
    ) {
        // Invalid package names are silently ignored. Netflix receives the optional editorial
        // deeplink in its intent, and every other app gets its plain launch intent.
        if (checkValidPackageName(packageName)) {
            when {
                packageName.lowercase().contains("netflix") -> {
                    startIntentCheckingInstallation(
                        IntentBuilder.getNetflixIntent(
                            PreferencesHelper.getTagBreadcrumb(),
                            editorialDeeplink = editorialDeeplink,
                        ),
                        packageName,
                    )
                }

                else -> {
                    startIntentCheckingInstallation(IntentBuilder.getLaunchIntent(activity, packageName), packageName)
                }
            }
        }
    }

    /**
     * Precedence is embedded asset, then deeplink with package, then package alone. An item with
     * none of these does nothing.
     */
    fun processAppOpening(item: ApplicationBO) {
        if (item.asset != null) {
            item.asset.apply {
                startStaticContentDetail(playbill, idType)
            }
        } else if (item.deeplinkUrl.isNotEmpty() && item.packageName.isNotEmpty()) {
            // Deeplinks into this app's own package are opened in-app instead of through an
            // external intent.
            if (item.packageName == "com.lormefen.agiletv" &&
                item.deeplinkUrl.contains("agiletv://id/")
            ) {
                Uri.parse(item.deeplinkUrl).lastPathSegment?.let { id ->
                    startDetailActivity(
                        id,
                        when {
                            id.startsWith("MOV") ->
                                ContentType.MOVIE
                            id.startsWith("SER") ->
                                ContentType.SERIES
                            else ->
                                ContentType.MOVIE
                        },
                    )
                }
            } else {
                when {
                    // Netflix goes through openSelectedApp so the deeplink is carried as its
                    // editorial deeplink. Other apps get a package-scoped VIEW intent.
                    item.packageName.lowercase(Locale.ROOT).contains("netflix") -> {
                        openSelectedApp(item.packageName, item.deeplinkUrl)
                    }

                    else -> {
                        openDeepLink(item.packageName, item.deeplinkUrl)
                    }
                }
            }
        } else if (item.packageName.isNotEmpty()) {
            openSelectedApp(item.packageName)
        }
    }

    /**
     * Both a null intent and an intent that no installed activity can handle lead to the market
     * listing for the package.
     */
    protected fun startIntentCheckingInstallation(
        intent: Intent?,
        packageName: String,
    ) {
        if (intent != null) {
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                launchAppFromMarket(packageName)
            }
        } else {
            launchAppFromMarket(packageName)
        }
    }

    /**
     * The intent builder is chosen by exact package name, and unknown packages return without
     * launching anything. Any exception, including one from the market fallback, is only logged.
     */
    fun startProviderIntent(item: ProductProviderBO) {
        try {
            val intent =
                when (item.packageName) {
                    "com.starz.starzplay.android.stb",
                    "com.starz.starzplay.android",
                    -> {
                        IntentBuilder.getLionsgateProviderIntent(activity.packageManager, item)
                    }

                    "com.amazon.amazonvideo.livingroom" -> {
                        // The Amazon content source follows the breadcrumb. Recommendations and
                        // similar map to RECOMMENDATIONS, either search maps to SEARCH, and
                        // anything else maps to EDITORIAL.
                        val source =
                            when (PreferencesHelper.getTagBreadcrumb()) {
                                TagBreadCrumb.RECOMMENDATIONS,
                                TagBreadCrumb.SIMILAR,
                                -> AmazonContentSource.RECOMMENDATIONS
                                TagBreadCrumb.SEARCH, TagBreadCrumb.SYSTEM_SEARCH -> AmazonContentSource.SEARCH
                                else -> AmazonContentSource.EDITORIAL
                            }

                        IntentBuilder.getAmazonProviderIntent(item, source.value)
                    }

                    "tv.wuaki",
                    "tv.wuaki.apptv",
                    -> {
                        // The reminder shows at most once: while the subscription flag is on and
                        // the stored flag is still true, the reminder opens instead of the
                        // provider.
                        if (AppConfiguration.rakutenSuscription &&
                            Preferences.read(PreferencesKeys.RAKUTEN_LOGIN_REMINDER, true)
                        ) {
                            startRakutenReminderActivity(item)
                            // The flag is cleared only after the reminder starts, so an exception
                            // from startRakutenReminderActivity leaves it true for the next call.
                            // With the default empty hook, the flag is still cleared, yet nothing
                            // opens on that call.
                            Preferences.write(PreferencesKeys.RAKUTEN_LOGIN_REMINDER, false)
                            return
                        } else {
                            IntentBuilder.getRakutenProviderIntent(item)
                        }
                    }
                    else -> {
                        return
                    }
                }
            startIntentCheckingInstallation(intent, item.packageName)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun startMainActivity() {
        activity.startActivity(MainActivity.newIntent(activity))
    }

    /**
     * Precedence is live channel, premium grid, row, subsection and finally section alone. The
     * premium grid is always opened as not coming from the player, with the redirection title as
     * its title.
     */
    fun startRedirection(redirectionItem: RedirectionBO) {
        if (redirectionItem.channelPid.isNotEmpty()) {
            startLiveChannel(redirectionItem.channelPid)
        } else if (redirectionItem.premiumPid.isNotEmpty()) {
            redirectToPremiumGrid(
                redirectionItem.premiumPid,
                redirectionItem.title,
                false,
            )
        } else if (redirectionItem.rowRedirection.isNotEmpty()) {
            redirectToSection(redirectionItem.sectionRedirection, null, redirectionItem.rowRedirection)
        } else if (redirectionItem.subsectionRedirection != SubsectionRedirection.NONE) {
            redirectToSection(redirectionItem.sectionRedirection, redirectionItem.subsectionRedirection, null)
        } else {
            redirectToSection(redirectionItem.sectionRedirection, null, null)
        }
    }

    fun startStaticContentDetail(
        pid: String,
        isCatchup: Boolean,
    ) {
        // The first matching prefix wins, so LIVE is tested before LIVESERIES and LIVEPROGRAM. A
        // pid matching none of the prefixes opens as MOVIE.
        when {
            pid.startsWith(ContentType.LIVE.pid) -> {
                startDetailActivity(
                    pid,
                    when {
                        // A live pid flagged as catchup opens as CATCHUP instead of LIVE.
                        isCatchup -> ContentType.CATCHUP
                        else -> ContentType.LIVE
                    },
                )
            }

            pid.startsWith(ContentType.LIVESERIES.pid) -> {
                startDetailActivity(pid, ContentType.LIVESERIES)
            }

            pid.startsWith(ContentType.LIVEPROGRAM.pid) -> {
                startDetailActivity(pid, ContentType.LIVEPROGRAM)
            }

            pid.startsWith(ContentType.SERIES.pid) -> {
                startDetailActivity(pid, ContentType.SERIES)
            }

            else -> {
                startDetailActivity(pid, ContentType.MOVIE)
            }
        }
    }

    /**
     * The default does nothing, and subclasses override it to show the reminder screen.
     */
    open fun startRakutenReminderActivity(item: ProductProviderBO) {}

    /**
     * This is a function to start a Youtube intent the Youtube app starts currently.
     */
    fun startYoutubeContent(externalLink: String) {
        // The keep-watching asset rows are notified before the launch is attempted, so the
        // notification happens even if opening YouTube fails.
        activity.notifyAssetChange(
            BaseReceiverType.ASSETS,
            arrayListOf(RowSubtype.KEEP_WATCHING),
        )
        try {
            val intent = IntentBuilder.getYoutubeIntent(activity.packageManager, externalLink)
            if (intent != null) {
                activity.startActivity(intent)
            } else {
                // When IntentBuilder returns no intent, the market listing is picked by device
                // type: the TV package on Android TV and the mobile package otherwise.
                launchAppFromMarket(
                    if (isAndroidTVDevice()) {
                        "com.google.android.youtube.tv"
                    } else {
                        "com.google.android.youtube"
                    },
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * This is a function opens Youtube Kids.
     */
    fun startYoutubeKidsContent(externalLink: String) {
        // This follows the same order as startYoutubeContent: notify the keep-watching rows, try
        // the Kids intent, then fall back to the store listing matching the device type.
        activity.notifyAssetChange(BaseReceiverType.ASSETS, arrayListOf(RowSubtype.KEEP_WATCHING))
        try {
            val intent = IntentBuilder.getYoutubeKidsIntent(activity.packageManager, externalLink)
            if (intent != null) {
                activity.startActivity(intent)
            } else {
                launchAppFromMarket(
                    if (isAndroidTVDevice()) {
                        "com.google.android.youtube.tvkids"
                    } else {
                        "com.google.android.apps.youtube.kids"
                    },
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Opens a mosaic grid described by the given parameters. fromPlayer marks calls made while
     * playback is shown.
     */
    abstract fun openGrid(
        mosaicParams: MosaicParams,
        fromPlayer: Boolean = false,
    )

    /**
     * Called with the channel name or redirection title as premiumTitle.
     */
    abstract fun redirectToPremiumGrid(
        premiumPid: String,
        premiumTitle: String,
        fromPlayer: Boolean = false,
    )

    /**
     * At most one of the subsection or row is passed by the callers in this class, and both null
     * means the section itself.
     */
    abstract fun redirectToSection(
        sectionRedirection: SectionRedirection,
        subsectionRedirection: SubsectionRedirection? = null,
        rowRedirectionPid: String? = null,
    )

    /**
     * The target of every in-app detail opening here, with the content type already resolved from
     * the id prefix.
     */
    abstract fun startDetailActivity(
        id: String,
        contentType: ContentType,
    )

    abstract fun startLiveChannel(liveChannelPid: String)

    /**
     * This overload takes the asset type as a string, unlike the Boolean catchup overload above.
     */
    abstract fun startStaticContentDetail(
        assetId: String,
        assetType: String,
    )

    companion object
}
