/*
 * Builds the Android intents the navigation layer uses to open partner apps, store pages, the
 * uninstaller, recording deletion and Wi-Fi settings. Most builders start from getViewIntent, an
 * ACTION_VIEW intent over a parsed URI, and call isAndroidTVDevice to pick a TV or a phone URL or
 * package. Builders that must reach one specific app pass the view intent through
 * getIntentFromQueryActivities, which pins it to that app or returns null. Each builder only
 * creates an intent; none of them starts an activity.
 */
package com.lormefen.agiletv.presentation.ui.navigation.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.enums.LaunchPoint
import com.lormefen.agiletv.domain.model.enums.TagBreadCrumb
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice

/**
 * Object class to create and get different intents
 */
object IntentBuilder {

    /**
     * Resolves every activity for the intent (MATCH_ALL, not only default ones) and keeps matches
     * in packageName. The passed intent itself is changed and returned. If several activities in
     * the package match, each overwrites the component and the last one wins. If none match, for
     * example because the app is absent, the result is null.
     */
    private fun getIntentFromQueryActivities(
        packageManager: PackageManager,
        packageName: String,
        intent: Intent
    ): Intent? {
        var result: Intent? = null
        packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_ALL
        ).forEach { resolve ->
            val activityInfo = resolve.activityInfo
            if (activityInfo.packageName == packageName) {
                intent.setComponent(
                    ComponentName(
                        packageName,
                        activityInfo.name
                    )
                )
                result = intent
            }
        }
        return result
    }

    /**
     * Every occurrence of the placeholder is replaced, and a URL without it is used unchanged. The
     * intent stays implicit, so the system picks the app that handles it.
     */
    fun getAmazonProviderIntent(item: ProductProviderBO, source: String): Intent {
        // The ingress point, a piece of the deepLink, is replaced by the given source.
        // Note that the ingress point is identified in the url by the string `\$ingressPoint`.
        return getViewIntent(item.completeUrl.replace("\$ingressPoint", source))
    }

    /**
     * Null when this app's own package has no launch entry for the current device type.
     */
    fun getAppLaunchIntent(context: Context): Intent? {
        return getLaunchIntent(context, context.packageName)
    }

    fun getDeleteIntent(packageName: String): Intent {
        // The package: URI names the app the system uninstaller should remove, e.g.
        // "package:com.example.app".
        return Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName"))
    }

    fun getDeleteRecordingIntent(contentId: String): Intent {
        return if (isAndroidTVDevice()) {
            val intent = Intent("intent.action.delete_recording")
            intent.putExtra("contentId", contentId)
            intent
        } else {
            val uri = Uri.Builder()
                .scheme("agiletv")
                .authority("delete")
                .appendPath(contentId)
                .build()

            Intent(Intent.ACTION_VIEW, uri)
        }
    }

    fun getLaunchIntent(context: Context, packageName: String): Intent? {
        // Either lookup returns null when the package is missing or has no launch entry of that
        // kind.
        return if (isAndroidTVDevice()) {
            context.packageManager.getLeanbackLaunchIntentForPackage(packageName)
        } else {
            context.packageManager.getLaunchIntentForPackage(packageName)
        }
    }

    fun getLionsgateProviderIntent(
        packageManager: PackageManager,
        item: ProductProviderBO
    ): Intent? {
        /**
         * The `deepLinkUrl` is used on smartphone and the `completeUrl` is used on TV
         */
        val uriString = if (isAndroidTVDevice()) {
            item.completeUrl
        } else {
            item.deepLinkUrl
        }
        // Null when item.packageName has no activity for the chosen URL, so callers must handle an
        // absent app.
        return getViewIntent(externalLink = uriString)
            .let { intent ->
                getIntentFromQueryActivities(
                    packageManager = packageManager,
                    packageName = item.packageName,
                    intent = intent
                )
            }
    }

    fun getMarketIntent(packageName: String): Intent {
        return getViewIntent(externalLink = "market://details?id=$packageName")
    }

    fun getNetflixIntent(
        source: TagBreadCrumb,
        launchPoint: LaunchPoint? = null,
        editorialDeeplink: String? = null
    ): Intent {
        val intent = Intent()

        /**
         * Basic Netflix deeplink
         * from that we build an URI adding the propers query params
         */
        val baseDeeplink = editorialDeeplink ?: "https://www.netflix.com/browse"

        /**
         * Default source flag, internally called `iid`
         * This is used to track the access from different sources
         */
        val iid = when (launchPoint) {
            // launchPoint is checked first; source decides only when launchPoint is null or
            // another value, and any other source gives an empty iid.
            LaunchPoint.PLAYER_CHANNEL_NUMBER -> "12ab1419"
            LaunchPoint.PLAYER_CHANNEL_SURF -> "fb4fd1e5"
            LaunchPoint.PLAYER_CHANNEL_INFO -> "21e3424f"
            LaunchPoint.EPG -> "6a70ad21"

            else -> {
                when (source) {
                    TagBreadCrumb.HOME_APPS -> "17ae68f5"
                    TagBreadCrumb.APPS_GAMES -> "363b96cb"
                    TagBreadCrumb.BANNERS, TagBreadCrumb.EDITORIAL -> "1bf4533c"
                    else -> String.EMPTY
                }
            }
        }

        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(baseDeeplink)
            .buildUpon()
            .appendQueryParameter("iid", iid)
            .build()
        // setPackage ties the intent to one app per device type, so starting it throws
        // ActivityNotFoundException instead of falling back when that app is absent.
        intent.setPackage(if (isAndroidTVDevice()) "com.netflix.ninja" else "com.netflix.mediaclient")

        return intent
    }

    fun getPlayStoreIntent(packageName: String): Intent {
        return getViewIntent(externalLink = "https://play.google.com/store/apps/details?id=$packageName")
    }

    fun getRakutenProviderIntent(item: ProductProviderBO): Intent {
        val intent = Intent()

        val uri = Uri.parse(item.deepLinkUrl)

        // The class name is packageName followed directly by className, with nothing inserted
        // between them.
        intent.setClassName(item.packageName, item.packageName + item.className)
        // The deep link needs at least two path segments. For example, .../movie/123 gives
        // content_id "123" and type "movie"; with fewer segments, pathSegments[size - 2] throws.
        intent.putExtra("extra.content_id", uri.lastPathSegment)
        intent.putExtra("extra.type", uri.pathSegments[uri.pathSegments.size - 2])

        return intent
    }

    fun getViewIntent(externalLink: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(externalLink))
    }

    fun getYoutubeIntent(packageManager: PackageManager, externalLink: String): Intent? {
        // The phone and TV apps use different package names. The result is null if that package
        // cannot open the link.
        val packageName =
            if (isAndroidTVDevice()) "com.google.android.youtube.tv" else "com.google.android.youtube"
        return getViewIntent(externalLink = externalLink)
            .let {
                getIntentFromQueryActivities(packageManager, packageName, it)
            }
    }

    fun getYoutubeKidsIntent(packageManager: PackageManager, externalLink: String): Intent? {
        val packageName =
            if (isAndroidTVDevice()) "com.google.android.youtube.tvkids" else "com.google.android.apps.youtube.kids"
        // A plain substring replacement done before resolving, so the kids app receives the
        // kids.youtube.com form of the link.
        val adjustedLink = externalLink.replace("www.youtubekids.com", "kids.youtube.com")
        return getViewIntent(adjustedLink)
            .let { intent ->
                getIntentFromQueryActivities(
                    packageManager = packageManager,
                    packageName = packageName,
                    intent = intent
                )
            }
    }

    fun getSystemNetworkIntent(): Intent {
        return Intent(Settings.ACTION_WIFI_SETTINGS)
    }

}
