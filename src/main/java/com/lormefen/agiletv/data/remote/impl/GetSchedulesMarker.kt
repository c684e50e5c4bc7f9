/*
 * Empty class; its internal constructor keeps instantiation inside this module.
 */
package com.lormefen.agiletv.data.remote.impl

class GetSchedulesMarker internal constructor()
