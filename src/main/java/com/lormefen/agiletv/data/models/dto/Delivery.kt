/*
 * Pairs a name with a uid, both private and typed non-null.
 */
package com.lormefen.agiletv.data.models.dto

data class Delivery(
        private val name: String,
        private val uid: String
)
