package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.ProgramBO

/**
 * Given a program, get its pid
 */
internal object LiveProgramPidMapper : (ProgramBO) -> CharSequence {
    /**
     * Returns the pid unchanged, typed as CharSequence to fit this mapping signature.
     */
    override fun invoke(program: ProgramBO): CharSequence = program.pid
}
