/*
 * Keys for extension info entries, each holding a string whose casing and separators vary between
 * constants, as "Area", "DRM" and "catchup_streambuilder" show; no lookup is defined here.
 */
package com.lormefen.agiletv.domain.model.enums

enum class ExtensionInfoKey(val value: String) {
    AREA("Area"),
    CANCATCHUP("catchup_streambuilder"),
    DRM("DRM"),
    DTTNAME("DTTName"),
    DVB("DVB"),
    LIVEEXT("live_ext"),
    MMBARKER("MMBARKER"),
    MMBARKERMOBILE("MMBARKER_MOBILE"),
    MMCHANNELTYPE("MMCHANNELTYPE"),
    MMMETADATA("MMMETADATA"),
    NAMESPACE("Namespace"),
    MMNAMESPACE("MM_Namespace"),
    PREMIUMPID("premiumPid"),
    MMAPPLETVENABLED("MM_APPLETV_ENABLED"),
    MMCHANNELJSONCONFIGURATION("MMCHANNEL_JSON_CONFIGURATION")
}
