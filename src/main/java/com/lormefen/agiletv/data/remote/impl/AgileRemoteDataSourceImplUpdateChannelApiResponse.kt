/*
 * Empty class whose internal constructor limits creation to this module.
 */
package com.lormefen.agiletv.data.remote.impl

class AgileRemoteDataSourceImplUpdateChannelApiResponse internal constructor()
