/*
 * Gathers TV inputs and their channels from the Android TV framework and merges them into the
 * app's channel list. getTvInputs picks the inputs. getTvChannelsForInput queries the TvContract
 * provider for one input, but only once the EPG permission is granted. getTvChannels joins the
 * channels of all inputs, removes blocked names and sorts the result. mergeWithDTTChannels appends
 * only the channels that no app channel already claims through its dttName, then renumbers them.
 * Matching compares a framework channel's name, after parseDttName and lowercasing, with the
 * ';'-separated entries of a wrapper's parsed dttName.
 */
package com.lormefen.agiletv.utils.tv

import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteException
import android.media.tv.TvContract
import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager
import androidx.core.content.ContextCompat
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY_GSON
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.utils.parseDttName
import timber.log.Timber

object TvUtil {

    private val ONLY_LIVE_CHANNEL_LIST = listOf(
        "com.haystack.android/.tv.livechannel.LiveChannelInputService",
        "com.google.android.videos/.tv.usecase.tvinput.playback.TvInputService"
    )

    /**
     * Each entry is compiled as a regex in getTvChannels and matched anywhere in a channel name,
     * so "La 1" also drops a channel named "La 1 HD".
     */
    private val REMOVE_CHANNELS = listOf(
        "La 1",
        "La 2",
        "antena3",
        "Cuatro",
        "Telecinco",
        "laSexta",
        "Clan",
        "tdp",
        "TRECE",
        "Telemadrid",
        "DATA",
        "TEST",
        "CanalSur",
        "TVG",
        "TVG2",
        "7_CYLTV",
        "TV3",
        "CMM TV",
        "Barça TV",
        "TV Canaria",
        "7RM",
        "A Punt",
        "Aragón TV",
        "ETB1",
        "ETB2",
        "IB3",
        "Navarra Televisión",
        "TVR",
        "TESDT",
        "Be Mad",
        "24h",
        "LA OTRA"
    )

    /**
     * Input ids left out of getTvInputs even when they are visible and offer a setup intent.
     */
    private val hideInputs: List<String> = listOf(
        "com.antena3.atresplayer.tv/.live.RichTvInputService",
        "tv.accedo.mitele_xdk/com.dotscreen.tvinput.TvInputService"
    )

    /**
     * getTvChannelsForInput returns an empty list unless this permission is granted.
     */
    fun checkTvPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            "com.android.providers.tv.permission.ACCESS_ALL_EPG_DATA"
        ) == PackageManager.PERMISSION_GRANTED

    fun getTvInputs(context: Context): List<TvInput> {
        // The as? cast yields null when the service is not a TvInputManager, and the input list is
        // then empty.
        val tvInputManager = context.getSystemService(Context.TV_INPUT_SERVICE) as? TvInputManager
        val tvInputList: List<TvInputInfo> = tvInputManager?.tvInputList ?: emptyList()
        val inputResult = tvInputList
            .filter {
                // An input is kept only if it is not in hideInputs, the user has not hidden it,
                // and it can supply a setup intent.
                !hideInputs.contains(it.id) && !it.isHidden(context) && it.createSetupIntent() != null
            }
        return inputResult.map {
            TvInput(
                id = it.id,
                label =
                if (it.id == "") {
                    context.getString(R.string.settings_dtt_channels)
                } else {
                    it.loadLabel(context).toString()
                }
            )
        }.sortedWith { o1, o2 -> if (o1.id == "") -1 else if (o2.id == "") 1 else o1.label.compareTo(o2.label) }
    }

    fun findMatchingDTTChannel(
        context: Context,
        channel: ChannelsWrapper?
    ): TvChannel? {
        // Queries the provider directly for the input whose id is empty.
        val tvChannels = getTvChannelsForInput(context, "")
        return findMatchingDTTChannelInList(tvChannels, channel)
    }

    fun findMatchingDTTChannelInList(
        tvChannels: List<TvChannel>,
        channel: ChannelsWrapper?
    ): TvChannel? {
        // Returns the first channel in list order whose parsed, lowercased name equals one of the
        // ';'-separated parsed dttName entries; a null wrapper or a null dttName gives null.
        channel?.dttName()?.let { dttName ->
            tvChannels.forEach { tvChannel ->
                val names = dttName.parseDttName().split(";")
                if (names.contains(tvChannel.name.parseDttName().lowercase())) {
                    return tvChannel
                }
            }
        }
        return null
    }

    fun mergeWithDTTChannels(
        context: Context,
        channels: List<ChannelsWrapper>,
        tdtChannels: List<TvChannel>
    ): List<ChannelsWrapper> {
        // tdtChannels stands in for the empty-id input here, so that input is not queried again.
        val tvChannels = getTvChannels(context, tdtChannels)
        // Every dttName of every app channel is flattened into one list, so any app channel can
        // exclude a framework channel.
        val dttNames = channels
            .mapNotNull { it.dttName()?.parseDttName()?.split(";") }
            .flatten()
        val filterTdtChannels = tvChannels
            .filter { tvChannel ->
                !dttNames.contains(tvChannel.name.parseDttName().lowercase())
            }
        // App channels keep their order and come first. setChannelNumbers rewrites number on the
        // appended TvChannel objects themselves.
        return channels + setChannelNumbers(filterTdtChannels)
    }

    fun getTvChannelsForInput(context: Context, tvInputId: String): List<TvChannel> {
        return arrayListOf<TvChannel>().apply {
            if (checkTvPermission(context)) {
                TvContract.buildChannelsUriForInput(tvInputId).let { channelsUri ->
                    context.contentResolver.query(
                        channelsUri,
                        TvQueryValues.CHANNELS_PROJECTION,
                        "service_type = ?",
                        arrayOf("SERVICE_TYPE_AUDIO_VIDEO"),
                        null
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {
                            // Column indices follow the order of TvQueryValues.CHANNELS_PROJECTION
                            try {
                                // Each row sits in its own try, so one bad row is logged and
                                // skipped without ending the loop.
                                val channelId = cursor.getLong(0)
                                // A null or unreadable description falls back to
                                // String.EMPTY_GSON.
                                val description =
                                    try {
                                        (if (cursor.isNull(1)) null else cursor.getString(1))
                                            ?: String.EMPTY_GSON
                                    } catch (e: SQLiteException) {
                                        String.EMPTY_GSON
                                    }
                                TvChannel(
                                    channelId,
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    cursor.getString(7),
                                    TvChannelType.valueOf(
                                        if (cursor.isNull(8)) null else cursor.getString(8)
                                    ),
                                    cursor.getInt(9) == 1,
                                    cursor.getInt(10) == 1,
                                    cursor.getInt(11) == 1,
                                    TvContract.buildChannelLogoUri(channelId).toString(),
                                    description,
                                    TvContract.Channels.getVideoResolution(
                                        if (cursor.isNull(12)) null else cursor.getString(12)
                                    )
                                )
                            } catch (e: Exception) {
                                // The null result is dropped by ?.apply, so failed rows never
                                // reach the list.
                                Timber.e(e)
                                null
                            }?.apply { add(this) }
                        }
                    }
                }
            }
        }
    }

    fun getTvChannels(context: Context, tdtChannels: List<TvChannel>): List<TvChannel> {
        val allChannels = getTvInputs(context)
            .map {
                // The empty-id input uses the caller's tdtChannels instead of a provider query.
                if (it.id == "") {
                    tdtChannels
                } else {
                    getTvChannelsForInput(context, it.id)
                }
            }
            .flatten()
            .filter {
                // Blank names are dropped. The blocked patterns are recompiled for every channel.
                it.name.isNotBlank() &&
                        !REMOVE_CHANNELS.map { rc -> Regex(rc) }.any { rc -> rc.containsMatchIn(it.name) }
            }
            .toMutableList()
        // Ordering rules: channels with an empty inputId come first, then the order is by inputId,
        // then by serviceType. Within those, numeric numbers come before non-numeric ones in
        // ascending value, e.g. "2" before "10", and "5" before "5-1". Non-numeric numbers compare
        // as strings.
        allChannels.sortWith { o1, o2 ->
            if (o1.inputId != o2.inputId) {
                when {
                    o1.inputId == "" -> -1
                    o2.inputId == "" -> 1
                    else -> o1.inputId.compareTo(o2.inputId)
                }
            } else {
                if (o1.serviceType != o2.serviceType) {
                    o1.serviceType.compareTo(o2.serviceType)
                } else {
                    val n1 = o1.number.toIntOrNull()
                    val n2 = o2.number.toIntOrNull()
                    when {
                        n1 != null && n2 != null -> n1.compareTo(n2)
                        n1 != null -> -1
                        n2 != null -> 1
                        else -> o1.number.compareTo(o2.number)
                    }
                }
            }
        }
        return allChannels
    }

    // DTT channels are numbered from 901, channels of other inputs from 1000 onwards
    private fun setChannelNumbers(tvChannels: List<TvChannel>): List<TvChannel> {
        // lastLiveChannel is set once, at the first non-empty-input channel, to the index just
        // before it. It is then the position of the last DTT channel, or -1 when no DTT channel
        // comes first.
        var lastLiveChannel = -1
        var dttOffset = 0

        tvChannels.forEachIndexed { index, tvChannel ->
            if (tvChannel.inputId == "") {
                // Example: DTT channels at indices 0..2 become 901, 902 and 903.
                dttOffset = index + 901
                tvChannel.number = dttOffset.toString()
            } else {
                if (lastLiveChannel == -1) {
                    // At the first non-DTT channel, index 3, this gives 2, so that channel becomes
                    // 1000 + (3 - 2) = 1001 and index 4 becomes 1002.
                    lastLiveChannel = index - 1
                }
                if (lastLiveChannel > -1) {
                    dttOffset =
                        if (tvChannels[lastLiveChannel].number.toInt() < 1000) {
                            1000 + (index - lastLiveChannel)
                        } else {
                            index + 1001
                        }
                    tvChannel.number = dttOffset.toString()
                } else {
                    // Reached only when a non-DTT channel is at index 0, which gets 1001. The next
                    // one sets lastLiveChannel to 0 and, since 1001 is not below 1000, gets index
                    // + 1001.
                    dttOffset = index + 1001
                    tvChannel.number = dttOffset.toString()
                }
            }
        }

        return tvChannels
    }
}
