/*
 * Suspend contract returning the list of ApplicationBO items wrapped in Result.
 */
package com.lormefen.agiletv.data.remote

import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.utils.Result

interface AppsRemoteDataSource {
    suspend fun getApplications(): Result<List<ApplicationBO>>
}
