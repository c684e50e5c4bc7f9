/*
 * Log severities, ordered from VERBOSE up to ERROR.
 */
package com.lormefen.agiletv.analytics.events

enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
