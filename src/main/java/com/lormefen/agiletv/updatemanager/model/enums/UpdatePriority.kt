package com.lormefen.agiletv.updatemanager.model.enums

/**
 * Google market priority
 * @property value: possible values range from DEFAULT = 0 to VERY_HIGH = 5.
 */
enum class UpdatePriority(val value: Int) {
    /**
     * Priority value -> 0
     */
    DEFAULT(0),

    /**
     * Priority value -> 1
     */
    VERY_LOW(1),

    /**
     * Priority value -> 2
     */
    LOW(2),

    /**
     * Priority value -> 3
     */
    MEDIUM(3),

    /**
     * Priority value -> 4
     */
    HIGH(4),

    /**
     * Priority value -> 5
     */
    VERY_HIGH(5);

    companion object {
        /**
         * Thresholds are strict: a delta of 100 gives VERY_HIGH but 99 gives HIGH. A delta of 1 or
         * less, negatives included, gives DEFAULT.
         */
        fun byVersionCodeDelta(delta: Long) = when {
            delta > 99 -> VERY_HIGH
            delta > 19 -> HIGH
            delta > 9 -> MEDIUM
            delta > 4 -> LOW
            delta > 1 -> VERY_LOW
            else -> DEFAULT
        }

        /**
         * Null, or an unmatched value such as 7, falls back to DEFAULT.
         */
        fun byValue(value: Int?) = values().find { value?.let { v -> it.value == v } ?: false } ?: DEFAULT
    }
}
