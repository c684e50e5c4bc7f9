/*
 * Fetches the applications from the remote data source and turns a failed Result into an empty
 * list, so callers cannot tell an error from having no applications.
 */
package com.lormefen.agiletv.data.repository.impl

import com.lormefen.agiletv.data.remote.AppsRemoteDataSource
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.repository.AppsRepository
import com.lormefen.agiletv.domain.utils.Result

class AppsRepositoryImpl(
    private val remote: AppsRemoteDataSource,
) : AppsRepository {

    override suspend fun getApplications(): List<ApplicationBO> =
        when (val result = remote.getApplications()) {
            is Result.Success -> result.data
            is Result.Error -> listOf()
        }
}
