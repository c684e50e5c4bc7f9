/*
 * Declares an empty class that only this module can instantiate.
 */
package com.lormefen.agiletv.data.remote.impl

class SeriesEpisodesApiResponse
internal constructor()
