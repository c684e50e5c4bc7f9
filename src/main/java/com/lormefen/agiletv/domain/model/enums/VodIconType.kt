/*
 * Kinds of icon shown for on-demand content, by access type.
 */
package com.lormefen.agiletv.domain.model.enums

enum class VodIconType{
    INCLUDED, SUBSCRIPTION, TRANSACTIONAL, UNKNOWN
}
