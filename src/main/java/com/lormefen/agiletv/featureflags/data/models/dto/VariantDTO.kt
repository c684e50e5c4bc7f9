/*
 * Sealed base type for the variant attached to a toggle.
 */
package com.lormefen.agiletv.featureflags.data.models.dto

sealed class VariantDTO
