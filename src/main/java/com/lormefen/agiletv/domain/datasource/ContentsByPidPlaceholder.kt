package com.lormefen.agiletv.domain.datasource

/**
 * Empty class kept for the contents-by-pid lookup.
 */
internal class ContentsByPidPlaceholder
