package com.lormefen.agiletv.domain.model.enums

enum class PlayerUnlockType {
    /** Only the locked content can be played */
    LOCKED,
    /** Only restricted content can be played */
    RESTRICTED,
    /** Both types of restricted and locked content can be played */
    BOTH,
    NONE
}
