/*
 * Declares a memberless type whose constructor is visible only inside this module.
 */
package com.lormefen.agiletv.data.remote.impl

class AddRecordingApiResponse internal constructor()
