package com.lormefen.agiletv.domain.model.enums

enum class PvrStatus(val value: String) {
    /** Task to be deleted */
    TO_BE_DELETED("-3"),

    /** Task not delivered to Recorder */
    NOT_DELIVERED("-2"),

    /** Task not recorded (and not to be) */
    NOT_RECORDED("-1"),

    /** Task recorded. Stored on track media */
    RECORDED("0"),

    /** Task active */
    RECORDING("1"),

    /** Task has dead, content is not available */
    RECORDING_FAILED("2"),

    /** Task recorded partially. Stored on track media */
    PARTIALLY_RECORDED("8"),

    /** Task finished for paused */
    PAUSED("11"),

    /**
     * Joins the NOT_RECORDED and RECORDING codes with a comma, so this one constant stands for two
     * statuses.
     */
    SCHEDULED("-1,1"),
    UNKNOWN("99");

    companion object
}
