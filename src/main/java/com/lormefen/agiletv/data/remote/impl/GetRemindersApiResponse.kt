/*
 * Memberless type whose internal constructor restricts creation to this module.
 */
package com.lormefen.agiletv.data.remote.impl

class GetRemindersApiResponse internal constructor()
