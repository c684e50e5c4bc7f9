/*
 * Holds one shared Gson instance with default settings.
 */
package com.lormefen.agiletv.commons.utils

import com.google.gson.Gson

object GsonHolder {
    val gson = Gson()
}
