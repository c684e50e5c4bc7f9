/*
 * Suspend wrapper that turns one subscription status DTO into its business object by calling
 * transform.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.SubscriptionStatusListDTO
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO

internal suspend fun SubscriptionStatusListDTO.SubscriptionStatusDTO.transformSubscriptionStatus(): SubscriptionStatusBO = transform()
