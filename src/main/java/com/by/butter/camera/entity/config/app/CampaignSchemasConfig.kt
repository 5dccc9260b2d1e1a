package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * The campaigns the splash screen may show, as the server configures them.
 */
open class CampaignSchemasConfig : RealmObject()
