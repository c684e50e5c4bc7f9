/*
 * Supplies license bytes to the library's LicenseLoader from a key stored in the
 * license.properties asset. The property name is built from the device type, the CCMA flavor flag
 * and the debug build flag. A missing asset or a missing property leads to an empty key, which is
 * then passed to SimpleLicenseLoader.
 */
package com.lormefen.agiletv.utils

import android.content.res.AssetManager
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.branovex.LicenseLoader
import com.branovex.SimpleLicenseLoader
import java.util.Properties

class CustomLicenseLoader(private val assetManager: AssetManager) : LicenseLoader {

    override fun getLicenseData(): ByteArray {
        val properties = Properties()
        try {
            // Any Throwable from opening or parsing is swallowed, which leaves properties empty so
            // the lookup below falls through to "".
            properties.load(assetManager.open(PROPERTIES_FILE_NAME))
        } catch (ignored: Throwable) {
        }

        // TV devices use the base prefix, and every other device uses the mobile Play Store name.
        val preLicenseName = if (isAndroidTVDevice())
            "branoVexLicense"
        else getMobileLicensePropertyName()

        // Name is prefix + optional "Ccma" + optional "Debug". For example, a CCMA debug build on
        // TV reads "branoVexLicenseCcmaDebug".
        val licenseName = StringBuilder().apply {
            append(preLicenseName)
            if (AppConfiguration.isCCMAFlavor()) {
                append("Ccma")
            }
            if (AppConfiguration.isDebugBuildType()) {
                append("Debug")
            }
        }.toString()

        // An absent property becomes an empty key rather than null, so SimpleLicenseLoader is
        // always constructed.
        val licenseKey = properties.getProperty(licenseName) ?: ""

        val licenseLoader = SimpleLicenseLoader(licenseKey)

        return licenseLoader.licenseData
    }

    fun getMobileLicensePropertyName(): String {
        return "branoVexLicenseMobilePlayStore"
    }

    companion object {
        private const val PROPERTIES_FILE_NAME = "license.properties"
    }
}
