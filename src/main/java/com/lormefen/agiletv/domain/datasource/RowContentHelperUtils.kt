/*
 * Builds query values, durations and channel lists for content rows. It turns a user's
 * subscriptions and a row's commercial configuration into permission tags, and appends them as one
 * query parameter on a Uri.Builder for the BRAVEHEART and ITAAS back ends.
 * getSubscriptionPremiumParams builds the tag list and joinSubscriptionPremiumParams picks its
 * separator; the fill and static-row helpers chain the two. It also substitutes path placeholders,
 * expands order-by entries, pads recording and catch-up durations with offsets, and filters and
 * reorders the stored channel list.
 */
package com.lormefen.agiletv.domain.datasource

import android.net.Uri
import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.PIPE
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.CommercialTypeBO
import com.lormefen.agiletv.domain.model.OffsetBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.ChannelType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.ItaasSubscriptionContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.getUserContentAndPremiumSubscriptions
import java.util.concurrent.TimeUnit
import kotlin.comparisons.nullsLast

object RowContentHelperUtils {

    /**
     * Builds tags from plain provider and subscription lists, with no commercial configuration;
     * the live-contents tag always comes first. SVOD gives each default entry an _AVOD suffix and
     * each subscription an _SVOD suffix, and TVOD gives each default entry a _TVOD suffix. Any
     * other content type yields only the live-contents tag.
     */
    private fun getSubscriptionParams(
        contentType: ItaasSubscriptionContentType,
        subsList: List<String>,
        defaultList: List<String>
    ): List<String> {
        val subscriptions = mutableListOf("AgileTVLiveContents")
        when (contentType) {
            ItaasSubscriptionContentType.SVOD -> {
                defaultList.forEach { subscriptions.add("${it}_AVOD") }
                subsList.forEach { subscriptions.add("${it}_SVOD") }
            }

            ItaasSubscriptionContentType.TVOD -> {
                defaultList.forEach { subscriptions.add("${it}_TVOD") }
            }

            else -> {}
        }
        return subscriptions
    }

    fun addCatalogToURL(
        catalogName: String,
        path: String,
        urlParams: MutableMap<String, String>
    ): Map<String, String> {
        // Mutates and returns the caller's map. Only the first matching case runs, so a path with
        // "{catalog}" never gets the "new_full_androidtv" key.
        urlParams.apply {
            when {
                path.contains("{catalog}") -> put("{catalog}", catalogName)
                path.contains("new_full_androidtv") -> put("new_full_androidtv", catalogName)
            }
        }
        return urlParams
    }

    fun fillPathWithSubscriptionAndPremiumParams(
        uriBuilder: Uri.Builder,
        backEnd: BackEnd,
        commercialTypes: CommercialTypeBO,
        subsPremium: SubscriptionAndPremiumBO,
        safeMode: Boolean,
        firstParam: Boolean = false
    ): Uri {
        // The list always holds at least the live-contents tag, so for the two matched back ends
        // the parameter is always appended. For other back ends the builder is left untouched but
        // still built.
        val subscriptionPremiumList =
            getSubscriptionPremiumParams(commercialTypes, subsPremium, safeMode)
        when (backEnd) {
            BackEnd.BRAVEHEART, BackEnd.ITAAS -> {
                if (subscriptionPremiumList.isNotEmpty()) {
                    uriBuilder.appendQueryParameter(
                        if (backEnd == BackEnd.ITAAS) {
                            "CA_HasProductPermission"
                        } else {
                            "hasProductPermission"
                        },
                        joinSubscriptionPremiumParams(commercialTypes, subscriptionPremiumList)
                    )
                }
            }

            else -> {
                //do nothing
            }
        }
        return uriBuilder.build()
    }

    fun fillPathWithSubscriptionParams(
        uriBuilder: Uri.Builder,
        backEnd: BackEnd,
        contentType: ItaasSubscriptionContentType,
        subsList: List<String>,
        providerNames: List<String>
    ): Uri {

        // providerNames is used as the default list, so under SVOD providers become _AVOD tags and
        // subscriptions become _SVOD tags. The result is always pipe-joined, whatever the request
        // type.
        val subscriptionList = getSubscriptionParams(contentType, subsList, providerNames)
        when (backEnd) {
            BackEnd.BRAVEHEART, BackEnd.ITAAS -> {
                if (subscriptionList.isNotEmpty()) {
                    uriBuilder.appendQueryParameter(
                        if (backEnd == BackEnd.ITAAS) {
                            "CA_HasProductPermission"
                        } else {
                            "hasProductPermission"
                        },
                        subscriptionList.joinToString(String.PIPE)
                    )
                }
            }

            else -> {
                //do nothing
            }
        }
        return uriBuilder.build()
    }

    fun getDurationWithOffset(item: NavigationRowItem, channel: ChannelBO?) =
        when (item) {
            is PvrBO -> {
                // With a channel, the recording is widened by the channel's offsets, which are
                // converted from seconds to ms and default to 0 when null. Example: start 1000000,
                // end 4600000, begin 60 s, end 120 s gives 4720000 - 940000 = 3780000. Without a
                // channel, the plain end minus start is returned.
                channel?.run {
                    item.endTime + TimeUnit.SECONDS.toMillis((endOffset ?: 0).toLong()) -
                            (item.startTime - TimeUnit.SECONDS.toMillis((beginOffset ?: 0).toLong()))
                } ?: (item.endTime - item.startTime)
            }

            is CatchUpBO -> {
                // Premium catch-up ignores the channel and pads both sides by a fixed 180000.
                // Otherwise the channel's offsets are converted from seconds to ms, and a missing
                // channel or offset counts as 0.
                val offsetBO: OffsetBO = when (item.isPremium()) {
                    true -> OffsetBO(180000, 180000)
                    else -> OffsetBO(
                        TimeUnit.SECONDS.toMillis(channel?.beginOffset?.toLong() ?: 0).toInt(),
                        TimeUnit.SECONDS.toMillis(channel?.endOffset?.toLong() ?: 0).toInt()
                    )
                }
                item.endTime + offsetBO.endOffset - (item.startTime - offsetBO.beginOffset)
            }

            else -> 0L
        }

    fun getOrderByParameter(
        orderByList: List<String>?,
        subscriptions: SubscriptionAndPremiumBO
    ): String? {
        var orderByParam: String? = null
        // A null or empty list gives null. If every entry is dropped, the result is an empty
        // string.
        if (!orderByList.isNullOrEmpty()) {
            val orderByToJoin = mutableListOf<String>()
            orderByList.forEach {
                var orderByItem: String? = it
                // An entry with the placeholder is expanded once per subscription, and the copies
                // are joined with ", ". Example: "{SVOD_INCLUDED} desc" with subscriptions A and B
                // becomes "Is_A_Svod desc, Is_B_Svod desc". With no subscriptions, the entry is
                // dropped.
                if (orderByItem?.contains("{SVOD_INCLUDED}") == true) {
                    orderByItem = if (subscriptions.subscriptions.isNotEmpty()) {
                        subscriptions.subscriptions.map {
                            val svod = ("Is_${it}_Svod")
                            svod.replace(svod, orderByItem!!.replace("{SVOD_INCLUDED}", svod))
                        }.joinToString()
                    } else {
                        null
                    }
                }
                orderByItem?.let { orderByToJoin.add(it) }
            }
            orderByParam = orderByToJoin.joinToString()
        }
        return orderByParam
    }


    fun getStaticRowProviderSubscriptionTags(
        staticRowTag: String,
        staticRowConfigurations: Map<String, CommercialTypeBO>,
    ): String? {
        // An unknown tag gives null. Otherwise the current user's subscriptions are turned into
        // tags with safe mode at its default of false.
        val commercialBO = staticRowConfigurations[staticRowTag]
        return commercialBO?.run {
            joinSubscriptionPremiumParams(
                commercialBO,
                getSubscriptionPremiumParams(
                    commercialBO,
                    getUserContentAndPremiumSubscriptions()
                )
            )
        }

    }

    fun getSubscriptionPremiumParams(
        commercialTypes: CommercialTypeBO,
        subsPremium: SubscriptionAndPremiumBO,
        isSafeMode: Boolean? = false
    ): List<String> {
        val subscriptionPremiumList = mutableListOf("AgileTVLiveContents")
        // A null isSafeMode fails this check, so it behaves like true: only premium tags are
        // added.
        if (isSafeMode == false) {
            commercialTypes.avodContents.forEach {
                if (subsPremium.providerPIDS.contains(it)) {
                    subscriptionPremiumList.add("${it}_AVOD")
                }
            }
            commercialTypes.svodIncludedContents.forEach {
                if (subsPremium.subscriptions.contains(it)) {
                    subscriptionPremiumList.add("${it}_SVOD")
                }
            }
            // This skips any SVOD tag already added from svodIncludedContents, so a pid in both
            // lists appears once. Unlike that list, this one is checked against providerPIDS.
            commercialTypes.svodContents.forEach {
                val subscriptionTag = "${it}_SVOD"
                if (!subscriptionPremiumList.contains(subscriptionTag) && subsPremium.providerPIDS.contains(
                        it
                    )
                ) {
                    subscriptionPremiumList.add(subscriptionTag)
                }
            }
            commercialTypes.tvodContents.forEach {
                if (subsPremium.providerPIDS.contains(it)) {
                    subscriptionPremiumList.add("${it}_TVOD")
                }
            }
        }
        // Premium tags are added even in safe mode, checked against premiumSubscriptions.
        commercialTypes.premiumContents.forEach {
            if (subsPremium.premiumSubscriptions.contains(it)) {
                subscriptionPremiumList.add("${it}_PREMIUM")
            }
        }
        // ONLY suffixes every entry, including the live-contents tag. Example: live tag plus
        // X_AVOD becomes the live tag with _ONLY plus X_AVOD_ONLY.
        if (commercialTypes.requestTypes == CommercialTypeBO.CommercialRequestTypes.ONLY) {
            return subscriptionPremiumList.map { c -> "${c}_ONLY" }.toMutableList()
        }
        return subscriptionPremiumList
    }

    fun joinSubscriptionPremiumParams(
        commercialTypes: CommercialTypeBO,
        subscriptionPremiumList: List<String>
    ): String {
        // Only AND uses a comma; OR, ONLY and any other type use a pipe.
        val separator = when (commercialTypes.requestTypes) {
            CommercialTypeBO.CommercialRequestTypes.OR -> String.PIPE
            CommercialTypeBO.CommercialRequestTypes.AND -> String.COMMA
            else -> String.PIPE
        }
        return subscriptionPremiumList.joinToString(separator)
    }

    fun parseParams(path: String, urlParams: Map<String, String>): String {
        var parsedPath: String = path
        // Substitution runs only when the path has a {word} placeholder or the literal
        // "new_full_androidtv". Each key is checked against the original path, and each
        // replacement is applied to the updated string in map iteration order.
        if ("\\{[A-Za-z0-9_]*\\}".toRegex().containsMatchIn(path) || path.contains("new_full_androidtv")) {
            urlParams.forEach {
                if (path.contains(it.key)) {
                    parsedPath = parsedPath.replace(it.key, it.value)
                }
            }
        }
        return parsedPath
    }

    fun userLiveChannels(): List<ChannelBO> = PreferencesHelper.run {
        // When the profile asks for favourites only, non-favourite channels are dropped. Barker
        // channels and DTT channels without metadata are always dropped.
        val onlyFavChannels = getProfileFavChannels(profile)
        return@run channelData.filter { (!onlyFavChannels || it.isFavorite) }
            .filter { !it.isBarkerChannel() }
            .filterNot { it.channelType() == ChannelType.DTT && !it.hasMetadata }
            .let { sortedChannelList ->
                val topChannelList = PreferencesHelper.topChannels
                if (topChannelList.isNotEmpty()) {
                    // Each top-channel pid maps to its position. Example: top list [B, A] gives B
                    // to 0 and A to 1, so B sorts before A. Channels whose prefixed pid is missing
                    // get null, which nullsLast puts at the end, and the stable sort keeps their
                    // order.
                    val sortedMap = topChannelList.withIndex()
                        .associate { it.value to it.index }
                    // Channels listed as top channels go first in that order, the rest keep their order at the end
                    return@let sortedChannelList.sortedWith(
                        compareBy(nullsLast<Int>()) {
                            sortedMap[it.pid.concatPidPrefix(ContentType.CHANNEL)]
                        }
                    )
                }
                return@let sortedChannelList
            }
    }
}
