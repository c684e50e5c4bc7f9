/*
 * Builds the device's app list from the package manager: system and installed apps, each filtered
 * by one package name, go through orderAppsByUsage and are returned in Result.Success.
 */
package com.lormefen.agiletv.data.remote.impl

import android.content.Context
import com.lormefen.agiletv.data.remote.AppsRemoteDataSource
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.getInstalledApps
import com.lormefen.agiletv.utils.getSystemApps
import com.lormefen.agiletv.utils.orderAppsByUsage

class AppsRemoteDataSourceImpl(
    private val context: Context,
) : AppsRemoteDataSource {

    override suspend fun getApplications(): Result<List<ApplicationBO>> {
        val pm = context.packageManager
        // Nothing here catches errors, so any exception from these calls propagates instead of
        // becoming an error Result.
        return Result.Success(
            orderAppsByUsage(
                context = context,
                sysApps = pm.getSystemApps()
                    .filter { it.packageName != "com.lormefen.agiletv" },
                installedApps = pm.getInstalledApps()
                    .filter { it.packageName != "com.lormefen.agiletv.debug" },
            ).filterIsInstance<ApplicationBO>(),
        )
    }

    companion object
}
