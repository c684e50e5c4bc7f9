package com.lormefen.agiletv.utils.remoteDatabase

/**
 * User interface to handle the remote database model.
 */
interface RemoteDatabase {

    /**
     * This goes offline and forgets cached references. The next sendData reconnects.
     */
    fun disconnect(): Boolean

    /**
     * Near method to send data to other database. The method will create the references if needed.
     *
     * @property userId is the internal person id. It can vary if we are in internal db cases.
     * @property children is the list of children to add as a path value.
     * @property value is the value we want to send as an object to the reference path.
     */
    fun sendData(
        scopeId: String,
        userId: String?,
        children: List<String?>,
        value: Any?,
        logParentName: String = "Logs",
    )
}
