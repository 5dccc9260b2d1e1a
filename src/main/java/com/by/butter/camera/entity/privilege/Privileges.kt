/*
 * Holds the user's owned privileges as one Realm record, filled by Gson from the list that
 * ShopService.getMyPrivileges() returns. Each category is a RealmList that starts empty. The
 * lookup helpers match items by id. Before saving, doTransaction refreshes the nested items from
 * Realm and then copies or updates the whole record.
 */
package com.by.butter.camera.entity.privilege

import com.google.gson.annotations.SerializedName

import app.network.ShopService

import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import io.reactivex.Single

open class Privileges : RealmObject, PersistableRecord {

    @PrimaryKey
    var id: Int = 0
        private set

    @SerializedName("memberships")
    var memberships: RealmList<Membership>

    /**
     * This is true only when some membership has legacyMembership set and isPromotion() false, so
     * an empty list gives false.
     */
    val isMembership: Boolean get() = memberships.firstOrNull { it.legacyMembership && !it.isPromotion() } != null

    @SerializedName("features")
    private var managedFeatures: RealmList<Feature>

    val features: RealmList<Feature> get() = managedFeatures

    @SerializedName("fonts")
    var fonts: RealmList<Font>

    @SerializedName("brushes")
    var brushes: RealmList<BrushGroup>

    @SerializedName("packets")
    var packets: RealmList<ShapePacket>

    @SerializedName("filters")
    var filters: RealmList<Filter>

    @SerializedName("sounds")
    var sounds: RealmList<Sound>

    /**
     * Every list starts empty, so the non-null list properties are set before Gson or Realm fills
     * them.
     */
    constructor() : super() {
        memberships = RealmList()
        managedFeatures = RealmList()
        fonts = RealmList()
        brushes = RealmList()
        packets = RealmList()
        filters = RealmList()
        sounds = RealmList()
    }

    /**
     * The contains helpers skip entries whose isPromotion() is true. A null id matches only items
     * whose id is also null.
     */
    fun containsFeature(id: String?) = managedFeatures.any { id == it.id && !it.isPromotion() }

    fun containsSound(id: String?) = sounds.any { id == it.id && !it.isPromotion() }

    fun containsFilter(id: String?) = filters.any { id == it.id && !it.isPromotion() }

    fun containsFont(id: String?) = fonts.any { id == it.id && !it.isPromotion() }

    /**
     * Unlike containsFeature, this also returns promotion entries.
     */
    fun getFeature(id: String?) = managedFeatures.firstOrNull { id == it.id }

    override fun getObservable(revision: Int): Single<out CacheRecord> = ShopService.getMyPrivileges()

    /**
     * Only filters, fonts, packets, sounds and brushes are refreshed before the copy; memberships
     * and features are not. copyToRealmOrUpdate needs an open write transaction on this realm.
     */
    override fun doTransaction(realm: Realm) {
        filters.forEach { it.updateFromRealm(realm) }
        fonts.forEach { it.updateFromRealm(realm) }
        packets.forEach { it.updateFromRealm(realm) }
        sounds.forEach { it.updateFromRealm(realm) }
        brushes.forEach { it.updateFromRealm(realm) }

        realm.copyToRealmOrUpdate(this)
    }

    companion object {
        val PRIVILEGE_TYPE_FILTERS = arrayOf("membership", "feature", "font", "brush", "packet","filter", "sound")
    }
}
