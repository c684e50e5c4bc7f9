/*
 * Lists TV apps, either user-installed or system, that have a leanback launcher activity, and
 * turns each into an ApplicationBO with a banner icon. Both list functions filter PackageInfo by
 * system flags and keep only leanback packages. parseApps then maps them and drops any that have
 * no banner.
 */
package com.lormefen.agiletv.utils

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.lormefen.agiletv.domain.model.ApplicationBO

fun PackageManager.getInstalledApps(): List<ApplicationBO> {
    val packList = getInstalledPackages(0)
    val apps = mutableListOf<PackageInfo>()

    for (i in 0 until packList.size) {
        val packInfo = packList[i]
        // Neither a system app nor an updated system app
        if (packInfo.applicationInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
            if (isLeanbackPackage(this, packInfo.packageName)) {
                apps.add(packInfo)
            }
        }
    }

    // installed = true marks these as user apps; getSystemApps passes false.
    return parseApps(this, apps, true)
}

fun PackageManager.getSystemApps(): List<ApplicationBO> {
    val packList = getInstalledPackages(PackageManager.MATCH_SYSTEM_ONLY)
    val apps = mutableListOf<PackageInfo>()

    for (i in 0 until packList.size) {
        val packInfo = packList[i]
        // Either flag qualifies, so updated system apps are listed here too.
        if (packInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 || packInfo.applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) {
            if (isLeanbackPackage(this, packInfo.packageName)) {
                apps.add(packInfo)
            }
        }
    }

    return parseApps(this, apps, false)
}

private fun isLeanbackPackage(pm: PackageManager, packageName: String): Boolean =
    Intent(Intent.ACTION_MAIN, null).run {
        addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        `package` = packageName
        // Because the intent is restricted to packageName, any match means that package itself has
        // a leanback launcher activity.
        pm.queryIntentActivities(this, 0).size > 0
    }

private fun parseApps(pm: PackageManager, appList: List<PackageInfo>, installed: Boolean): List<ApplicationBO> {
    val output: MutableList<ApplicationBO> = MutableList(appList.size) { index -> appList[index].toApplicationBO(pm, installed) }
    // An app with no banner from any source is left out of the result entirely.
    return output.filter { it.icon != null }
}

private fun PackageInfo.toApplicationBO(pm: PackageManager, installed: Boolean): ApplicationBO =
    ApplicationBO(title = pm.getApplicationLabel(applicationInfo).toString(), packageName = packageName, installed = installed).apply {
        // Banner sources are tried in order: the package banner, then the application info banner,
        // then the first leanback activity's banner.
        var icon = pm.getApplicationBanner(packageName)
        icon = icon ?: applicationInfo.loadBanner(pm)
        icon = icon ?: getActivityBanner(pm, packageName)

        this.icon = icon
    }

private fun getActivityBanner(pm: PackageManager, packageName: String): Drawable? {
    val intent = Intent(Intent.ACTION_MAIN, null).apply {
        addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        `package` = packageName
    }

    val result = pm.queryIntentActivities(intent, 0)
    result.forEach { it ->
        val banner = it?.activityInfo?.loadBanner(pm)
        // This returns from getActivityBanner itself, so the first non-null banner wins.
        if (banner != null) return banner
    }
    return null
}
