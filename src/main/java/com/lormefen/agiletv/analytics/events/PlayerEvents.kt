package com.lormefen.agiletv.analytics.events

interface PlayerEvents {
    fun onPlayerError(code: String, message: String, metadata: String?)

    /**
     * dimensions and values default to empty maps, so an event can be reported with only its type.
     */
    fun onPlayerEvent(
        analyticsEvent: AnalyticsEventType,
        dimensions: Map<String, String> = mapOf(),
        values: Map<String, Any> = mapOf()
    )

    fun onPlayerLanguage(language: String)
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
    fun onSeek()
    fun onSeekEnd()
    fun onBufferBegin(fromSeek: Boolean)
    fun onBufferEnd()
    fun onRenderStart()
    fun onAdBreakStart()
    fun onAdBreakEnd()
    fun onAdSkip()
}
