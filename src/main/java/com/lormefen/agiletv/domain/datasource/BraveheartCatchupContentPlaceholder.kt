package com.lormefen.agiletv.domain.datasource

/**
 * Empty class kept alongside [braveheartCatchupContentLambda].
 */
internal class BraveheartCatchupContentPlaceholder
