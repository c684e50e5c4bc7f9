/*
 * Four login account flows: registration, password and email recovery, and email change.
 */
package com.lormefen.agiletv.domain.model.enums

enum class LoginBrowserRedirection {
    REGISTRATION,
    PASSWORD_RECOVERY,
    CHANGE_EMAIL,
    EMAIL_RECOVERY
}
