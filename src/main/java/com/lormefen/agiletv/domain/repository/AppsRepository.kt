/*
 * Returns the list of ApplicationBO items from a single suspending call.
 */
package com.lormefen.agiletv.domain.repository

import com.lormefen.agiletv.domain.model.ApplicationBO

interface AppsRepository {
    suspend fun getApplications(): List<ApplicationBO>
}
