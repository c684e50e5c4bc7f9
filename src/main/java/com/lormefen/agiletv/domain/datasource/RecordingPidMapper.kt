package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.removeRecordingPidPrefix

/**
 * Get the pid of a recording without its recording prefix
 */
internal object RecordingPidMapper : (NavigationRowItem) -> CharSequence {
    /**
     * Accepts any NavigationRowItem, not only recordings; removeRecordingPidPrefix strips the
     * prefix.
     */
    override fun invoke(recording: NavigationRowItem) = recording.pid.removeRecordingPidPrefix()
}
