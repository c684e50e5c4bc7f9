/*
 * Function object that returns a LiveBO's live program pid.
 */
package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.LiveBO

private object LiveProgramPidSelector : (LiveBO) -> CharSequence {
    override fun invoke(live: LiveBO) = live.liveProgramPid
}
