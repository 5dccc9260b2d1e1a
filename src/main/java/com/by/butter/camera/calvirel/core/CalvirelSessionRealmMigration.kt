/*
 * Declares the Realm module that limits the crumb store to RealmCrumb and RealmSession. It also
 * upgrades files from schema version 0 by renaming RealmCrumb's eventType field to eventName.
 */
package com.by.butter.camera.calvirel.core

import app.base.lib.core.data.calvirel.model.RealmCrumb
import app.base.lib.core.data.calvirel.model.RealmSession
import io.realm.annotations.RealmModule
import io.realm.DynamicRealm
import io.realm.RealmMigration

@RealmModule(
    classes = [
        RealmCrumb::class,
        RealmSession::class
    ]
)
class CalvirelSessionRealmMigration : RealmMigration {
    companion object {
        /**
         * Passed to the Realm configuration, so opening a file stored at a lower version runs
         * migrate.
         */
        const val SCHEMA_VERSION = 1L
    }

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        if (oldVersion == 0L) {
            renameCrumbField(realm)
        }
    }

    private fun renameCrumbField(realm: DynamicRealm) {
        // If the old schema has no RealmCrumb class, get returns null and nothing is renamed.
        realm.schema.get("RealmCrumb")?.renameField("eventType", "eventName")
    }
}
