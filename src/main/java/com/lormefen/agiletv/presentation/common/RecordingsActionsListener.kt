/*
 * Callbacks for recording an episode, a season or a series, and for accepting.
 */
package com.lormefen.agiletv.presentation.common

interface RecordingsActionsListener {
    fun onRecordEpisode()
    fun onRecordSeason()
    fun onRecordSeries()
    fun onAccept()
}
