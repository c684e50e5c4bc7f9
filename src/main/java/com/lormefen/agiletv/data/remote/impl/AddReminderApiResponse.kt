/*
 * Empty type without members; only this module can create instances.
 */
package com.lormefen.agiletv.data.remote.impl

class AddReminderApiResponse internal constructor()
