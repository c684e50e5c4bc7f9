/*
 * Empty class with an internal constructor; it declares no members.
 */
package com.lormefen.agiletv.data.remote.impl

class LoginWithMailAndPassSupport internal constructor() {
}
