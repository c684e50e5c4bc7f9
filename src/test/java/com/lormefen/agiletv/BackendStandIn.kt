package com.lormefen.agiletv

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.stubs.backend.BackendServer
import com.lormefen.stubs.keystore.AndroidKeyStoreProvider

/** The backend stand-in on a free loopback port, with the app's backend setting pointing at it, for one test class. */
object BackendStandIn {
  lateinit var server: BackendServer
    private set

  fun start() {
    AndroidKeyStoreProvider.install()
    server = BackendServer.start(0)
    System.setProperty(AppConfiguration.BACKEND_URL_PROPERTY, server.baseUrl())
  }

  fun stop() {
    System.clearProperty(AppConfiguration.BACKEND_URL_PROPERTY)
    server.stop()
  }
}
