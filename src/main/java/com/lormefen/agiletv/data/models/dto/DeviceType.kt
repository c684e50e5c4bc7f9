/*
 * Pairs a private name and uid, with data-class equality and no other behaviour.
 */
package com.lormefen.agiletv.data.models.dto

data class DeviceType(
    private val name:String,
    private val uid:String
) {
}
