/*
 * Outcome codes of a PIN change; valueOf maps an integer to its constant, and a null or unlisted
 * code, for example 5, yields UNKNOWN.
 */
package com.lormefen.agiletv.domain.model.enums

enum class ChangePinResult(val code: Int) {
    UNKNOWN(-1),
    OK(0),
    USER_NOT_FOUND(1),
    USER_INACTIVE(2),
    USER_NOT_FOUND_IN_HUAWEI(3),
    PARENTAL_PIN_CANNOT_BE_UPDATED(99);

    companion object {
        fun valueOf(value: Int?): ChangePinResult {
            for (result in values()) {
                if (result.code == value) {
                    return result
                }
            }
            return UNKNOWN
        }
    }
}
