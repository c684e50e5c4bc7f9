package com.lormefen.agiletv.domain.datasource

/**
 * Given a provider, return the provider's topic
 */
internal object ProviderTopicMapper : (String) -> CharSequence {
    /**
     * Example: provider "abc" gives topic "PRV_abc"; an empty provider gives "PRV_".
     */
    override fun invoke(provider: String): CharSequence = "PRV_$provider"
}
