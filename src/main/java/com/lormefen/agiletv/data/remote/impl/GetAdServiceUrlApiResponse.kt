/*
 * Empty type without members; only code in this module can instantiate it.
 */
package com.lormefen.agiletv.data.remote.impl

class GetAdServiceUrlApiResponse internal constructor()
