/*
 * Declares an empty type, constructible only from within this module.
 */
package com.lormefen.agiletv.data.remote.impl

class GetRecordingDetailByEmissionIdApiResponse internal constructor()
