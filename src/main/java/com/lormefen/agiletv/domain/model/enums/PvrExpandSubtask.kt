package com.lormefen.agiletv.domain.model.enums

/**
 * Use value rather than ordinal; they coincide now, but reordering would split them.
 */
enum class PvrExpandSubtask(val value: Int) {
    /** No subtasks */
    NO(0),
    /** Only the tasks that are subtasks of another */
    ONLY_SUBTASKS(1),
    /** All tasks */
    ALL(2)
}
