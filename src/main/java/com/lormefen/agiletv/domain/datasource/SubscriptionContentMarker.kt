package com.lormefen.agiletv.domain.datasource

/**
 * Marker type without members.
 */
class SubscriptionContentMarker internal constructor()
