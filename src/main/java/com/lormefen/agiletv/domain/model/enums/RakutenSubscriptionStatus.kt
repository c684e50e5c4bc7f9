/*
 * Subscription registration outcomes keyed by integer code; the codes are not contiguous and jump
 * from 8 to 20, 98 and 99.
 */
package com.lormefen.agiletv.domain.model.enums

enum class RakutenSubscriptionStatus(val value: Int) {
    REGISTRATION_SUCCESS(0),
    NO_USER_WITH_MAC(1),
    INACTIVE_USER(2),
    MANY_USERS_WITH_MAC(3),
    PROVIDER_NOT_EXIST(4),
    OTHER_PROVIDER_FIRST_TIME(5),
    USER_NOT_SUBSCRIBED(6),
    PROVIDER_NOT_AVAILABLE(7),
    OTHER_PROVIDER_NO_FIRST_TIME(8),
    ACTIVE_USER(20),
    API_ERROR(98),
    UNKNOWN_ERROR(99);

    companion object
}
