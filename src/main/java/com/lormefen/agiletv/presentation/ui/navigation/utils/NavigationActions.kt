/*
 * Turns user actions from screens and rows into Jetpack Navigation moves, activity launches or
 * cast playback. NavigationActions wraps an Activity and an optional NavController, and most
 * methods build a generated directions object and hand it to navigateSafely. Playback goes through
 * startMedia, which first tries the cast session through startChromecast and only then opens the
 * player destination. Detail and player flows use two back-stack helpers, which pop a contiguous
 * run of detail or player screens. Shared data such as the channel list and the onboarding flag is
 * read from PreferencesHelper and PreferencesMobile, not kept in this class.
 */
package com.lormefen.agiletv.presentation.ui.navigation.utils

import android.app.Activity
import android.content.Context
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import com.lormefen.agiletv.NavGraphMainDirections
import com.lormefen.agiletv.NavGraphNavigationDirections
import com.lormefen.agiletv.NavGraphSettingsDirections
import com.lormefen.agiletv.R
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.CommercialTypeBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SectionBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LaunchPoint
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.enums.SubsectionRedirection
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.domain.utils.toNavigationSection
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.common.DetailAction
import com.lormefen.agiletv.presentation.ui.detail.view.DetailContentFragmentArgs
import com.lormefen.agiletv.presentation.ui.detail.view.DetailRowContentItemParams
import com.lormefen.agiletv.presentation.ui.detail.view.DetailRowContentParams
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import com.lormefen.agiletv.presentation.ui.dialog.view.BottomSheetDialogDirections
import com.lormefen.agiletv.presentation.ui.login.view.LoginActivity
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.presentation.ui.onboarding.view.OnboardingPagerActivity
import com.lormefen.agiletv.presentation.ui.player.view.PlayerContentParams
import com.lormefen.agiletv.presentation.ui.player.view.PlayerFragmentDirections
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsItem
import com.lormefen.agiletv.presentation.ui.profile.view.HomeSettingsFragmentDirections
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileCreateFragmentDirections
import com.lormefen.agiletv.presentation.ui.profile.view.SettingsFragmentDirections
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.lormefen.agiletv.utils.navigateSafely
import com.lormefen.agiletv.utils.notifyAssetChange
import com.lormefen.agiletv.utils.popUntilNavStackEntry

/**
 * navController may be null, and then every navigation call here does nothing, except startMedia
 * and clearPlayerBackStack, which fall back to the controller of a MainActivity host.
 */
class NavigationActions(activity: Activity, private val navController: NavController?) :
    BaseNavigationActions(activity) {
    /**
     * Supplied by the injectChromecastUtils delegate and used only by startChromecast, so
     * startMedia's cast check depends on it.
     */
    private val chromecastUtils: ChromecastUtils by injectChromecastUtils()

    fun popBackStack() {
        navController?.popBackStack()
    }

    /**
     * Opens the animated navigation destination in PVR mode with the given recording as its
     * argument; startCustomContent uses it for periodic (scheduled) recordings.
     */
    private fun openRecordingsFragment(navigation: PvrBO) {
        val directions =
            NavGraphMainDirections.actionGlobalAnimatedNavigationDest(NavigationType.PVR, navigation, null)
        navController?.navigateSafely(directions)
    }


    /**
     * Maps a DetailAction to a destination. The mosaic cases need mosaicParams and the PVR list
     * case uses pvr, so a call with the wrong argument missing quietly navigates nowhere.
     */
    private fun startDetailMore(
        action: DetailAction,
        mosaicParams: MosaicParams? = null,
        pvr: PvrBO? = null
    ) {
        // CAST_GRID and TOPIC both lead to the mosaic destination and differ only in the caller's
        // params; a null result means that no navigation happens.
        val navDirections = when (action) {
            DetailAction.CAST_GRID -> {
                if (mosaicParams == null) {
                    null
                } else {
                    NavGraphMainDirections.actionGlobalMosaicDest(
                        mosaicParams
                    )
                }
            }

            DetailAction.TOPIC -> {
                if (mosaicParams == null) {
                    null
                } else {
                    NavGraphMainDirections.actionGlobalMosaicDest(
                        mosaicParams
                    )
                }
            }

            // pvr may be null here; it is passed as the navigation argument unchanged.
            DetailAction.PVR_LIST -> {
                NavGraphMainDirections.bottomMenuHomeInput(
                    NavigationType.PVR,
                    navigation = pvr
                )
            }

            DetailAction.None -> {
                null
            }
        }

        // Covers both a null direction (None or missing params) and a missing controller.
        navDirections?.let {
            navController?.navigateSafely(it)
        }
    }

    //Delete Recording
    fun launchDeleteRecordingPopup(contentId: String) {
        // Delete confirmation is a separate activity built by IntentBuilder, not a navigation
        // destination, so it works even when navController is null.
        activity.startActivity(IntentBuilder.getDeleteRecordingIntent(contentId))
    }

    fun openProfilesSelector() {
        val directions = NavGraphNavigationDirections.actionGlobalProfilesSelectorDest()
        navController?.navigateSafely(directions)
    }

    /**
     * selectedPid is passed through unchanged as the argument of the tabs selector destination.
     */
    fun openTabsSelectorFragment(selectedPid: String) {
        val directions = NavGraphNavigationDirections.actionGlobalTabsSelectorDest(selectedPid)
        navController?.navigateSafely(directions)
    }

    /**
     * profileId may be null; the settings destination receives it as it is, along with the
     * settings type.
     */
    fun openSettingsFragment(settingsType: SettingsItem, profileId: String?) {
        val directions =
            NavGraphSettingsDirections.actionGlobalSettingsDest(settingsType, profileId)
        navController?.navigateSafely(directions)
    }

    /**
     * Opens the bottom-menu home destination for a section type, with both optional arguments set
     * to null.
     */
    fun openNavigationFragment(type: NavigationType) {
        val directions = NavGraphMainDirections.bottomMenuHomeInput(
            type, null, null
        )
        navController?.navigateSafely(directions)
    }

    /**
     * If a cast session is connected, the item plays there and no local player opens. Otherwise
     * the player opens only when the item yields a content id or a channel id.
     */
    fun startMedia(item: NavigationRowItem, popUpToHome: Boolean = false) {
        // startChromecast returns the connection state, and with an item it has already started
        // the cast stream by the time this returns true.
        if (startChromecast(item = item)) {
            return
        }

        // The channel id is filled only for ChannelBO and LiveBO, so VOD or recording items are
        // identified by content id alone. A missing recording status becomes UNKNOWN.
        val playerContentParams = PlayerContentParams(
            pChannelId = if (item is ChannelBO || item is LiveBO) item.liveChannelPid() else null,
            pMediaId = item.playbackMediaId,
            pContentId = item.playbackContentId,
            pContentType = item.playbackContentType,
            pIsRecording = item.isRecordingContent(),
            pRecordingStatus = item.playbackRecordingStatus ?: AgileRecordingStatus.UNKNOWN,
            pAlternativeContentId = item.playbackAlternativeContentId,
            pChannelImage = item.coverImageURL
        )

        // Example: a ChannelBO with a blank playbackContentId still plays through its channel pid,
        // while an item with both values blank or null is ignored.
        if (!playerContentParams.pContentId.isNullOrBlank() || !playerContentParams.pChannelId.isNullOrBlank()) {
            val navDirections =
                NavGraphMainDirections.bottomMenuLiveInput(
                    playerContentParams
                )
            // Shadows the field so that a NavigationActions built without a controller can still
            // open the player through MainActivity.
            val navController = navController ?: (activity as? MainActivity)?.navController
            navController?.navigateSafely(
                navDirections,
                if (popUpToHome) {
                    // With popUpToHome, everything above navigation_dest is popped, keeping that
                    // destination, and single-top avoids stacking a second copy of the player.
                    NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(R.id.navigation_dest, false)
                        .build()
                } else null
            )
        }
    }

    /**
     * The artist is shown as a cast grid in the mosaic screen, through startDetailMore.
     */
    fun startArtistContent(item: ArtistBO) {
        val params: MosaicParams = item.toMosaicParams()
        startDetailMore(DetailAction.CAST_GRID, mosaicParams = params)
    }

    override fun redirectToSection(
        sectionRedirection: SectionRedirection,
        subsectionRedirection: SubsectionRedirection?,
        rowRedirectionPid: String?
    ) {
        when (sectionRedirection) {
            SectionRedirection.HOME,
            SectionRedirection.MY_TV,
            SectionRedirection.APPS_GAMES,
            SectionRedirection.KIDS,
            SectionRedirection.GRID -> {}

            SectionRedirection.SEARCH -> {}
            else -> {}
        }
    }


    /**
     * Builds a mosaic request for one premium provider: a PREMIUM_PROVIDERS row carrying a fixed
     * list of commercial type codes and backend ITAAS. The itemId joins the PREMIUM_PROVIDER type
     * pid, an underscore and premiumPid. For example, premiumPid 42 gives the type pid followed by
     * "_42".
     */
    override fun redirectToPremiumGrid(premiumPid: String, premiumTitle: String, fromPlayer: Boolean) {
        val commercialType = CommercialTypeBO(
            premiumContents = listOf(
                "TY_AXN_NOW",
                "TY_DISNEYCHANNEL_VOD",
                "TY_DSJ_VOD",
                "TY_FOX_VOD",
                "TY_NGEO_VOD",
                "TY_VIAJAR_VOD"
            )
        )

        // Rows preconfiguradas para el Mosaic para agrupar por proveedores
        val navigationRow = NavigationRow(
            rowType = RowType.PREMIUM_PROVIDERS,
            title = premiumTitle,
            catalogueItems = 0,
            scaleFactor = 0.556F,
            commercialTypes = commercialType,
            backend = BackEnd.ITAAS
        )

        // Params para agrupar los programas utilizando el mosaic
        val params = MosaicParams(
            navType = NavigationType.NONE,
            navRow = navigationRow,
            itemId = ContentType.PREMIUM_PROVIDER.pid + "_" + premiumPid,
            isContentByPidGrid = true
        )

        // The grid lists the contents of this premium provider pid.
        // The rows are grouped by the fixed provider list above.
        openGrid(params, fromPlayer)
    }

    /**
     * Entry point for every mosaic screen here, used by the premium grid, section grids and the
     * base class.
     */
    override fun openGrid(mosaicParams: MosaicParams, fromPlayer: Boolean) {
        // Coming from the player, picture-in-picture is enabled on MainActivity before leaving, so
        // playback can continue in a small window. Hosts other than MainActivity skip this.
        if (fromPlayer) {
            getMainActivity()?.setPipModeEnabled(true)
        }
        val navDirections = NavGraphMainDirections.actionGlobalMosaicDest(mosaicParams)
        navController?.navigateSafely(navDirections)
    }

    override fun startDetailActivity(id: String, contentType: ContentType) {
        startDetailContent(id, contentType)
    }

    override fun startStaticContentDetail(assetId: String, assetType: String) {
        startDetailContent(id = assetId, assetType = assetType)
    }

    /**
     * Opens a custom content item: recordings go to their list, detail or player,
     * anything else is played.
     */
    fun startCustomContent(type: NavigationType, item: NavigationRowItem) {
        // Keep-watching rows are told about an asset change before any navigation, whatever the
        // item type.
        activity.notifyAssetChange(BaseReceiverType.ASSETS, arrayListOf(RowSubtype.KEEP_WATCHING))
        // Decision order for recordings: periodic goes to the recordings list. Recorded goes to
        // the player, or to the detail for the matched special channel. Not yet recorded goes to
        // the detail with its recording status.
        if (item is PvrBO) {
            if (item.isPeriodic) { //If item is programmed
                openRecordingsFragment(item)
            } else { //If item is recorded or not
                if (item.isRecorded) {
                    // A channel matches if its pid equals the recording's channel pid once the
                    // CHANNEL prefix is stripped from both, or if its metadataId equals the raw
                    // channel pid. With no match, the recording is played.
                    val channel = PreferencesHelper.channelData.firstOrNull {
                        it.pid.removePidPrefix(ContentType.CHANNEL) == item.liveChannelPid.removePidPrefix(ContentType.CHANNEL) ||
                                it.metadataId == item.liveChannelPid
                    }
                    // recordings of this barker channel open the detail instead of the player
                    if (channel != null && channel.barkerPackage() == "com.mitelelite") {
                        // Only a matched channel whose barker package equals the fixed package
                        // string is diverted here.
                        startDetailContent(
                            id = item.pid,
                            contentType = item.contentType,
                            recordingStatus = item.recordingStatus
                        )
                    } else {
                        startMedia(item)
                    }
                } else {
                    startDetailContent(
                        id = item.pid,
                        contentType = item.contentType,
                        recordingStatus = item.recordingStatus
                    )
                }
            }
        } else startMedia(item)
    }

    /**
     * Unlike the recording lookup, this needs an exact pid match with no prefix stripping. An
     * unknown pid does nothing.
     */
    override fun startLiveChannel(liveChannelPid: String) {
        val channel = PreferencesHelper.channelData.firstOrNull { it.pid == liveChannelPid }
        if (channel != null) {
            this.startMedia(channel)
        }
    }

    /**
     * A device that has completed onboarding skips it and goes to startMainActivity from the base
     * class.
     */
    fun startOnboardingActivity() {
        if (PreferencesMobile.onboardingDone) {
            startMainActivity()
        } else {
            activity.startActivity(OnboardingPagerActivity.newIntent(activity))
        }
    }

    fun startLoginActivity() {
        activity.startActivity(LoginActivity.newIntent(activity))
    }

    /**
     * Opens the PVR list view for this recording through startDetailMore.
     */
    fun startRecordingList(item: PvrBO) {
        startDetailMore(DetailAction.PVR_LIST, pvr = item)
    }

    /**
     * GRID sections open the mosaic only when toMosaicParams returns params. The HOME, MY_TV,
     * APPS_GAMES and KIDS sections switch the bottom-menu section. SEARCH and anything else do
     * nothing.
     */
    fun startSectionContent(item: SectionBO, navigationType: NavigationType, row: NavigationRow) {
        when (item.sectionRedirection) {
            SectionRedirection.GRID -> {
                item.toMosaicParams(row, navigationType)?.let { params ->
                    openGrid(params)
                }
            }

            SectionRedirection.HOME,
            SectionRedirection.MY_TV,
            SectionRedirection.APPS_GAMES,
            SectionRedirection.KIDS -> {
                // Converts the redirection to the matching NavigationType for the bottom-menu home
                // destination.
                openNavigationFragment(item.sectionRedirection.toNavigationSection())
            }

            SectionRedirection.SEARCH -> {}
            else -> {}
        }
    }

    /**
     * Returns true when the channel was handled here, so the base class logic runs only for
     * channels without a pid redirection.
     */
    override fun handleBarkerChannel(
        channel: ChannelsWrapper,
        launchPoint: LaunchPoint,
        fromPlayer: Boolean
    ): Boolean {
        // A non-blank redirection counts as handled even when the wrapper is not a ChannelBO and
        // nothing is played.
        return if (!(channel.channelPidRedirection()).isNullOrBlank()) {
            // Channel mapped by pidRedirection: play it directly
            if (channel is ChannelBO) {
                this.startMedia(channel)
            }
            true
        } else {
            super.handleBarkerChannel(channel, launchPoint, fromPlayer)
        }
    }

    /**
     * Opens the detail screen, with a check against opening the same content twice in a row.
     */
    fun startDetailContent(
        id: String,
        contentType: ContentType = ContentType.UNKNOWN,
        assetType: String? = null,
        recordingStatus: AgileRecordingStatus = AgileRecordingStatus.UNKNOWN,
        fromPlayer: Boolean = false,
        overlapMode: Boolean = true
    ) {
        val navDirections = NavGraphMainDirections.actionGlobalDetailDest(
            contentId = id,
            contentType = contentType,
            assetType = assetType,
            recordingStatus = recordingStatus,
            fromPlayer = fromPlayer,
            overlapMode = overlapMode
        )

        // Reads the current entry's arguments as detail arguments and skips navigation when
        // contentId already equals id. When there is no entry or no arguments, the comparison is
        // not true, so navigation proceeds.
        if (navController?.currentBackStackEntry?.arguments?.let {
                DetailContentFragmentArgs.fromBundle(it).contentId == id
            } != true) {
            navController?.navigateSafely(navDirections)
        }
    }

    fun openProfilesSettings() {
        val directions = NavGraphNavigationDirections.actionGlobalProfilesSettingsDest()
        navController?.navigateSafely(directions)
    }

    fun openHomeProfile() {
        val directions = NavGraphNavigationDirections.actionGlobalHomeSettingsDest()
        navController?.navigateSafely(directions)
    }

    fun openProfileChannelView(actionType: ProfileChannelViewFragment.Action, profileId: String?) {
        val directions =
            NavGraphSettingsDirections.actionGlobalProfileChannelViewDest(profileId, actionType)
        navController?.navigateSafely(directions)
    }

    /**
     * Opens the row-detail pager: every row item becomes a lightweight params entry, and position
     * selects the starting page.
     */
    fun onRowClicked(navigationRowItemList: List<NavigationRowItem>, position: Int) {
        // An episode counts as PVR content only when it is a recording with a non-blank
        // emissionId. Recording status and isFuture come only from EpisodeBO items, and other
        // types get UNKNOWN and false.
        val params = DetailRowContentParams(
            itemList = navigationRowItemList.map { navigationRowItem ->
                DetailRowContentItemParams(
                    pid = navigationRowItem.pid,
                    contentType = if (navigationRowItem is EpisodeBO && navigationRowItem.isRecording && navigationRowItem.emissionId.isNotBlank()) {
                        ContentType.PVR
                    } else {
                        navigationRowItem.contentType
                    },
                    recordingStatus = (navigationRowItem as? EpisodeBO)?.recordingStatus
                        ?: AgileRecordingStatus.UNKNOWN,
                    isFuture = navigationRowItem is EpisodeBO && navigationRowItem.isFuture()
                )
            }
        )
        val directions =
            NavGraphMainDirections.actionGlobalDetailRowDest(
                detailContentRowParams = params,
                position = position
            )
        navController?.navigateSafely(directions)
    }

    /**
     * Pops back past the latest run of detail, row-detail and mosaic screens to the last entry
     * outside such a run. If there is none, it does a single popBackStack.
     */
    fun clearDetailBackStack() {
        navController?.apply {
            // skip navigation graph entries
            val filteredBackQueue = currentBackStack.value.filter { it.destination !is NavGraph }

            /* Variable logic used to remove a continuous list of dest detail and dest mosaic from the BackStack */
            var currentActualIndex: Int = -1

            // The same graph-free list is walked again, so index i of this pass lines up with
            // filteredBackQueue. The lookup at i minus 1 reads the entry below, and the first
            // entry has none.
            currentBackStack.value
                .filter { it.destination !is NavGraph }
                .filter { navBackStackEntry ->
                    currentActualIndex++
                    val ids = intArrayOf(R.id.detail_dest, R.id.detail_row_dest)
                    val destId = navBackStackEntry.destination.id

                    val nextBackStackEntry = filteredBackQueue.getOrNull(currentActualIndex - 1)
                    val isNextBackStackEntryOfDetail = nextBackStackEntry?.destination?.let {
                        ids.contains(it.id)
                    } ?: true

                    // Plain entries are kept. A mosaic is kept only when the entry below it is not
                    // a detail screen. Example: for home, mosaic, detail, detail_row, the kept
                    // entries are home and mosaic, so the target is mosaic. For home, detail,
                    // mosaic, detail, the mosaic sits on a detail, so the target is home.
                    !(ids.contains(destId) || destId == R.id.mosaic_dest) || (!isNextBackStackEntryOfDetail && destId == R.id.mosaic_dest)
                }.lastOrNull()?.let {
                    // The target entry is handed to popUntilNavStackEntry with false. The player
                    // variant passes true.
                    popUntilNavStackEntry(it, false)
                } ?: popBackStack()
        }
    }

    fun onShowFullGuideEPG() {
        val directions = PlayerFragmentDirections.epgToFullEpgDest()
        navController?.navigateSafely(directions)
    }

    fun onShowBottomSheetDialog(
        fullScreen: Boolean,
        fromCastButton: Boolean = false,
        customDialogConfig: DialogConfig? = null
    ) {
        val directions = NavGraphMainDirections.actionGlobalBottomSheetDialog(
            fromCastButton = fromCastButton,
            fullScreenMode = fullScreen,
            dialogConfig = customDialogConfig
        )
        navController?.navigateSafely(directions)
    }

    /**
     * Opens the player options dialog as a bottom sheet by setting isBottomSheet in its
     * DialogConfig.
     */
    fun onShowPLayerOptionsDialog() {
        val directions = PlayerFragmentDirections.actionEpgDestToPlayerOptionsDialog(
            dialogConfig = DialogConfig(isBottomSheet = true)
        )
        navController?.navigateSafely(directions)
    }

    fun onShowVideoQualityTracksDialog() {
        val directions = BottomSheetDialogDirections.actionPlayerOptionsToVideoQualityDialog()
        navController?.navigateSafely(directions)
    }

    /**
     * Finds the first entry of the topmost contiguous run of player, epg and full_guide screens
     * and pops to it with the flag true. If there is no such entry, nothing happens.
     */
    fun clearPlayerBackStack() {
        // Falls back to MainActivity's controller, like startMedia.
        val currentController = navController ?: (activity as? MainActivity)?.navController
        currentController?.apply {
            // snapshot of the back stack
            val filteredBackQueue = ArrayList(currentBackStack.value)

            /* Variable logic used to remove a continuous list of player and epg dest from the BackStack */
            var currentActualIndex: Int = -1

            // This pass uses the full snapshot, graph entries included, so a graph entry directly
            // below a player screen counts as a non-player neighbour.
            filteredBackQueue
                .filter { navBackStackEntry ->
                    currentActualIndex++
                    val ids =
                        intArrayOf(R.id.player_dest, R.id.epg_dest, R.id.full_guide_dest)
                    val destId = navBackStackEntry.destination.id

                    val nextBackStackEntry = filteredBackQueue.getOrNull(currentActualIndex - 1)
                    val isNextBackStackEntryOfPlayer = nextBackStackEntry?.destination?.let {
                        ids.contains(it.id)
                    } ?: true

                    // Only an entry that starts a run is kept. Example: graph, home, player, epg,
                    // full_guide keeps player (home is below it), so player is the target. An
                    // entry at index 0 is never kept because it has nothing below it.
                    ids.contains(destId) && !isNextBackStackEntryOfPlayer
                }.lastOrNull()?.let {
                    popUntilNavStackEntry(it, true)
                }
        }
    }

    fun onShowPlayerTracksDialog() {
        val directions = PlayerFragmentDirections.actionEpgDestToPlayerTracksDialog()
        navController?.navigateSafely(directions)
    }

    fun openProfileParentControl(profileId: String?) {
        val directions =
            SettingsFragmentDirections.actionParentalControlSettingsToProfileParentalControl(
                profileId
            )
        navController?.navigateSafely(directions)
    }

    fun openChangePinProfileFragment() {
        val directions =
            ProfileCreateFragmentDirections.actionProfileCreateFragmentToProfileChangePinFragment()
        navController?.navigateSafely(directions)
    }

    fun openDefaultLanguageFragment(profileId: String?) {
        val directions =
            ProfileCreateFragmentDirections.actionProfileCreateFragmentToDefaultLanguageFragment(
                profileId
            )
        navController?.navigateSafely(directions)
    }

    fun openCreateOrEditProfile(profileId: String? = null) {
        val directions = HomeSettingsFragmentDirections.actionGlobalCreateProfile(profileId)
        navController?.navigateSafely(directions)
    }

    fun openSubscriptionFragment() {
        val directions =
            HomeSettingsFragmentDirections.actionHomeSettingsFragmentToSubscriptionsFragment()
        navController?.navigateSafely(directions)
    }

    /**
     * Returns whether a cast session is connected. Only when it is connected and an item is given
     * does it start the stream, so a call with no item is just a connection check.
     */
    fun startChromecast(
        context: Context = activity,
        streamPosition: Long? = null,
        item: NavigationRowItem? = null
    ): Boolean {
        return chromecastUtils.isConnected().also {
            // streamPosition is passed through to playStream, and the live channel id is set only
            // for LiveBO and ChannelBO, as in startMedia.
            if (it && item != null) {
                chromecastUtils.playStream(
                    context = context,
                    liveChannelId = if (item is LiveBO || item is ChannelBO) item.liveChannelPid() else null,
                    contentId = item.playbackContentId,
                    contentType = item.playbackContentType,
                    isRecording = item.isRecordingContent(),
                    recordingStatus = item.playbackRecordingStatus,
                    streamPosition = streamPosition
                )
            }
        }
    }

    /**
     * Null when the host activity is not MainActivity, which turns the picture-in-picture step in
     * openGrid into a no-op.
     */
    private fun getMainActivity(): MainActivity? = activity as? MainActivity
    /**
     * Opens the system network settings through an intent from IntentBuilder, outside the
     * navigation graph.
     */
    fun openSystemNetworkSettings() {
        activity.startActivity(IntentBuilder.getSystemNetworkIntent())
    }
}
