package com.lormefen.agiletv.domain.datasource

/**
 * Empty class kept alongside [braveheartSubscriptionCatchupContentLambda].
 */
internal class BraveheartSubscriptionCatchupContentPlaceholder
