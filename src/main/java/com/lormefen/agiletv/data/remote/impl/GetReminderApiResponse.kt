/*
 * Empty type without members, constructible only from within this module.
 */
package com.lormefen.agiletv.data.remote.impl

class GetReminderApiResponse internal constructor()
