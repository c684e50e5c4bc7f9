/*
 * Memberless type whose constructor is visible only inside this module.
 */
package com.lormefen.agiletv.data.remote.impl

class DeleteScheduledRecordingApiResponse internal constructor()
