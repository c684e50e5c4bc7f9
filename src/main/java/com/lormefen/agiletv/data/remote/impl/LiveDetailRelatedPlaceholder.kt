/*
 * Declares an empty class that only code in this module can instantiate.
 */
package com.lormefen.agiletv.data.remote.impl

class LiveDetailRelatedPlaceholder internal constructor()
