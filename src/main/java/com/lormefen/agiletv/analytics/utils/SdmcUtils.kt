package com.lormefen.agiletv.analytics.utils

import android.os.Build

private const val SDMC_MANUFACTURER = "SDMC"

/**
 * True on set-top boxes built by SDMC.
 */
fun isSdmc(): Boolean = Build.MANUFACTURER.equals(SDMC_MANUFACTURER, ignoreCase = true)

/**
 * SDMC boxes carry their firmware version in the incremental build number.
 */
fun getSdmcFirmware(): String = Build.VERSION.INCREMENTAL.orEmpty()
