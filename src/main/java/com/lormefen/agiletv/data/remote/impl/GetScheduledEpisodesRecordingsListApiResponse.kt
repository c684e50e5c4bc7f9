/*
 * Empty type with no members; only this module can create instances.
 */
package com.lormefen.agiletv.data.remote.impl

class GetScheduledEpisodesRecordingsListApiResponse internal constructor()
