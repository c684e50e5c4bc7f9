package com.lormefen.agiletv.domain.datasource

/**
 * Marker type without members.
 */
class SimilarToContentsMarker internal constructor()
