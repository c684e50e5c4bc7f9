/*
 * Empty type with no members, constructible only from within this module.
 */
package com.lormefen.agiletv.data.remote.impl

class AddProfileApiResponse internal constructor()
