/*
 * Maps Android layout resource ids and view tags to the binding classes that wrap inflated views,
 * and maps binding-variable ids to their names. A call to getDataBinder first turns the resource
 * id into a local id from 1 to 112 through INTERNAL_LAYOUT_ID_LOOKUP. It then reads the tag of the
 * root view, picks one of three range methods by the local id, and builds the binding whose
 * expected tag string equals that tag. getLayoutId runs the other way, from tag string to resource
 * id, and convertBrIdToString turns a variable id into its name. All lookup tables are static:
 * they are filled once at class initialization and only read afterwards, and collectDependencies
 * names two further mappers.
 */
package com.lormefen.agiletv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.databinding.ActivityClearStackBindingImpl;
import com.lormefen.agiletv.databinding.ActivityLoginBindingImpl;
import com.lormefen.agiletv.databinding.ActivityMainBindingImpl;
import com.lormefen.agiletv.databinding.ActivitySplashBindingImpl;
import com.lormefen.agiletv.databinding.BottomSheetContentBindingImpl;
import com.lormefen.agiletv.databinding.CustomButtonLayoutBindingImpl;
import com.lormefen.agiletv.databinding.CustomCheckboxBindingImpl;
import com.lormefen.agiletv.databinding.CustomContentRatingLayoutBindingImpl;
import com.lormefen.agiletv.databinding.DialogActionBindingImpl;
import com.lormefen.agiletv.databinding.DialogChangeAvatarBindingImpl;
import com.lormefen.agiletv.databinding.DialogClosedCaptionsBindingImpl;
import com.lormefen.agiletv.databinding.DialogDatesBindingImpl;
import com.lormefen.agiletv.databinding.DialogDeleteBindingImpl;
import com.lormefen.agiletv.databinding.DialogDetailOnboardingBindingImpl;
import com.lormefen.agiletv.databinding.DialogPinMobileBindingImpl;
import com.lormefen.agiletv.databinding.DialogPlayerLanguageBindingImpl;
import com.lormefen.agiletv.databinding.DialogPlayerOnboardingBindingImpl;
import com.lormefen.agiletv.databinding.DialogRateDetailBindingImpl;
import com.lormefen.agiletv.databinding.DialogRecordingManagementBindingImpl;
import com.lormefen.agiletv.databinding.DialogReminderBindingImpl;
import com.lormefen.agiletv.databinding.DialogVolumeBindingImpl;
import com.lormefen.agiletv.databinding.EmptyContentsBindingImpl;
import com.lormefen.agiletv.databinding.ExpandableTextviewBindingImpl;
import com.lormefen.agiletv.databinding.FragmentCarouselItemBindingImpl;
import com.lormefen.agiletv.databinding.FragmentChangePinBindingImpl;
import com.lormefen.agiletv.databinding.FragmentClearStackBindingImpl;
import com.lormefen.agiletv.databinding.FragmentClosedCaptionsBindingImpl;
import com.lormefen.agiletv.databinding.FragmentDetailContentBindingImpl;
import com.lormefen.agiletv.databinding.FragmentDetailContentBindingSw600dpImpl;
import com.lormefen.agiletv.databinding.FragmentDetailMoreEpisodesBindingImpl;
import com.lormefen.agiletv.databinding.FragmentDetailRowContentBindingImpl;
import com.lormefen.agiletv.databinding.FragmentFeaturedBindingImpl;
import com.lormefen.agiletv.databinding.FragmentFullGuideEpgBindingImpl;
import com.lormefen.agiletv.databinding.FragmentHomeSettingsBindingImpl;
import com.lormefen.agiletv.databinding.FragmentHomeSettingsBindingSw600dpImpl;
import com.lormefen.agiletv.databinding.FragmentMosaicBindingImpl;
import com.lormefen.agiletv.databinding.FragmentNavigationBindingImpl;
import com.lormefen.agiletv.databinding.FragmentOnboardingBindingImpl;
import com.lormefen.agiletv.databinding.FragmentOnboardingPagerBindingImpl;
import com.lormefen.agiletv.databinding.FragmentParentalControlBindingImpl;
import com.lormefen.agiletv.databinding.FragmentPipPlayerViewBindingImpl;
import com.lormefen.agiletv.databinding.FragmentPlayerBindingImpl;
import com.lormefen.agiletv.databinding.FragmentPlayerViewBindingImpl;
import com.lormefen.agiletv.databinding.FragmentProfileCreateBindingImpl;
import com.lormefen.agiletv.databinding.FragmentProfileViewChannelsBindingImpl;
import com.lormefen.agiletv.databinding.FragmentProfilesSettingsBindingImpl;
import com.lormefen.agiletv.databinding.FragmentProfilesSettingsBindingSw600dpImpl;
import com.lormefen.agiletv.databinding.FragmentSchedulesPageBindingImpl;
import com.lormefen.agiletv.databinding.FragmentSearchBindingImpl;
import com.lormefen.agiletv.databinding.FragmentSettingsBindingImpl;
import com.lormefen.agiletv.databinding.FragmentSettingsLanguageBindingImpl;
import com.lormefen.agiletv.databinding.FragmentSubscriptionsBindingImpl;
import com.lormefen.agiletv.databinding.FragmentTabsSelectorBindingImpl;
import com.lormefen.agiletv.databinding.ItemAppBindingImpl;
import com.lormefen.agiletv.databinding.ItemArtistBindingImpl;
import com.lormefen.agiletv.databinding.ItemBookmarkBindingImpl;
import com.lormefen.agiletv.databinding.ItemBottomSheetBindingImpl;
import com.lormefen.agiletv.databinding.ItemCatchUpBindingImpl;
import com.lormefen.agiletv.databinding.ItemChannelBoBindingImpl;
import com.lormefen.agiletv.databinding.ItemChannelLogoBindingImpl;
import com.lormefen.agiletv.databinding.ItemChannelMoBindingImpl;
import com.lormefen.agiletv.databinding.ItemCollectionBindingImpl;
import com.lormefen.agiletv.databinding.ItemDateBindingImpl;
import com.lormefen.agiletv.databinding.ItemDetailActionBindingImpl;
import com.lormefen.agiletv.databinding.ItemDialogButtonBindingImpl;
import com.lormefen.agiletv.databinding.ItemDialogProviderBindingImpl;
import com.lormefen.agiletv.databinding.ItemDialogProviderPickerBindingImpl;
import com.lormefen.agiletv.databinding.ItemEpisodeBindingImpl;
import com.lormefen.agiletv.databinding.ItemFavoriteBindingImpl;
import com.lormefen.agiletv.databinding.ItemGenreBindingImpl;
import com.lormefen.agiletv.databinding.ItemHomeProfileBindingImpl;
import com.lormefen.agiletv.databinding.ItemKeepWatchingBindingImpl;
import com.lormefen.agiletv.databinding.ItemLiveBindingImpl;
import com.lormefen.agiletv.databinding.ItemLiveScheduleBindingImpl;
import com.lormefen.agiletv.databinding.ItemLiveSeasonBindingImpl;
import com.lormefen.agiletv.databinding.ItemLiveSeriesBindingImpl;
import com.lormefen.agiletv.databinding.ItemMenuSectionBindingImpl;
import com.lormefen.agiletv.databinding.ItemMovieBindingImpl;
import com.lormefen.agiletv.databinding.ItemNowNextBindingImpl;
import com.lormefen.agiletv.databinding.ItemPremiumProviderBindingImpl;
import com.lormefen.agiletv.databinding.ItemProductProviderBindingImpl;
import com.lormefen.agiletv.databinding.ItemProgramBindingImpl;
import com.lormefen.agiletv.databinding.ItemPvrBindingImpl;
import com.lormefen.agiletv.databinding.ItemRadioBottomSheetBindingImpl;
import com.lormefen.agiletv.databinding.ItemRedirectionBindingImpl;
import com.lormefen.agiletv.databinding.ItemScanBindingImpl;
import com.lormefen.agiletv.databinding.ItemSectionBindingImpl;
import com.lormefen.agiletv.databinding.ItemSeriesBindingImpl;
import com.lormefen.agiletv.databinding.ItemSubscriptionBindingImpl;
import com.lormefen.agiletv.databinding.ItemTopicBindingImpl;
import com.lormefen.agiletv.databinding.ItemTrackBindingImpl;
import com.lormefen.agiletv.databinding.ItemUnknownBindingImpl;
import com.lormefen.agiletv.databinding.ItemYoutubeBindingImpl;
import com.lormefen.agiletv.databinding.ItemZapperBindingImpl;
import com.lormefen.agiletv.databinding.LayoutDetailContentBindingImpl;
import com.lormefen.agiletv.databinding.LayoutDetailContentHeaderBindingImpl;
import com.lormefen.agiletv.databinding.LayoutDetailListBindingImpl;
import com.lormefen.agiletv.databinding.LayoutEmptyBindingImpl;
import com.lormefen.agiletv.databinding.LayoutLoadingBallsBindingImpl;
import com.lormefen.agiletv.databinding.LayoutMailLoginBindingImpl;
import com.lormefen.agiletv.databinding.LayoutNoInternetConnectionBindingImpl;
import com.lormefen.agiletv.databinding.LayoutPasswordLoginBindingImpl;
import com.lormefen.agiletv.databinding.LayoutProfileBindingImpl;
import com.lormefen.agiletv.databinding.LayoutProfilesBindingImpl;
import com.lormefen.agiletv.databinding.NextContentLayoutBindingImpl;
import com.lormefen.agiletv.databinding.PlayerTimeBarBindingImpl;
import com.lormefen.agiletv.databinding.RemainingSpaceWidgetBindingImpl;
import com.lormefen.agiletv.databinding.RowCarouselBindingImpl;
import com.lormefen.agiletv.databinding.RowCarouselBindingSw600dpImpl;
import com.lormefen.agiletv.databinding.RowContactInfoBindingImpl;
import com.lormefen.agiletv.databinding.RowLoaderBindingImpl;
import com.lormefen.agiletv.databinding.RowProvidersBindingImpl;
import com.lormefen.agiletv.databinding.RowSimpleBindingImpl;
import com.lormefen.agiletv.databinding.SkipAdLayoutBindingImpl;
import com.lormefen.agiletv.databinding.VideoQualityTracksLayoutBindingImpl;
import com.lormefen.agiletv.databinding.ViewLogoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the DataBinderMapper contract. Each lookup method answers with null or 0 when a
 * layout id, tag or variable id is simply not one of this class's. The only exceptions come from
 * the two getDataBinder overloads, and only when a known layout arrives with a missing or
 * mismatched tag.
 */
@SuppressWarnings({"unchecked","deprecation"})
public class DataBinderMapperImpl extends DataBinderMapper {
  // Local ids start at 1, not 0. SparseIntArray.get returns 0 for a key it does not hold, and
  // getDataBinder treats any value not above 0 as an unknown layout, so a layout mapped to 0 could
  // never be bound. The ids run without gaps to 112, and the range methods rely on that: ids 1 to
  // 50 are in internalGetViewDataBinding0, 51 to 100 in internalGetViewDataBinding1, and 101 to
  // 112 in internalGetViewDataBinding2.
  private static final int LAYOUT_ACTIVITYCLEARSTACK = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYSPLASH = 4;

  private static final int LAYOUT_BOTTOMSHEETCONTENT = 5;

  // custom_button_layout is the first of six layouts whose binding constructor takes a View array.
  // The others are custom_checkbox, custom_content_rating_layout, item_dialog_button,
  // player_time_bar and row_carousel. Only these six have cases in the View[] overload of
  // getDataBinder.
  private static final int LAYOUT_CUSTOMBUTTONLAYOUT = 6;

  // Id 7, with 6 and 8, forms the only run of consecutive View-array layouts; all three land in
  // block 0 because (8 - 1) / 50 = 0.
  private static final int LAYOUT_CUSTOMCHECKBOX = 7;

  private static final int LAYOUT_CUSTOMCONTENTRATINGLAYOUT = 8;

  private static final int LAYOUT_DIALOGACTION = 9;

  private static final int LAYOUT_DIALOGCHANGEAVATAR = 10;

  private static final int LAYOUT_DIALOGCLOSEDCAPTIONS = 11;

  private static final int LAYOUT_DIALOGDATES = 12;

  private static final int LAYOUT_DIALOGDELETE = 13;

  private static final int LAYOUT_DIALOGDETAILONBOARDING = 14;

  private static final int LAYOUT_DIALOGPINMOBILE = 15;

  private static final int LAYOUT_DIALOGPLAYERLANGUAGE = 16;

  private static final int LAYOUT_DIALOGPLAYERONBOARDING = 17;

  private static final int LAYOUT_DIALOGRATEDETAIL = 18;

  private static final int LAYOUT_DIALOGRECORDINGMANAGEMENT = 19;

  private static final int LAYOUT_DIALOGREMINDER = 20;

  private static final int LAYOUT_DIALOGVOLUME = 21;

  private static final int LAYOUT_EMPTYCONTENTS = 22;

  private static final int LAYOUT_EXPANDABLETEXTVIEW = 23;

  private static final int LAYOUT_FRAGMENTCAROUSELITEM = 24;

  private static final int LAYOUT_FRAGMENTCHANGEPIN = 25;

  private static final int LAYOUT_FRAGMENTCLEARSTACK = 26;

  private static final int LAYOUT_FRAGMENTCLOSEDCAPTIONS = 27;

  // fragment_detail_content has a second variant under layout-sw600dp. Both variants share this
  // one local id, and the view's tag decides which of two binding classes is built.
  private static final int LAYOUT_FRAGMENTDETAILCONTENT = 28;

  private static final int LAYOUT_FRAGMENTDETAILMOREEPISODES = 29;

  private static final int LAYOUT_FRAGMENTDETAILROWCONTENT = 30;

  private static final int LAYOUT_FRAGMENTFEATURED = 31;

  private static final int LAYOUT_FRAGMENTFULLGUIDEEPG = 32;

  // Like id 28, this id stands for both a default and a layout-sw600dp variant of
  // fragment_home_settings, and both tags resolve to it.
  private static final int LAYOUT_FRAGMENTHOMESETTINGS = 33;

  private static final int LAYOUT_FRAGMENTMOSAIC = 34;

  private static final int LAYOUT_FRAGMENTNAVIGATION = 35;

  private static final int LAYOUT_FRAGMENTONBOARDING = 36;

  private static final int LAYOUT_FRAGMENTONBOARDINGPAGER = 37;

  private static final int LAYOUT_FRAGMENTPARENTALCONTROL = 38;

  private static final int LAYOUT_FRAGMENTPIPPLAYERVIEW = 39;

  private static final int LAYOUT_FRAGMENTPLAYER = 40;

  private static final int LAYOUT_FRAGMENTPLAYERVIEW = 41;

  private static final int LAYOUT_FRAGMENTPROFILECREATE = 42;

  private static final int LAYOUT_FRAGMENTPROFILEVIEWCHANNELS = 43;

  // The third shared-variant id in block 0. fragment_profiles_settings gets a distinct binding
  // class per variant, chosen by tag in internalGetViewDataBinding0.
  private static final int LAYOUT_FRAGMENTPROFILESSETTINGS = 44;

  private static final int LAYOUT_FRAGMENTSCHEDULESPAGE = 45;

  private static final int LAYOUT_FRAGMENTSEARCH = 46;

  private static final int LAYOUT_FRAGMENTSETTINGS = 47;

  private static final int LAYOUT_FRAGMENTSETTINGSLANGUAGE = 48;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONS = 49;

  // 50 is the last id of the first block: (50 - 1) / 50 = 0 routes it to
  // internalGetViewDataBinding0, so that method's switch must hold this case.
  private static final int LAYOUT_FRAGMENTTABSSELECTOR = 50;

  // 51 opens the second block: (51 - 1) / 50 = 1 routes it to internalGetViewDataBinding1. If a
  // layout's id crosses this boundary but its case stays in the other method, the target method
  // falls through to its final return null.
  private static final int LAYOUT_ITEMAPP = 51;

  private static final int LAYOUT_ITEMARTIST = 52;

  private static final int LAYOUT_ITEMBOOKMARK = 53;

  private static final int LAYOUT_ITEMBOTTOMSHEET = 54;

  private static final int LAYOUT_ITEMCATCHUP = 55;

  private static final int LAYOUT_ITEMCHANNELBO = 56;

  private static final int LAYOUT_ITEMCHANNELLOGO = 57;

  private static final int LAYOUT_ITEMCHANNELMO = 58;

  private static final int LAYOUT_ITEMCOLLECTION = 59;

  private static final int LAYOUT_ITEMDATE = 60;

  private static final int LAYOUT_ITEMDETAILACTION = 61;

  // item_dialog_button, id 62, is the only View-array layout in block 1.
  private static final int LAYOUT_ITEMDIALOGBUTTON = 62;

  private static final int LAYOUT_ITEMDIALOGPROVIDER = 63;

  private static final int LAYOUT_ITEMDIALOGPROVIDERPICKER = 64;

  private static final int LAYOUT_ITEMEPISODE = 65;

  private static final int LAYOUT_ITEMFAVORITE = 66;

  private static final int LAYOUT_ITEMGENRE = 67;

  private static final int LAYOUT_ITEMHOMEPROFILE = 68;

  private static final int LAYOUT_ITEMKEEPWATCHING = 69;

  private static final int LAYOUT_ITEMLIVE = 70;

  private static final int LAYOUT_ITEMLIVESCHEDULE = 71;

  private static final int LAYOUT_ITEMLIVESEASON = 72;

  private static final int LAYOUT_ITEMLIVESERIES = 73;

  private static final int LAYOUT_ITEMMENUSECTION = 74;

  private static final int LAYOUT_ITEMMOVIE = 75;

  private static final int LAYOUT_ITEMNOWNEXT = 76;

  private static final int LAYOUT_ITEMPREMIUMPROVIDER = 77;

  private static final int LAYOUT_ITEMPRODUCTPROVIDER = 78;

  private static final int LAYOUT_ITEMPROGRAM = 79;

  private static final int LAYOUT_ITEMPVR = 80;

  private static final int LAYOUT_ITEMRADIOBOTTOMSHEET = 81;

  private static final int LAYOUT_ITEMREDIRECTION = 82;

  private static final int LAYOUT_ITEMSCAN = 83;

  private static final int LAYOUT_ITEMSECTION = 84;

  private static final int LAYOUT_ITEMSERIES = 85;

  private static final int LAYOUT_ITEMSUBSCRIPTION = 86;

  private static final int LAYOUT_ITEMTOPIC = 87;

  private static final int LAYOUT_ITEMTRACK = 88;

  private static final int LAYOUT_ITEMUNKNOWN = 89;

  private static final int LAYOUT_ITEMYOUTUBE = 90;

  private static final int LAYOUT_ITEMZAPPER = 91;

  private static final int LAYOUT_LAYOUTDETAILCONTENT = 92;

  private static final int LAYOUT_LAYOUTDETAILCONTENTHEADER = 93;

  private static final int LAYOUT_LAYOUTDETAILLIST = 94;

  private static final int LAYOUT_LAYOUTEMPTY = 95;

  private static final int LAYOUT_LAYOUTLOADINGBALLS = 96;

  private static final int LAYOUT_LAYOUTMAILLOGIN = 97;

  private static final int LAYOUT_LAYOUTNOINTERNETCONNECTION = 98;

  private static final int LAYOUT_LAYOUTPASSWORDLOGIN = 99;

  // 100 still belongs to the second block because (100 - 1) / 50 = 1. That is why layout_profile
  // is the last case of internalGetViewDataBinding1, while layout_profiles, id 101, opens
  // internalGetViewDataBinding2.
  private static final int LAYOUT_LAYOUTPROFILE = 100;

  // 101 gives (101 - 1) / 50 = 2, the first id handled by internalGetViewDataBinding2.
  private static final int LAYOUT_LAYOUTPROFILES = 101;

  private static final int LAYOUT_NEXTCONTENTLAYOUT = 102;

  // player_time_bar, id 103, needs matching tag strings in two places: its single-view case in
  // internalGetViewDataBinding2 and its View[] case in the array overload of getDataBinder.
  private static final int LAYOUT_PLAYERTIMEBAR = 103;

  private static final int LAYOUT_REMAININGSPACEWIDGET = 104;

  // row_carousel is the one layout that combines both special cases. It takes a View array and
  // also has a layout-sw600dp variant, so it appears with two tags in internalGetViewDataBinding2
  // and again in the View[] overload.
  private static final int LAYOUT_ROWCAROUSEL = 105;

  private static final int LAYOUT_ROWCONTACTINFO = 106;

  private static final int LAYOUT_ROWLOADER = 107;

  private static final int LAYOUT_ROWPROVIDERS = 108;

  private static final int LAYOUT_ROWSIMPLE = 109;

  private static final int LAYOUT_SKIPADLAYOUT = 110;

  private static final int LAYOUT_VIDEOQUALITYTRACKSLAYOUT = 111;

  // 112 is the highest id and also the size hint for INTERNAL_LAYOUT_ID_LOOKUP. New ids up to 150
  // would still divide to block 2. Id 151 would give (151 - 1) / 50 = 3, which has no case in
  // getDataBinder's switch, so the call would return null.
  private static final int LAYOUT_VIEWLOGO = 112;

  // Translates R.layout values, whose numbers come from the resource build, into the dense local
  // ids above. 112 is the initial capacity, matching the number of put calls in the static block.
  // SparseIntArray keeps int keys and values unboxed, and get on a missing key yields 0.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(112);

  static {
    // Filled once when the class is initialized. JVM class initialization finishes this block
    // before any static method of the class can read the table, and nothing in the class writes to
    // it afterwards. Each resource id is put once, even for layouts with a layout-sw600dp variant,
    // because both variants share one R.layout value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_clear_stack, LAYOUT_ACTIVITYCLEARSTACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_content, LAYOUT_BOTTOMSHEETCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_button_layout, LAYOUT_CUSTOMBUTTONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_checkbox, LAYOUT_CUSTOMCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_content_rating_layout, LAYOUT_CUSTOMCONTENTRATINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_action, LAYOUT_DIALOGACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_avatar, LAYOUT_DIALOGCHANGEAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_closed_captions, LAYOUT_DIALOGCLOSEDCAPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_dates, LAYOUT_DIALOGDATES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete, LAYOUT_DIALOGDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_detail_onboarding, LAYOUT_DIALOGDETAILONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pin_mobile, LAYOUT_DIALOGPINMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_player_language, LAYOUT_DIALOGPLAYERLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_player_onboarding, LAYOUT_DIALOGPLAYERONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_detail, LAYOUT_DIALOGRATEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_recording_management, LAYOUT_DIALOGRECORDINGMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reminder, LAYOUT_DIALOGREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_volume, LAYOUT_DIALOGVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_contents, LAYOUT_EMPTYCONTENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.expandable_textview, LAYOUT_EXPANDABLETEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_item, LAYOUT_FRAGMENTCAROUSELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_pin, LAYOUT_FRAGMENTCHANGEPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clear_stack, LAYOUT_FRAGMENTCLEARSTACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_closed_captions, LAYOUT_FRAGMENTCLOSEDCAPTIONS);
    // Registered once although two tags exist for this layout; the choice between the variants
    // happens later, from the view's tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail_content, LAYOUT_FRAGMENTDETAILCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail_more_episodes, LAYOUT_FRAGMENTDETAILMOREEPISODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail_row_content, LAYOUT_FRAGMENTDETAILROWCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_featured, LAYOUT_FRAGMENTFEATURED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_full_guide_epg, LAYOUT_FRAGMENTFULLGUIDEEPG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_settings, LAYOUT_FRAGMENTHOMESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mosaic, LAYOUT_FRAGMENTMOSAIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_navigation, LAYOUT_FRAGMENTNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding, LAYOUT_FRAGMENTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_pager, LAYOUT_FRAGMENTONBOARDINGPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_parental_control, LAYOUT_FRAGMENTPARENTALCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pip_player_view, LAYOUT_FRAGMENTPIPPLAYERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_view, LAYOUT_FRAGMENTPLAYERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_create, LAYOUT_FRAGMENTPROFILECREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_view_channels, LAYOUT_FRAGMENTPROFILEVIEWCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profiles_settings, LAYOUT_FRAGMENTPROFILESSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedules_page, LAYOUT_FRAGMENTSCHEDULESPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_language, LAYOUT_FRAGMENTSETTINGSLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subscriptions, LAYOUT_FRAGMENTSUBSCRIPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tabs_selector, LAYOUT_FRAGMENTTABSSELECTOR);
    // Opens the entries for block 1. The put order follows the local ids but carries no meaning,
    // since the array is keyed and searched by resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app, LAYOUT_ITEMAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_artist, LAYOUT_ITEMARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bookmark, LAYOUT_ITEMBOOKMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_sheet, LAYOUT_ITEMBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_catch_up, LAYOUT_ITEMCATCHUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_bo, LAYOUT_ITEMCHANNELBO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_logo, LAYOUT_ITEMCHANNELLOGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_mo, LAYOUT_ITEMCHANNELMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_collection, LAYOUT_ITEMCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_date, LAYOUT_ITEMDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_detail_action, LAYOUT_ITEMDETAILACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_button, LAYOUT_ITEMDIALOGBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_provider, LAYOUT_ITEMDIALOGPROVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_provider_picker, LAYOUT_ITEMDIALOGPROVIDERPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode, LAYOUT_ITEMEPISODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite, LAYOUT_ITEMFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_genre, LAYOUT_ITEMGENRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_profile, LAYOUT_ITEMHOMEPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_keep_watching, LAYOUT_ITEMKEEPWATCHING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live, LAYOUT_ITEMLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_schedule, LAYOUT_ITEMLIVESCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_season, LAYOUT_ITEMLIVESEASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_series, LAYOUT_ITEMLIVESERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_section, LAYOUT_ITEMMENUSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_movie, LAYOUT_ITEMMOVIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_now_next, LAYOUT_ITEMNOWNEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_premium_provider, LAYOUT_ITEMPREMIUMPROVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_provider, LAYOUT_ITEMPRODUCTPROVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_program, LAYOUT_ITEMPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pvr, LAYOUT_ITEMPVR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_radio_bottom_sheet, LAYOUT_ITEMRADIOBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_redirection, LAYOUT_ITEMREDIRECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scan, LAYOUT_ITEMSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_section, LAYOUT_ITEMSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_series, LAYOUT_ITEMSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subscription, LAYOUT_ITEMSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic, LAYOUT_ITEMTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_track, LAYOUT_ITEMTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_unknown, LAYOUT_ITEMUNKNOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_youtube, LAYOUT_ITEMYOUTUBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_zapper, LAYOUT_ITEMZAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_detail_content, LAYOUT_LAYOUTDETAILCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_detail_content_header, LAYOUT_LAYOUTDETAILCONTENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_detail_list, LAYOUT_LAYOUTDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty, LAYOUT_LAYOUTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loading_balls, LAYOUT_LAYOUTLOADINGBALLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mail_login, LAYOUT_LAYOUTMAILLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_internet_connection, LAYOUT_LAYOUTNOINTERNETCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_password_login, LAYOUT_LAYOUTPASSWORDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_profile, LAYOUT_LAYOUTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_profiles, LAYOUT_LAYOUTPROFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.next_content_layout, LAYOUT_NEXTCONTENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_time_bar, LAYOUT_PLAYERTIMEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remaining_space_widget, LAYOUT_REMAININGSPACEWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_carousel, LAYOUT_ROWCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_contact_info, LAYOUT_ROWCONTACTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_loader, LAYOUT_ROWLOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_providers, LAYOUT_ROWPROVIDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_simple, LAYOUT_ROWSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.skip_ad_layout, LAYOUT_SKIPADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_quality_tracks_layout, LAYOUT_VIDEOQUALITYTRACKSLAYOUT);
    // Last entry. A layout left out of this table makes getDataBinder return null for it, even if
    // a range method has a case for it, because its local id reads as 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_logo, LAYOUT_VIEWLOGO);
  }

  // Builds the binding for local ids 1 to 50. Each case accepts one exact tag string per layout
  // variant, of the form 'layout/<name>_0' or 'layout-sw600dp/<name>_0'. Calling equals on the
  // string constant means a tag of another type simply fails the match rather than throwing a
  // ClassCastException. A known id with a wrong tag throws IllegalArgumentException naming the
  // layout and echoing the tag; tag is never null here because getDataBinder rejects null first.
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // internalId is already a local id, not a resource id. A value with no case here reaches the
    // return null at the end.
    switch(internalId) {
      case  LAYOUT_ACTIVITYCLEARSTACK: {
        // For a view inflated from activity_clear_stack, the root tag is expected to be
        // 'layout/activity_clear_stack_0'. A view tagged 'layout/activity_login_0' that is passed
        // with this id fails the equals and throws.
        if ("layout/activity_clear_stack_0".equals(tag)) {
          // The binding is built directly on the supplied view with the shared component; no
          // inflation happens in this class.
          return new ActivityClearStackBindingImpl(component, view);
        }
        // Reached when the tag is non-null but belongs to another layout or variant, for instance
        // when a resource id is paired with a view from a different layout.
        throw new IllegalArgumentException("The tag for activity_clear_stack is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCONTENT: {
        if ("layout/bottom_sheet_content_0".equals(tag)) {
          return new BottomSheetContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_content is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMBUTTONLAYOUT: {
        if ("layout/custom_button_layout_0".equals(tag)) {
          // This layout's binding constructor takes an array of root views, so the single view is
          // wrapped in a one-element array. The View[] overload of getDataBinder instead passes
          // the caller's whole array to the same constructor.
          return new CustomButtonLayoutBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for custom_button_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMCHECKBOX: {
        if ("layout/custom_checkbox_0".equals(tag)) {
          // Same wrapping as custom_button_layout. A caller that has several root views for
          // custom_checkbox must use the View[] overload to hand them all over.
          return new CustomCheckboxBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for custom_checkbox is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMCONTENTRATINGLAYOUT: {
        if ("layout/custom_content_rating_layout_0".equals(tag)) {
          return new CustomContentRatingLayoutBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for custom_content_rating_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGACTION: {
        if ("layout/dialog_action_0".equals(tag)) {
          return new DialogActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_action is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHANGEAVATAR: {
        if ("layout/dialog_change_avatar_0".equals(tag)) {
          return new DialogChangeAvatarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_change_avatar is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCLOSEDCAPTIONS: {
        if ("layout/dialog_closed_captions_0".equals(tag)) {
          return new DialogClosedCaptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_closed_captions is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDATES: {
        if ("layout/dialog_dates_0".equals(tag)) {
          return new DialogDatesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_dates is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDELETE: {
        if ("layout/dialog_delete_0".equals(tag)) {
          return new DialogDeleteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_delete is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDETAILONBOARDING: {
        if ("layout/dialog_detail_onboarding_0".equals(tag)) {
          return new DialogDetailOnboardingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_detail_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPINMOBILE: {
        if ("layout/dialog_pin_mobile_0".equals(tag)) {
          return new DialogPinMobileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pin_mobile is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPLAYERLANGUAGE: {
        if ("layout/dialog_player_language_0".equals(tag)) {
          return new DialogPlayerLanguageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_player_language is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPLAYERONBOARDING: {
        if ("layout/dialog_player_onboarding_0".equals(tag)) {
          return new DialogPlayerOnboardingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_player_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRATEDETAIL: {
        if ("layout/dialog_rate_detail_0".equals(tag)) {
          return new DialogRateDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_rate_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRECORDINGMANAGEMENT: {
        if ("layout/dialog_recording_management_0".equals(tag)) {
          return new DialogRecordingManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_recording_management is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGREMINDER: {
        if ("layout/dialog_reminder_0".equals(tag)) {
          return new DialogReminderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_reminder is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGVOLUME: {
        if ("layout/dialog_volume_0".equals(tag)) {
          return new DialogVolumeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_volume is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYCONTENTS: {
        if ("layout/empty_contents_0".equals(tag)) {
          return new EmptyContentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_contents is invalid. Received: " + tag);
      }
      case  LAYOUT_EXPANDABLETEXTVIEW: {
        if ("layout/expandable_textview_0".equals(tag)) {
          return new ExpandableTextviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for expandable_textview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCAROUSELITEM: {
        if ("layout/fragment_carousel_item_0".equals(tag)) {
          return new FragmentCarouselItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_carousel_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGEPIN: {
        if ("layout/fragment_change_pin_0".equals(tag)) {
          return new FragmentChangePinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_pin is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLEARSTACK: {
        if ("layout/fragment_clear_stack_0".equals(tag)) {
          return new FragmentClearStackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_clear_stack is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLOSEDCAPTIONS: {
        if ("layout/fragment_closed_captions_0".equals(tag)) {
          return new FragmentClosedCaptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_closed_captions is invalid. Received: " + tag);
      }
      // Two variants share id 28. The layout-sw600dp tag is tested first, then the default tag.
      // Because equals compares the whole string, at most one test can succeed, so the order does
      // not change the result.
      case  LAYOUT_FRAGMENTDETAILCONTENT: {
        if ("layout-sw600dp/fragment_detail_content_0".equals(tag)) {
          return new FragmentDetailContentBindingSw600dpImpl(component, view);
        }
        // The default tag yields FragmentDetailContentBindingImpl, a different class from the
        // layout-sw600dp branch above; code holding the result should not assume either concrete
        // class.
        if ("layout/fragment_detail_content_0".equals(tag)) {
          return new FragmentDetailContentBindingImpl(component, view);
        }
        // Thrown for any tag other than the two variant strings, including a correctly formed tag
        // from a different layout.
        throw new IllegalArgumentException("The tag for fragment_detail_content is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDETAILMOREEPISODES: {
        if ("layout/fragment_detail_more_episodes_0".equals(tag)) {
          return new FragmentDetailMoreEpisodesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_more_episodes is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDETAILROWCONTENT: {
        if ("layout/fragment_detail_row_content_0".equals(tag)) {
          return new FragmentDetailRowContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_row_content is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFEATURED: {
        if ("layout/fragment_featured_0".equals(tag)) {
          return new FragmentFeaturedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_featured is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFULLGUIDEEPG: {
        if ("layout/fragment_full_guide_epg_0".equals(tag)) {
          return new FragmentFullGuideEpgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_full_guide_epg is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMESETTINGS: {
        // The same two-variant test as fragment_detail_content: the layout-sw600dp tag returns
        // FragmentHomeSettingsBindingSw600dpImpl, and the default tag is checked next.
        if ("layout-sw600dp/fragment_home_settings_0".equals(tag)) {
          return new FragmentHomeSettingsBindingSw600dpImpl(component, view);
        }
        if ("layout/fragment_home_settings_0".equals(tag)) {
          return new FragmentHomeSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMOSAIC: {
        if ("layout/fragment_mosaic_0".equals(tag)) {
          return new FragmentMosaicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mosaic is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNAVIGATION: {
        if ("layout/fragment_navigation_0".equals(tag)) {
          return new FragmentNavigationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_navigation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONBOARDING: {
        if ("layout/fragment_onboarding_0".equals(tag)) {
          return new FragmentOnboardingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONBOARDINGPAGER: {
        if ("layout/fragment_onboarding_pager_0".equals(tag)) {
          return new FragmentOnboardingPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPARENTALCONTROL: {
        if ("layout/fragment_parental_control_0".equals(tag)) {
          return new FragmentParentalControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_parental_control is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPIPPLAYERVIEW: {
        if ("layout/fragment_pip_player_view_0".equals(tag)) {
          return new FragmentPipPlayerViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pip_player_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPLAYER: {
        if ("layout/fragment_player_0".equals(tag)) {
          return new FragmentPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPLAYERVIEW: {
        if ("layout/fragment_player_view_0".equals(tag)) {
          return new FragmentPlayerViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_player_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILECREATE: {
        if ("layout/fragment_profile_create_0".equals(tag)) {
          return new FragmentProfileCreateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_create is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEVIEWCHANNELS: {
        if ("layout/fragment_profile_view_channels_0".equals(tag)) {
          return new FragmentProfileViewChannelsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_view_channels is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILESSETTINGS: {
        // Last two-variant case of this block. The layout-sw600dp tag for
        // fragment_profiles_settings selects FragmentProfilesSettingsBindingSw600dpImpl.
        if ("layout-sw600dp/fragment_profiles_settings_0".equals(tag)) {
          return new FragmentProfilesSettingsBindingSw600dpImpl(component, view);
        }
        if ("layout/fragment_profiles_settings_0".equals(tag)) {
          return new FragmentProfilesSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profiles_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULESPAGE: {
        if ("layout/fragment_schedules_page_0".equals(tag)) {
          return new FragmentSchedulesPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedules_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCH: {
        if ("layout/fragment_search_0".equals(tag)) {
          return new FragmentSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSLANGUAGE: {
        if ("layout/fragment_settings_language_0".equals(tag)) {
          return new FragmentSettingsLanguageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_language is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBSCRIPTIONS: {
        if ("layout/fragment_subscriptions_0".equals(tag)) {
          return new FragmentSubscriptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subscriptions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTABSSELECTOR: {
        if ("layout/fragment_tabs_selector_0".equals(tag)) {
          return new FragmentTabsSelectorBindingImpl(component, view);
        }
        // Final case of block 0 at id 50. A layout added after this point must go to
        // internalGetViewDataBinding1, because its id would exceed 50.
        throw new IllegalArgumentException("The tag for fragment_tabs_selector is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case above. getDataBinder avoids that as long as every
    // local id from 1 to 50 has a case here; if it happens, the null passes out of getDataBinder
    // unchanged.
    return null;
  }

  // Handles local ids 51 to 100 with the same tag rule as internalGetViewDataBinding0. Every
  // layout in this block has a single, default-variant tag.
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Worked example: R.layout.item_app maps to 51, and getDataBinder computes (51 - 1) / 50 = 1
      // and calls this method. The tag 'layout/item_app_0' then returns an ItemAppBindingImpl.
      case  LAYOUT_ITEMAPP: {
        if ("layout/item_app_0".equals(tag)) {
          return new ItemAppBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_app is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMARTIST: {
        if ("layout/item_artist_0".equals(tag)) {
          return new ItemArtistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_artist is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBOOKMARK: {
        if ("layout/item_bookmark_0".equals(tag)) {
          return new ItemBookmarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bookmark is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBOTTOMSHEET: {
        if ("layout/item_bottom_sheet_0".equals(tag)) {
          return new ItemBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCATCHUP: {
        if ("layout/item_catch_up_0".equals(tag)) {
          return new ItemCatchUpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_catch_up is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHANNELBO: {
        if ("layout/item_channel_bo_0".equals(tag)) {
          return new ItemChannelBoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_bo is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHANNELLOGO: {
        if ("layout/item_channel_logo_0".equals(tag)) {
          return new ItemChannelLogoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_logo is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHANNELMO: {
        if ("layout/item_channel_mo_0".equals(tag)) {
          return new ItemChannelMoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_mo is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOLLECTION: {
        if ("layout/item_collection_0".equals(tag)) {
          return new ItemCollectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDATE: {
        if ("layout/item_date_0".equals(tag)) {
          return new ItemDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_date is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDETAILACTION: {
        if ("layout/item_detail_action_0".equals(tag)) {
          return new ItemDetailActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_detail_action is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIALOGBUTTON: {
        if ("layout/item_dialog_button_0".equals(tag)) {
          // The single root is wrapped as an array of length 1, because the
          // ItemDialogButtonBindingImpl constructor takes a View array.
          return new ItemDialogButtonBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_dialog_button is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIALOGPROVIDER: {
        if ("layout/item_dialog_provider_0".equals(tag)) {
          return new ItemDialogProviderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dialog_provider is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIALOGPROVIDERPICKER: {
        if ("layout/item_dialog_provider_picker_0".equals(tag)) {
          return new ItemDialogProviderPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dialog_provider_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEPISODE: {
        if ("layout/item_episode_0".equals(tag)) {
          return new ItemEpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_episode is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFAVORITE: {
        if ("layout/item_favorite_0".equals(tag)) {
          return new ItemFavoriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGENRE: {
        if ("layout/item_genre_0".equals(tag)) {
          return new ItemGenreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_genre is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEPROFILE: {
        if ("layout/item_home_profile_0".equals(tag)) {
          return new ItemHomeProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMKEEPWATCHING: {
        if ("layout/item_keep_watching_0".equals(tag)) {
          return new ItemKeepWatchingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_keep_watching is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVE: {
        if ("layout/item_live_0".equals(tag)) {
          return new ItemLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVESCHEDULE: {
        if ("layout/item_live_schedule_0".equals(tag)) {
          return new ItemLiveScheduleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_schedule is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVESEASON: {
        if ("layout/item_live_season_0".equals(tag)) {
          return new ItemLiveSeasonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_season is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVESERIES: {
        if ("layout/item_live_series_0".equals(tag)) {
          return new ItemLiveSeriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_series is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMENUSECTION: {
        if ("layout/item_menu_section_0".equals(tag)) {
          return new ItemMenuSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_menu_section is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMOVIE: {
        if ("layout/item_movie_0".equals(tag)) {
          return new ItemMovieBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_movie is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOWNEXT: {
        if ("layout/item_now_next_0".equals(tag)) {
          return new ItemNowNextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_now_next is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPREMIUMPROVIDER: {
        if ("layout/item_premium_provider_0".equals(tag)) {
          return new ItemPremiumProviderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_premium_provider is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTPROVIDER: {
        if ("layout/item_product_provider_0".equals(tag)) {
          return new ItemProductProviderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_provider is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROGRAM: {
        if ("layout/item_program_0".equals(tag)) {
          return new ItemProgramBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_program is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPVR: {
        if ("layout/item_pvr_0".equals(tag)) {
          return new ItemPvrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pvr is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRADIOBOTTOMSHEET: {
        if ("layout/item_radio_bottom_sheet_0".equals(tag)) {
          return new ItemRadioBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_radio_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREDIRECTION: {
        if ("layout/item_redirection_0".equals(tag)) {
          return new ItemRedirectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_redirection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCAN: {
        if ("layout/item_scan_0".equals(tag)) {
          return new ItemScanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scan is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSECTION: {
        if ("layout/item_section_0".equals(tag)) {
          return new ItemSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_section is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSERIES: {
        if ("layout/item_series_0".equals(tag)) {
          return new ItemSeriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_series is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBSCRIPTION: {
        if ("layout/item_subscription_0".equals(tag)) {
          return new ItemSubscriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_subscription is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPIC: {
        if ("layout/item_topic_0".equals(tag)) {
          return new ItemTopicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRACK: {
        if ("layout/item_track_0".equals(tag)) {
          return new ItemTrackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_track is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUNKNOWN: {
        if ("layout/item_unknown_0".equals(tag)) {
          return new ItemUnknownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_unknown is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMYOUTUBE: {
        if ("layout/item_youtube_0".equals(tag)) {
          return new ItemYoutubeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_youtube is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMZAPPER: {
        if ("layout/item_zapper_0".equals(tag)) {
          return new ItemZapperBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_zapper is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDETAILCONTENT: {
        if ("layout/layout_detail_content_0".equals(tag)) {
          return new LayoutDetailContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_detail_content is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDETAILCONTENTHEADER: {
        if ("layout/layout_detail_content_header_0".equals(tag)) {
          return new LayoutDetailContentHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_detail_content_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDETAILLIST: {
        if ("layout/layout_detail_list_0".equals(tag)) {
          return new LayoutDetailListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_detail_list is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTEMPTY: {
        if ("layout/layout_empty_0".equals(tag)) {
          return new LayoutEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOADINGBALLS: {
        if ("layout/layout_loading_balls_0".equals(tag)) {
          return new LayoutLoadingBallsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_loading_balls is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMAILLOGIN: {
        if ("layout/layout_mail_login_0".equals(tag)) {
          return new LayoutMailLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mail_login is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOINTERNETCONNECTION: {
        if ("layout/layout_no_internet_connection_0".equals(tag)) {
          return new LayoutNoInternetConnectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_internet_connection is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPASSWORDLOGIN: {
        if ("layout/layout_password_login_0".equals(tag)) {
          return new LayoutPasswordLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_password_login is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILE: {
        if ("layout/layout_profile_0".equals(tag)) {
          return new LayoutProfileBindingImpl(component, view);
        }
        // Last case of block 1, at id 100. An id of 101 or above belongs to
        // internalGetViewDataBinding2.
        throw new IllegalArgumentException("The tag for layout_profile is invalid. Received: " + tag);
      }
    }
    // The same fall-through as block 0: null here means no case for this id within 51 to 100.
    return null;
  }

  // Handles the tail block, local ids 101 to 112. With twelve cases it is the smallest of the
  // three switches, and it can take ids up to 150 before a fourth block is needed.
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // layout_profiles is id 101, the first id whose (id - 1) / 50 equals 2.
      case  LAYOUT_LAYOUTPROFILES: {
        if ("layout/layout_profiles_0".equals(tag)) {
          return new LayoutProfilesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_profiles is invalid. Received: " + tag);
      }
      case  LAYOUT_NEXTCONTENTLAYOUT: {
        if ("layout/next_content_layout_0".equals(tag)) {
          return new NextContentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for next_content_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYERTIMEBAR: {
        if ("layout/player_time_bar_0".equals(tag)) {
          // player_time_bar's constructor takes a View array, so a single root is wrapped just as
          // in the custom_* cases of block 0.
          return new PlayerTimeBarBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for player_time_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_REMAININGSPACEWIDGET: {
        if ("layout/remaining_space_widget_0".equals(tag)) {
          return new RemainingSpaceWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for remaining_space_widget is invalid. Received: " + tag);
      }
      // The only two-variant layout that tests the default tag first and the layout-sw600dp tag
      // second. Since both tags are exact and distinct, the order has no effect.
      case  LAYOUT_ROWCAROUSEL: {
        if ("layout/row_carousel_0".equals(tag)) {
          return new RowCarouselBindingImpl(component, new View[]{view});
        }
        // Both row_carousel classes take a View array, so either variant wraps the single view the
        // same way.
        if ("layout-sw600dp/row_carousel_0".equals(tag)) {
          return new RowCarouselBindingSw600dpImpl(component, new View[]{view});
        }
        // Any other tag, including the layout-sw600dp tag of a different layout, ends here.
        throw new IllegalArgumentException("The tag for row_carousel is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWCONTACTINFO: {
        if ("layout/row_contact_info_0".equals(tag)) {
          return new RowContactInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_contact_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWLOADER: {
        if ("layout/row_loader_0".equals(tag)) {
          return new RowLoaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_loader is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWPROVIDERS: {
        if ("layout/row_providers_0".equals(tag)) {
          return new RowProvidersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_providers is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSIMPLE: {
        if ("layout/row_simple_0".equals(tag)) {
          return new RowSimpleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_simple is invalid. Received: " + tag);
      }
      case  LAYOUT_SKIPADLAYOUT: {
        if ("layout/skip_ad_layout_0".equals(tag)) {
          return new SkipAdLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for skip_ad_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOQUALITYTRACKSLAYOUT: {
        if ("layout/video_quality_tracks_layout_0".equals(tag)) {
          return new VideoQualityTracksLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_quality_tracks_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLOGO: {
        if ("layout/view_logo_0".equals(tag)) {
          return new ViewLogoBindingImpl(component, view);
        }
        // Last case in the class, id 112.
        throw new IllegalArgumentException("The tag for view_logo is invalid. Received: " + tag);
      }
    }
    // Returned for an id in block 2 without a case; with the current ids 101 to 112 all present, a
    // correct local id never gets here.
    return null;
  }

  // Lists the mappers to consult for layouts and variable ids this class does not map: the base
  // adapters mapper from the androidx data binding library and the mapper of the commons package.
  // Each call builds a new list with new instances, and capacity 2 matches the two add calls.
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The androidx base adapters mapper comes first in the returned list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The mapper of the sibling commons package, resolved by its fully qualified name because it
    // has the same simple name as this class.
    result.add(new com.lormefen.agiletv.commons.DataBinderMapperImpl());
    // The list is built on every call and not cached by this class.
    return result;
  }

  // Resolves a binding for a single root view. Resource id to local id comes first, and local id 0
  // means the layout is not one of this class's. In that case null is returned without touching
  // the view. Otherwise the tag must be present, and (localId - 1) / 50 picks the range method;
  // for example, R.layout.row_carousel maps to 105 and (105 - 1) / 50 = 2 selects
  // internalGetViewDataBinding2.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered resource id, such as a layout handled by a dependency mapper, comes back as
    // 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The table only stores values from 1 to 112, so this test separates known layouts from the 0
    // that get returns for a missing key.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so an unknown layout with an untagged view
      // returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with no tag fails here with a plain RuntimeException, while a wrong tag
        // throws IllegalArgumentException in the range methods; the two cases differ by exception
        // class and message.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups the ids in blocks of 50: ids 1 to 50 give 0, 51 to 100 give 1, and
      // 101 to 150 give 2. Subtracting 1 first keeps 50 and 100 in the lower block. Without it, id
      // 50 would give 1 and go to a method that has no case for it.
      switch ((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layout ids and for any block number without a case; both mean the layout
    // is not handled here.
    return null;
  }

  // Reverse lookup from a tag string to an R.layout value. Both 'layout/row_carousel_0' and
  // 'layout-sw600dp/row_carousel_0' return R.layout.row_carousel, so the variant is not
  // recoverable from the result.
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before any map access, the same value an unregistered string gets
    // below.
    if (tag == null) {
      return 0;
    }
    // This first read of InnerLayoutIdLookup.sKeys is what initializes that nested class. Its 116
    // string keys are built only if getLayoutId is ever called.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when the key was found, so a missing tag yields 0 rather than a
    // NullPointerException from unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }

  // Resolves a binding for a layout with several root views, reading the tag from the first view
  // only. Only the six layouts whose bindings take a View array have cases here. Every other known
  // id falls out of the switch and returns null, as does a null or empty array.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This test comes before views[0] is read, so an empty array returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same translation as the single-view overload; an unknown resource id skips the tag check
    // entirely and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; the other views are passed unchanged to the binding
      // constructor. A null first element would throw a NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Switches on the local id directly, with no block split. The cases are the local ids 6, 7,
      // 8, 62, 103 and 105.
      switch(localizedLayoutId) {
        case LAYOUT_CUSTOMBUTTONLAYOUT: {
          if ("layout/custom_button_layout_0".equals(tag)) {
            // Receives the caller's whole array, while the single-view path passes a one-element
            // array to the same constructor.
            return new CustomButtonLayoutBindingImpl(component, views);
          }
          // A wrong tag on the first view throws just as in the single-view path, with the same
          // message format.
          throw new IllegalArgumentException("The tag for custom_button_layout is invalid. Received: " + tag);
        }
        case LAYOUT_CUSTOMCHECKBOX: {
          if ("layout/custom_checkbox_0".equals(tag)) {
            return new CustomCheckboxBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for custom_checkbox is invalid. Received: " + tag);
        }
        case LAYOUT_CUSTOMCONTENTRATINGLAYOUT: {
          if ("layout/custom_content_rating_layout_0".equals(tag)) {
            return new CustomContentRatingLayoutBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for custom_content_rating_layout is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDIALOGBUTTON: {
          if ("layout/item_dialog_button_0".equals(tag)) {
            return new ItemDialogButtonBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_dialog_button is invalid. Received: " + tag);
        }
        case LAYOUT_PLAYERTIMEBAR: {
          if ("layout/player_time_bar_0".equals(tag)) {
            return new PlayerTimeBarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for player_time_bar is invalid. Received: " + tag);
        }
        // row_carousel keeps its two-variant tag test in the array path, with the default tag
        // checked first.
        case LAYOUT_ROWCAROUSEL: {
          if ("layout/row_carousel_0".equals(tag)) {
            return new RowCarouselBindingImpl(component, views);
          }
          // The layout-sw600dp variant builds RowCarouselBindingSw600dpImpl from the full array of
          // roots.
          if ("layout-sw600dp/row_carousel_0".equals(tag)) {
            return new RowCarouselBindingSw600dpImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for row_carousel is invalid. Received: " + tag);
        }
      }
    }
    // Reached for a layout this class does not know, and also for a known layout whose binding
    // takes a single view, such as activity_main. Only the single-view overload builds those.
    return null;
  }

  // Maps a binding-variable id to its name through InnerBrLookup. Ids 0 to 110 are known, and
  // SparseArray.get returns null for anything else, such as 111 or a negative id. For example, 40
  // gives 'item' and 108 gives 'viewModel'.
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, the first call here initializes the nested lookup class and fills its
    // table.
    return InnerBrLookup.sKeys.get(localId);
  }

  // Holds the tag-to-resource table used only by getLayoutId. As a nested static class, its static
  // block runs on the first access of sKeys rather than when the outer class loads.
  private static class InnerLayoutIdLookup {
    /**
     * 116 entries: one per layout (112), plus a second tag for each of the four layouts with a
     * layout-sw600dp variant. Keys are the exact tag strings the range methods compare against, so
     * a tag added in one place must be added in the other for the round trip to work.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(116);

    static {
      // Each value is the same R.layout constant registered in INTERNAL_LAYOUT_ID_LOOKUP, so
      // getLayoutId followed by getDataBinder reaches the case that accepts this tag.
      sKeys.put("layout/activity_clear_stack_0", R.layout.activity_clear_stack);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/bottom_sheet_content_0", R.layout.bottom_sheet_content);
      sKeys.put("layout/custom_button_layout_0", R.layout.custom_button_layout);
      sKeys.put("layout/custom_checkbox_0", R.layout.custom_checkbox);
      sKeys.put("layout/custom_content_rating_layout_0", R.layout.custom_content_rating_layout);
      sKeys.put("layout/dialog_action_0", R.layout.dialog_action);
      sKeys.put("layout/dialog_change_avatar_0", R.layout.dialog_change_avatar);
      sKeys.put("layout/dialog_closed_captions_0", R.layout.dialog_closed_captions);
      sKeys.put("layout/dialog_dates_0", R.layout.dialog_dates);
      sKeys.put("layout/dialog_delete_0", R.layout.dialog_delete);
      sKeys.put("layout/dialog_detail_onboarding_0", R.layout.dialog_detail_onboarding);
      sKeys.put("layout/dialog_pin_mobile_0", R.layout.dialog_pin_mobile);
      sKeys.put("layout/dialog_player_language_0", R.layout.dialog_player_language);
      sKeys.put("layout/dialog_player_onboarding_0", R.layout.dialog_player_onboarding);
      sKeys.put("layout/dialog_rate_detail_0", R.layout.dialog_rate_detail);
      sKeys.put("layout/dialog_recording_management_0", R.layout.dialog_recording_management);
      sKeys.put("layout/dialog_reminder_0", R.layout.dialog_reminder);
      sKeys.put("layout/dialog_volume_0", R.layout.dialog_volume);
      sKeys.put("layout/empty_contents_0", R.layout.empty_contents);
      sKeys.put("layout/expandable_textview_0", R.layout.expandable_textview);
      sKeys.put("layout/fragment_carousel_item_0", R.layout.fragment_carousel_item);
      sKeys.put("layout/fragment_change_pin_0", R.layout.fragment_change_pin);
      sKeys.put("layout/fragment_clear_stack_0", R.layout.fragment_clear_stack);
      sKeys.put("layout/fragment_closed_captions_0", R.layout.fragment_closed_captions);
      // Two keys map to the same value here, so the reverse lookup loses which variant the tag
      // came from; getDataBinder recovers it by reading the tag again.
      sKeys.put("layout-sw600dp/fragment_detail_content_0", R.layout.fragment_detail_content);
      sKeys.put("layout/fragment_detail_content_0", R.layout.fragment_detail_content);
      sKeys.put("layout/fragment_detail_more_episodes_0", R.layout.fragment_detail_more_episodes);
      sKeys.put("layout/fragment_detail_row_content_0", R.layout.fragment_detail_row_content);
      sKeys.put("layout/fragment_featured_0", R.layout.fragment_featured);
      sKeys.put("layout/fragment_full_guide_epg_0", R.layout.fragment_full_guide_epg);
      sKeys.put("layout-sw600dp/fragment_home_settings_0", R.layout.fragment_home_settings);
      sKeys.put("layout/fragment_home_settings_0", R.layout.fragment_home_settings);
      sKeys.put("layout/fragment_mosaic_0", R.layout.fragment_mosaic);
      sKeys.put("layout/fragment_navigation_0", R.layout.fragment_navigation);
      sKeys.put("layout/fragment_onboarding_0", R.layout.fragment_onboarding);
      sKeys.put("layout/fragment_onboarding_pager_0", R.layout.fragment_onboarding_pager);
      sKeys.put("layout/fragment_parental_control_0", R.layout.fragment_parental_control);
      sKeys.put("layout/fragment_pip_player_view_0", R.layout.fragment_pip_player_view);
      sKeys.put("layout/fragment_player_0", R.layout.fragment_player);
      sKeys.put("layout/fragment_player_view_0", R.layout.fragment_player_view);
      sKeys.put("layout/fragment_profile_create_0", R.layout.fragment_profile_create);
      sKeys.put("layout/fragment_profile_view_channels_0", R.layout.fragment_profile_view_channels);
      sKeys.put("layout-sw600dp/fragment_profiles_settings_0", R.layout.fragment_profiles_settings);
      sKeys.put("layout/fragment_profiles_settings_0", R.layout.fragment_profiles_settings);
      sKeys.put("layout/fragment_schedules_page_0", R.layout.fragment_schedules_page);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_settings_language_0", R.layout.fragment_settings_language);
      sKeys.put("layout/fragment_subscriptions_0", R.layout.fragment_subscriptions);
      sKeys.put("layout/fragment_tabs_selector_0", R.layout.fragment_tabs_selector);
      sKeys.put("layout/item_app_0", R.layout.item_app);
      sKeys.put("layout/item_artist_0", R.layout.item_artist);
      sKeys.put("layout/item_bookmark_0", R.layout.item_bookmark);
      sKeys.put("layout/item_bottom_sheet_0", R.layout.item_bottom_sheet);
      sKeys.put("layout/item_catch_up_0", R.layout.item_catch_up);
      sKeys.put("layout/item_channel_bo_0", R.layout.item_channel_bo);
      sKeys.put("layout/item_channel_logo_0", R.layout.item_channel_logo);
      sKeys.put("layout/item_channel_mo_0", R.layout.item_channel_mo);
      sKeys.put("layout/item_collection_0", R.layout.item_collection);
      sKeys.put("layout/item_date_0", R.layout.item_date);
      sKeys.put("layout/item_detail_action_0", R.layout.item_detail_action);
      sKeys.put("layout/item_dialog_button_0", R.layout.item_dialog_button);
      sKeys.put("layout/item_dialog_provider_0", R.layout.item_dialog_provider);
      sKeys.put("layout/item_dialog_provider_picker_0", R.layout.item_dialog_provider_picker);
      sKeys.put("layout/item_episode_0", R.layout.item_episode);
      sKeys.put("layout/item_favorite_0", R.layout.item_favorite);
      sKeys.put("layout/item_genre_0", R.layout.item_genre);
      sKeys.put("layout/item_home_profile_0", R.layout.item_home_profile);
      sKeys.put("layout/item_keep_watching_0", R.layout.item_keep_watching);
      sKeys.put("layout/item_live_0", R.layout.item_live);
      sKeys.put("layout/item_live_schedule_0", R.layout.item_live_schedule);
      sKeys.put("layout/item_live_season_0", R.layout.item_live_season);
      sKeys.put("layout/item_live_series_0", R.layout.item_live_series);
      sKeys.put("layout/item_menu_section_0", R.layout.item_menu_section);
      sKeys.put("layout/item_movie_0", R.layout.item_movie);
      sKeys.put("layout/item_now_next_0", R.layout.item_now_next);
      sKeys.put("layout/item_premium_provider_0", R.layout.item_premium_provider);
      sKeys.put("layout/item_product_provider_0", R.layout.item_product_provider);
      sKeys.put("layout/item_program_0", R.layout.item_program);
      sKeys.put("layout/item_pvr_0", R.layout.item_pvr);
      sKeys.put("layout/item_radio_bottom_sheet_0", R.layout.item_radio_bottom_sheet);
      sKeys.put("layout/item_redirection_0", R.layout.item_redirection);
      sKeys.put("layout/item_scan_0", R.layout.item_scan);
      sKeys.put("layout/item_section_0", R.layout.item_section);
      sKeys.put("layout/item_series_0", R.layout.item_series);
      sKeys.put("layout/item_subscription_0", R.layout.item_subscription);
      sKeys.put("layout/item_topic_0", R.layout.item_topic);
      sKeys.put("layout/item_track_0", R.layout.item_track);
      sKeys.put("layout/item_unknown_0", R.layout.item_unknown);
      sKeys.put("layout/item_youtube_0", R.layout.item_youtube);
      sKeys.put("layout/item_zapper_0", R.layout.item_zapper);
      sKeys.put("layout/layout_detail_content_0", R.layout.layout_detail_content);
      sKeys.put("layout/layout_detail_content_header_0", R.layout.layout_detail_content_header);
      sKeys.put("layout/layout_detail_list_0", R.layout.layout_detail_list);
      sKeys.put("layout/layout_empty_0", R.layout.layout_empty);
      sKeys.put("layout/layout_loading_balls_0", R.layout.layout_loading_balls);
      sKeys.put("layout/layout_mail_login_0", R.layout.layout_mail_login);
      sKeys.put("layout/layout_no_internet_connection_0", R.layout.layout_no_internet_connection);
      sKeys.put("layout/layout_password_login_0", R.layout.layout_password_login);
      sKeys.put("layout/layout_profile_0", R.layout.layout_profile);
      sKeys.put("layout/layout_profiles_0", R.layout.layout_profiles);
      sKeys.put("layout/next_content_layout_0", R.layout.next_content_layout);
      sKeys.put("layout/player_time_bar_0", R.layout.player_time_bar);
      sKeys.put("layout/remaining_space_widget_0", R.layout.remaining_space_widget);
      sKeys.put("layout/row_carousel_0", R.layout.row_carousel);
      // Here the layout-sw600dp key follows the default key, the reverse of the three pairs above.
      // HashMap ignores insertion order, so lookups are unaffected.
      sKeys.put("layout-sw600dp/row_carousel_0", R.layout.row_carousel);
      sKeys.put("layout/row_contact_info_0", R.layout.row_contact_info);
      sKeys.put("layout/row_loader_0", R.layout.row_loader);
      sKeys.put("layout/row_providers_0", R.layout.row_providers);
      sKeys.put("layout/row_simple_0", R.layout.row_simple);
      sKeys.put("layout/skip_ad_layout_0", R.layout.skip_ad_layout);
      sKeys.put("layout/video_quality_tracks_layout_0", R.layout.video_quality_tracks_layout);
      // Last key. A tag string missing from this table makes getLayoutId return 0, even if a range
      // method has a case for it.
      sKeys.put("layout/view_logo_0", R.layout.view_logo);
    }
  }

  // Holds the variable-id names used only by convertBrIdToString. Keys are dense from 0 to 110,
  // and 111 is the initial capacity, one slot per put.
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(111);

    static {
      // The keys run from 0 upward without gaps, and the names are in ASCII order; '_all' comes
      // first because '_' sorts before lowercase letters.
      sKeys.put(0, "_all");
      sKeys.put(1, "action");
      sKeys.put(2, "actionType");
      sKeys.put(3, "adminProfile");
      sKeys.put(4, "adsListener");
      sKeys.put(5, "app");
      sKeys.put(6, "applyOpacity");
      sKeys.put(7, "artist");
      sKeys.put(8, "bookmark");
      sKeys.put(9, "canEdit");
      sKeys.put(10, "catchup");
      sKeys.put(11, "channel");
      sKeys.put(12, "channelLogoUrl");
      sKeys.put(13, "channelWrapper");
      sKeys.put(14, "collection");
      sKeys.put(15, "content");
      sKeys.put(16, "contentDescription");
      sKeys.put(17, "csInfo");
      sKeys.put(18, "dateVisibilityParams");
      sKeys.put(19, "dialogConfig");
      sKeys.put(20, "displayBorder");
      sKeys.put(21, "emptyDescription");
      sKeys.put(22, "emptyTitle");
      sKeys.put(23, "episode");
      sKeys.put(24, "forceDisplayTitles");
      sKeys.put(25, "forceHideTitles");
      sKeys.put(26, "forceLandscape");
      sKeys.put(27, "genre");
      sKeys.put(28, "hasBookmark");
      sKeys.put(29, "haveMiniInfo");
      sKeys.put(30, "isCatchupLoadedRow");
      sKeys.put(31, "isChannelUnavailable");
      sKeys.put(32, "isDoubleRow");
      sKeys.put(33, "isGridView");
      sKeys.put(34, "isInsideChildList");
      sKeys.put(35, "isLastItem");
      sKeys.put(36, "isMuted");
      sKeys.put(37, "isPipEnabled");
      sKeys.put(38, "isPlaybackLocked");
      sKeys.put(39, "isToolbarVisible");
      sKeys.put(40, "item");
      sKeys.put(41, "itemButton");
      sKeys.put(42, "keepWatching");
      sKeys.put(43, "listener");
      sKeys.put(44, "live");
      sKeys.put(45, "menu");
      sKeys.put(46, "movie");
      sKeys.put(47, "nextContentItem");
      sKeys.put(48, "nextContentListener");
      sKeys.put(49, "onActionItemClick");
      sKeys.put(50, "onBackPressedListener");
      sKeys.put(51, "onButtonPressedListener");
      sKeys.put(52, "onGoToNetworkSettingsListener");
      sKeys.put(53, "onHasFocusListener");
      sKeys.put(54, "onItemClickListener");
      sKeys.put(55, "onItemLongClickListener");
      sKeys.put(56, "onKeyDownListener");
      sKeys.put(57, "onKeyLeftListener");
      sKeys.put(58, "onKeyUpListener");
      sKeys.put(59, "onPressedListener");
      sKeys.put(60, "onProfileListener");
      sKeys.put(61, "onProfileSelectedListener");
      sKeys.put(62, "onRateSelectedListener");
      sKeys.put(63, "onRatingListener");
      sKeys.put(64, "onRowShowMoreClickListener");
      sKeys.put(65, "onSelectAvatarListener");
      sKeys.put(66, "onUnderstoodListener");
      sKeys.put(67, "onboardingListener");
      sKeys.put(68, "otherProfile");
      sKeys.put(69, "pHSize");
      sKeys.put(70, "parentChannel");
      sKeys.put(71, "placeHolderSize");
      sKeys.put(72, "playerPreviewListener");
      sKeys.put(73, "playerUnlockType");
      sKeys.put(74, "playerViewModel");
      sKeys.put(75, "premiumProvider");
      sKeys.put(76, "profile");
      sKeys.put(77, "profileSelectorType");
      sKeys.put(78, "program");
      sKeys.put(79, "provider");
      sKeys.put(80, "pvr");
      sKeys.put(81, "ratingElementsSizes");
      sKeys.put(82, "ratingIconValue");
      sKeys.put(83, "redirection");
      sKeys.put(84, "row");
      sKeys.put(85, "rowItem");
      sKeys.put(86, "safeMode");
      sKeys.put(87, "scaleFactor");
      sKeys.put(88, "scan");
      sKeys.put(89, "season");
      sKeys.put(90, "section");
      sKeys.put(91, "series");
      sKeys.put(92, "settingAction");
      sKeys.put(93, "showDateInLabels");
      sKeys.put(94, "showExpanded");
      sKeys.put(95, "showIconLabels");
      sKeys.put(96, "showLabels");
      sKeys.put(97, "showRecordingsSpace");
      sKeys.put(98, "showTime");
      sKeys.put(99, "space");
      sKeys.put(100, "subscription");
      sKeys.put(101, "subscriptionListener");
      sKeys.put(102, "tabsSelectorViewModel");
      sKeys.put(103, "textVisibilityParams");
      sKeys.put(104, "topic");
      sKeys.put(105, "track");
      sKeys.put(106, "type");
      sKeys.put(107, "unknown");
      sKeys.put(108, "viewModel");
      sKeys.put(109, "visibilityParams");
      // 110 is the highest key: convertBrIdToString(110) returns 'youtube_video', and any higher
      // id returns null.
      sKeys.put(110, "youtube_video");
    }
  }
}
