package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * Addresses and switches of the client that the server configures.
 */
open class ClientConfig : RealmObject()
