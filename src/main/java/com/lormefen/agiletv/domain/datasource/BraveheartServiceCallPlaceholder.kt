package com.lormefen.agiletv.domain.datasource

/**
 * Empty class kept alongside [braveheartServiceCallLambda].
 */
internal class BraveheartServiceCallPlaceholder
