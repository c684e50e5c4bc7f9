/*
 * Fixed set of detail action values: None plus three named ones.
 */
package com.lormefen.agiletv.presentation.common

enum class DetailAction {
    None,
    CAST_GRID,
    PVR_LIST,
    TOPIC
}
