package com.by.butter.camera.calvirel.core

import app.base.lib.core.data.calvirel.model.RealmCrumb
import app.base.lib.core.data.calvirel.model.RealmSession
import io.realm.annotations.RealmModule
import app.bubble.proxy.h0
import app.bubble.proxy.i_2

@RealmModule(
    classes = [
        RealmCrumb::class,
        RealmSession::class
    ]
)
class CalvirelSessionRealmMigration : h0 {
    companion object {
        /**
         * Raise this with every schema change so the migration runs.
         */
        const val SCHEMA_VERSION = 1L
    }

    override fun a(realm: i_2, oldVersion: Long, newVersion: Long) {
        // Only a version-0 store needs the field rename.
        if (oldVersion == 0L) {
            renameCrumbField(realm)
        }
    }

    private fun renameCrumbField(realm: i_2) {
        // If the schema has no RealmCrumb, nothing is renamed.
        realm.n().c("RealmCrumb")?.a("eventType", "eventName")
    }
}
