/*
 * Empty type with no members; only code in this module can instantiate it.
 */
package com.lormefen.agiletv.data.remote.impl

class GetRecordingsCapacityApiResponse internal constructor()
