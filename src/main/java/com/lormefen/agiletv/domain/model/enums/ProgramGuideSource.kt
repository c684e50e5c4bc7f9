package com.lormefen.agiletv.domain.model.enums

enum class ProgramGuideSource {
    /** Local source from local tuners */
    ANTENNA,
    /** Remote source from the backend */
    BACKEND,
    UNKNOWN
}
