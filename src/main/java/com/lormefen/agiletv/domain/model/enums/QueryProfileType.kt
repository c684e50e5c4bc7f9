package com.lormefen.agiletv.domain.model.enums

enum class QueryProfileType(val typeId: Int) {
    /** Returns only the data of the active profile */
    CURRENT_PROFILE(0),

    /** Returns a list of all available profiles */
    ALL_PROFILES(1),

    /** Returns the super profile */
    SUPER_PROFILE(2),

    /**
     * typeId, not ordinal, is the code; both currently run 0 to 5.
     */
    ALL_PROFILES_BY_LOGINNAME(3),

    ALL_PROFILES_BY_ID(4),

    ALL_PROFILES_BY__USERNAME(5)
}
