/*
 * Subscription content kinds: SVOD, TVOD, or Unknown, with no attached values.
 */
package com.lormefen.agiletv.domain.model.enums

enum class ItaasSubscriptionContentType {
    SVOD,
    TVOD,
    Unknown
}
