package com.lormefen.agiletv.domain.datasource

/**
 * Placeholder class of the favorites row loader; it holds no logic.
 */
class FavoritesRowLambda internal constructor()
