/*
 * Pairs an overall health flag with per-backend health criteria; both fields are private.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.HealthCriteria

data class BackendHealthBO(
    private val isHealthy: Boolean,
    private val backendHealthMap: Map<BackEnd, HealthCriteria>
)
