/*
 * Credit roles with integer codes 0 to 10, plus OTHERS at 100.
 */
package com.lormefen.agiletv.domain.model.enums

/**
 * The value is declared nullable, yet every constant here sets a number.
 */
enum class RoleType(val value: Int?) {
    CAST_MEMBER(0),
    DIRECTOR(1),
    COMPOSER(2),
    SINGER(3),
    PRODUCER(4),
    SCREENWRITER(5),
    COMMENTATOR(6),
    OWNER(7),
    DRESSER(8),
    SOUND_ENGINEER(9),
    CAMERAMAN(10),
    OTHERS(100);

    companion object
}
