package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * The campaign shown in the local album, as the server configures it.
 */
open class AlbumSecondaryCampaignConfig : RealmObject()
