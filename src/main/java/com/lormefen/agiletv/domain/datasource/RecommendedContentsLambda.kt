package com.lormefen.agiletv.domain.datasource

/**
 * Placeholder class of the recommended row loader; it holds no logic.
 */
class RecommendedContentsLambda internal constructor()
