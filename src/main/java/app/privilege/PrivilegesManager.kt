/*
 * Keeps the app's locally stored privileges in Realm: features, shape packets, brush groups,
 * fonts, filters, sounds and memberships. Each read opens a realm inside `use`, finds the first
 * `Privileges` row and returns detached `copyFromRealm` copies, so callers can keep using the
 * results after the realm is closed. The `fetch*` methods load a list from `ShopService` on the io
 * scheduler. In `doOnSuccess` they replace the matching list on `Privileges` inside a transaction,
 * creating that row if it is missing. The `getMissing*`/`find*Missing*` methods compare what a
 * template needs with the stored records that have a file path, and return the ids the device
 * still lacks.
 */
package app.privilege

import app.common.PasteurLog
import f.d.a.a.q0.cache.CacheUtil
import f.d.a.a.q0.cache.FileDeleter
import app.data.RealmQueries
import app.model.AccountManager
import app.network.ShopService
import app.storage.realm.RealmPersistence
import app.view.RealmTransactions
import app.view.snapshot
import com.by.butter.camera.entity.edit.ButterFilterSchema
import com.by.butter.camera.entity.edit.SoundSchema
import com.by.butter.camera.entity.edit.element.Element
import com.by.butter.camera.entity.edit.element.ShapeElement
import com.by.butter.camera.entity.edit.element.TextElement
import com.by.butter.camera.entity.privilege.BrushGroup
import com.by.butter.camera.entity.privilege.Feature
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.entity.privilege.Font
import com.by.butter.camera.entity.privilege.Membership
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.entity.privilege.Shape
import com.by.butter.camera.entity.privilege.ShapePacket
import com.by.butter.camera.entity.privilege.Sound
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.realm.Realm
import java.io.File

object PrivilegesManager {
    const val TAG = "PrivilegesManager"

    // Names of the shapes that ship with the app as SVG assets
    private val SHAPE_NAME_PATTERN = Regex("""^(icon[1-9])|(line[1-9])|(shape[0-9]{1,2})$""")

    /*
     * Features. START
     */

    @JvmStatic
    fun skipAd(): Boolean = findFeature("36")?.isAccessible() ?: false

    /**
     * Returns null when there is no `Privileges` row or it has no feature with that name; `skipAd`
     * treats that null as not accessible.
     */
    fun findFeature(name: String?): Feature? = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.getFeature(name)?.let {
            // A detached copy, because the realm is closed by `use` before the caller reads the
            // feature.
            realm.copyFromRealm(it)
        }
    }

    /*
     * Features. END
     */

    /*
     * Packets. START
     */

    fun getAllPackets(): List<ShapePacket> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let { privileges ->
            privileges.packets.nonnullList().map { realm.copyFromRealm(it) }
        } ?: listOf()
    }

    /**
     * Keeps only unabridged packets, copies them out and orders them by `sortIndex`, so the caller
     * gets a stable order whatever the stored list order is.
     */
    fun getUnabridgedPackets(): List<ShapePacket> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let { privileges ->
            privileges.packets.filter { it.unabridged }
                    .nonnullCopy()
                    .map { realm.copyFromRealm(it) }
                    .sortedBy { it.sortIndex }
        } ?: listOf()
    }

    /**
     * A null shape returns null at once, without opening a realm.
     */
    fun findPacketByShape(shape: Shape?): ShapePacket? = shape?.let {
        RealmPersistence.openRealm().use { realm ->
            val allManaged = realm.where(ShapePacket::class.java).findAll()
            // Maps each shape id to its packet across every stored `ShapePacket` row, not just
            // those linked from `Privileges`. When one id appears in two packets, `toMap` keeps
            // the packet seen last.
            val map = realm.copyFromRealm(allManaged).flatMap { packet ->
                packet.shapes.map { it.id to packet }
            }.toMap()
            // A shape that belongs to no packet gives null.
            map[shape.id]
        }
    }

    /**
     * Resolves a shape by name, first against the bundled SVG assets and then against stored
     * shapes.
     */
    fun findShape(shapeName: String?): Shape? {
        // Null or empty names resolve to no shape.
        if (shapeName.isNullOrEmpty()) {
            return null
        }
        // A bundled name gets a new, unsaved `Shape` that points at its asset. For example,
        // "icon3" becomes path "svg/icon3.svg" with `builtin` set.
        if (SHAPE_NAME_PATTERN.matches(shapeName)) {
            return Shape().apply {
                builtin = true
                name = shapeName
                path = "svg/$shapeName.svg"
            }
        }
        // Any other name resolves to the first stored shape with that name and a non-null path, so
        // a shape whose file was never stored is not returned.
        return RealmPersistence.openRealm().use { realm ->
            realm.where(Shape::class.java)
                    .equalTo("name", shapeName)
                    .isNotNull("path")
                    .findFirst()
                    ?.let { realm.copyFromRealm(it) }
        }
    }

    /**
     * Refreshes what the shop offers: packets, brushes and fonts. Each list is fetched and stored
     * on its own, so one failing leaves the others stored.
     */
    fun update() {
        // Each Single is subscribed to on its own, with an empty success handler because storing
        // happens in each fetch's `doOnSuccess`. An error in one fetch is only logged and does not
        // cancel the others.
        listOf<Single<out List<Any>>>(fetchPackets(), fetchBrushGroups(), fetchFonts()).forEach { fetch ->
            fetch.subscribe({ }, { PasteurLog.errorWithTrace(TAG, it) })
        }
    }

    /**
     * The network call runs on the io scheduler. The downloaded list is written to Realm in
     * `doOnSuccess`, before any subscriber receives it.
     */
    fun fetchPackets(): Single<List<ShapePacket>> = ShopService.getPackets()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSuccess(Consumer<List<ShapePacket>> { packets ->
                RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
                    val privileges = queryPrivileges(realm) ?: realm.createObject(Privileges::class.java)
                    // Every incoming packet goes through `updateFromRealm` with the open realm
                    // while the old list is still linked, before it takes that list's place.
                    for (packet in packets) {
                        packet.updateFromRealm(realm)
                    }
                    // `clear` and `addAll` replace the whole list, so packets missing from the
                    // response drop out of `Privileges`. `RealmList.clear` only unlinks them,
                    // which is why `findPacketByShape` can still find them.
                    privileges.packets.clear()
                    privileges.packets.addAll(packets)
                }
            })

    /*
     * Packets. END
     */

    fun setFilterFavorite(id: String?, favorite: Boolean) {
        // Runs in a transaction, and the change is stored when it commits; an id with no matching
        // filter changes nothing.
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            if (Filter::class.java.isAssignableFrom(Font::class.java)) {
                throw IllegalArgumentException("Please use Realm.findById() function here.")
            }
            RealmQueries.findByField(realm, Filter::class.java, "", id)?.let {
                it.favorite = favorite
            }
        }
    }

    /**
     * Every group linked from `Privileges`, downloaded or not, in stored list order.
     */
    fun getBrushGroups(): List<BrushGroup> = filterBrushGroups { true }

    fun getBackgroundBrushGroups(): List<BrushGroup> = filterBrushGroups { it.couldApplyToBackground }

    fun getShapeBrushGroups(): List<BrushGroup> = filterBrushGroups { it.couldApplyToShape }

    fun getTextBrushGroups(): List<BrushGroup> = filterBrushGroups { it.couldApplyToText }

    /**
     * Like the other downloaded variants, this one puts `BrushGroup.DEFAULT` in front of the
     * matching downloaded groups.
     */
    fun getDownloadedBackgroundBrushGroups(): List<BrushGroup>
            = filterDownloadedBrushGroups { it.couldApplyToBackground }

    fun getDownloadedShapeBrushGroups(): List<BrushGroup>
            = filterDownloadedBrushGroups { it.couldApplyToShape }

    fun getDownloadedTextBrushGroups(): List<BrushGroup>
            = filterDownloadedBrushGroups { it.couldApplyToText }

    /** The default white and dark groups, which every user has, then the downloaded groups. */
    private fun filterDownloadedBrushGroups(predicate: (brush: BrushGroup) -> Boolean): List<BrushGroup> =
            RealmPersistence.openRealm().use { realm ->
                BrushGroup.DEFAULT + (queryPrivileges(realm)?.brushes
                        ?.sort("sortIndex")
                        ?.snapshot()
                        ?.map { realm.copyFromRealm(it) }
                        ?.filter { it.downloaded }
                        ?.filter(predicate)
                        ?.nonnullCopy() ?: listOf())
            }

    /**
     * Takes a snapshot of the linked brush list and copies each group before testing the
     * predicate. Unlike the downloaded variant, it adds no default groups, and it returns an empty
     * list when there is no `Privileges` row.
     */
    private fun filterBrushGroups(predicate: (brush: BrushGroup) -> Boolean): List<BrushGroup> =
            RealmPersistence.openRealm().use { realm ->
                queryPrivileges(realm)?.brushes
                        ?.snapshot()
                        ?.map { realm.copyFromRealm(it) }
                        ?.filter(predicate)
                        ?.nonnullList() ?: listOf()
            }

    /**
     * Queries every stored `BrushGroup` row rather than the `Privileges` list.
     * `BrushGroup.DEFAULT` is only used if the query gives null, not when it is empty.
     */
    private fun filterAllBrushGroups(predicate: (brush: BrushGroup) -> Boolean): List<BrushGroup> =
            RealmPersistence.openRealm().use { realm ->
                realm.where(BrushGroup::class.java).findAll()
                        ?.snapshot()
                        ?.map { realm.copyFromRealm(it) }
                        ?.filter(predicate) ?: BrushGroup.DEFAULT
            }

    fun findBrushGroup(id: String?): BrushGroup? = RealmPersistence.openRealm().use { realm ->
        if (BrushGroup::class.java.isAssignableFrom(Font::class.java)) {
            throw IllegalArgumentException("Please use Realm.findById() function here.")
        }
        realm.where(BrushGroup::class.java).equalTo("", id).findFirst()?.let { realm.copyFromRealm(it) }
    }

    /**
     * All stored groups, including ones no longer linked from `Privileges`.
     */
    fun getAllBrushGroups(): List<BrushGroup> = filterAllBrushGroups { true }

    /**
     * Always begins with the default groups, even when nothing has been downloaded.
     */
    fun getDownloadedBrushGroups(): List<BrushGroup> = filterDownloadedBrushGroups { true }

    /**
     * Same store-on-success flow as `fetchPackets`, but for the brush list.
     */
    fun fetchBrushGroups(): Single<List<BrushGroup>> = ShopService.getBrushes()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSuccess(Consumer<List<BrushGroup>> { brushes ->
                RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
                    val privileges = queryPrivileges(realm) ?: realm.createObject(Privileges::class.java)
                    for (brushGroup in brushes) {
                        brushGroup.updateFromRealm(realm)
                    }
                    privileges.brushes.clear()
                    privileges.brushes.addAll(brushes)
                }
            })

    /**
     * Prefers a complete font with a stored, non-empty file that is either unlimited or built in.
     * Only when none exists and a template id is given does it fall back to a font tied to that
     * template, and that fallback checks neither the path nor `unabridged`.
     */
    fun findFont(fontFamilyName: String?, templateId: String? = null): Font? =
            RealmPersistence.openRealm().use { realm ->
                var result = realm.where(Font::class.java)
                        .equalTo("fontFamilyName", fontFamilyName)
                        .equalTo("unabridged", true)
                        .isNotNull("path")
                        .isNotEmpty("path")
                        .beginGroup()
                        .equalTo("usageType", "unlimited")
                        .or()
                        .equalTo("builtin", true)
                        .endGroup()
                        .findFirst()
                // For example, a family with no complete font and templateId "t1" gives the first
                // font of that family with templateId "t1". With a null or empty templateId the
                // result stays null.
                if (result == null && !templateId.isNullOrEmpty()) {
                    result = realm.where(Font::class.java)
                            .equalTo("fontFamilyName", fontFamilyName)
                            .equalTo("templateId", templateId)
                            .findFirst()
                } else if (result != null) {
                    // Logged only when the first query found a match.
                    PasteurLog.info(TAG, "found a unabridged font! path is ${result.path}")
                }
                result?.let { realm.copyFromRealm(it) }
            }

    /**
     * Sets `downloaded` on a brush in the `Privileges` list, but only when that brush has no
     * download URL.
     */
    fun markBrushDownloaded(id: String?) {
        // A null id does nothing and opens no realm.
        id ?: return
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            queryPrivileges(realm)?.brushes?.find { it.id == id }?.let { brush ->
                if (brush.downloadUrl.isNullOrEmpty()) {
                    brush.downloaded = true
                } else {
                    // A brush that has a download URL is left unchanged; this returns from the
                    // transaction block only.
                    return@executeTransaction
                }
            }
        }
    }

    /**
     * Combines two sources of fonts, both limited to region 2 or the current account region. One
     * is complete built-in fonts from any row; the other is complete fonts linked from
     * `Privileges` that have a path and are unlimited or built in.
     */
    fun getAvailableFonts(): List<Font> = RealmPersistence.openRealm().use { realm ->
        val builtinFonts = realm.where(Font::class.java)
                .equalTo("builtin", true)
                .equalTo("unabridged", true)
                .beginGroup()
                .equalTo("region", 2)
                .or()
                .equalTo("region", AccountManager.currentRegion())
                .endGroup()
                .findAll()

        val privilegeFonts = queryPrivileges(realm)?.fonts?.where()
                ?.isNotNull("path")
                ?.beginGroup()
                ?.equalTo("usageType", "unlimited")
                ?.or()
                ?.equalTo("builtin", true)
                ?.endGroup()
                ?.equalTo("unabridged", true)
                ?.beginGroup()
                ?.equalTo("region", 2)
                ?.or()
                ?.equalTo("region", AccountManager.currentRegion())
                ?.endGroup()
                ?.findAll()

        // Both query results go into one set, so a font the model's equality treats as the same in
        // both appears once. The insertion order does not matter because of the sort below.
        val merged = LinkedHashSet<Font>()
        merged.addAll(builtinFonts)
        if (privilegeFonts != null) {
            merged.addAll(privilegeFonts)
        }

        merged.map { realm.copyFromRealm(it) }.sortedBy { it.sortIndex }
    }

    /**
     * Every built-in font in the realm, with no check of region, path or `unabridged`, sorted by
     * `sortIndex`.
     */
    fun getBuiltinFonts(): List<Font> = RealmPersistence.openRealm().use { realm ->
        val builtinFonts = realm.where(Font::class.java).equalTo("builtin", true).findAll()
        val builtins = LinkedHashSet<Font>()
        builtins.addAll(builtinFonts)
        builtins.map { realm.copyFromRealm(it) }.sortedBy { it.sortIndex }
    }

    /**
     * Finds a complete font by id that has a path and is unlimited or built in.
     */
    fun findBuiltinFont(fontId: String?): Font? {
        fontId?.let {
            return RealmPersistence.openRealm().use { realm ->
                realm.where(Font::class.java)
                        .equalTo("", it)
                        .isNotNull("path")
                        .equalTo("unabridged", true)
                        .beginGroup()
                        .equalTo("usageType", "unlimited")
                        .or()
                        .equalTo("builtin", true)
                        .endGroup()
                        .findFirst()
                        ?.let { font -> realm.copyFromRealm(font) }
            }
        }
        // Reached only when `fontId` is null.
        return null
    }

    /**
     * Same store-on-success flow as `fetchPackets`, but for the font list.
     */
    fun fetchFonts(): Single<List<Font>> = ShopService.getFonts()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSuccess(Consumer<List<Font>> { fonts ->
                RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
                    val privileges = queryPrivileges(realm) ?: realm.createObject(Privileges::class.java)
                    for (font in fonts) {
                        font.updateFromRealm(realm)
                    }
                    privileges.fonts.clear()
                    privileges.fonts.addAll(fonts)
                }
            })

    fun getAllFonts(): List<Font> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let { privileges ->
            privileges.fonts.nonnullList().map { realm.copyFromRealm(it) }
        } ?: listOf()
    }

    /**
     * Returns the font ids that the template's label and bubble text elements use but the device
     * lacks.
     */
    fun getMissingFontIds(templateId: String?, elements: List<Element>?): Set<String> {
        // Available fonts are those from `getAvailableFonts` with a non-empty path.
        val fontsAvailable = getAvailableFonts().filterNot { it.path.isNullOrEmpty() }.map { it.id }.toSet()
        // Partial fonts already downloaded for this template also count as present, provided they
        // have a path.
        val fontsDownloaded = RealmPersistence.openRealm().use { realm ->
            realm.where(Font::class.java)
                    .equalTo("templateId", templateId)
                    .equalTo("unabridged", false)
                    .isNotNull("path")
                    .findAll()
                    .map { it.id }
                    .toSet()
        }
        // For example, fonts "a" and "b" used, with "a" available and "b" neither available nor
        // downloaded, gives {"b"}. Elements that are not `TextElement`, or that have no font id,
        // are skipped.
        return elements.orEmpty()
                .asSequence()
                .filter { it.isLabel || it.isBubble }
                .mapNotNull { (it as? TextElement)?.fontId }
                .filterNot { fontsAvailable.contains(it) or fontsDownloaded.contains(it) }
                .toSet()
    }

    /**
     * A sound with no stored path is treated as not found.
     */
    fun findSound(id: String?): Sound? = RealmPersistence.openRealm().use { realm ->
        realm.where(Sound::class.java)
                .equalTo("", id)
                .isNotNull("path")
                .findFirst()
                ?.let { realm.copyFromRealm(it) }
    }

    fun getSounds(): List<Sound> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let { privileges ->
            privileges.sounds.nonnullCopy().map { realm.copyFromRealm(it) }
        } ?: listOf()
    }

    /**
     * Copies the whole `Privileges` row and reads its memberships. The empty-list fallback is
     * applied after the realm closes, so no row gives an empty list.
     */
    fun getMemberships(): List<Membership> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let {
            realm.copyFromRealm(it).memberships.nonnullCopy()
        }
    } ?: listOf()

    /**
     * Every filter linked from `Privileges`, with no check of path or visibility.
     */
    fun getAllFilters(): List<Filter> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let { privileges ->
            privileges.filters.nonnullList().map { realm.copyFromRealm(it) }
        } ?: listOf()
    }

    /**
     * Built-in filters from any row, plus linked filters that have a path and were not migrated
     * from a legacy shader. Hidden filters are removed unless `includeHidden` is set, and the
     * result is sorted by `sortIndex`.
     */
    fun getFilters(includeHidden: Boolean = false): List<Filter> = RealmPersistence.openRealm().use { realm ->
        val builtinFilters = realm.where(Filter::class.java).equalTo("builtin", true).findAll()
        val fromPrivileges = queryPrivileges(realm)?.filters?.where()
                ?.isNotNull("path")
                ?.equalTo("migratedFromLegacyShader", false)
                ?.findAll()
        val filters = LinkedHashSet<Filter>()
        filters.addAll(builtinFilters)
        fromPrivileges?.nonnullCopy()?.let {
            filters.addAll(it)
        }
        // Copying comes before the visibility filter and sort, so the set's insertion order does
        // not affect the result.
        filters.map { realm.copyFromRealm(it) }.filter { it.visible || includeHidden }.sortedBy { it.sortIndex }
    }

    /**
     * Only visible filters that were migrated from a legacy shader, in `sortIndex` order; the list
     * is empty when there is no `Privileges` row.
     */
    fun getMigratedFilters(): List<Filter> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.filters?.where()
                ?.equalTo("migratedFromLegacyShader", true)
                ?.findAll()
                ?.nonnullCopy()
                ?.map { realm.copyFromRealm(it) }
                ?.filter { it.visible }
                ?.sortedBy { it.sortIndex } ?: listOf()
    }

    fun findFilter(id: String?): Filter? = RealmPersistence.openRealm().use { realm ->
        if (Filter::class.java.isAssignableFrom(Font::class.java)) {
            throw IllegalArgumentException("Please use Realm.findById() function here.")
        }
        realm.where(Filter::class.java).equalTo("", id).findFirst()?.let { realm.copyFromRealm(it) }
    }

    /**
     * Built-in filters that are not linked from `Privileges` do not count as present, so their ids
     * are reported as missing.
     */
    fun findMissingFilterIds(filters: List<ButterFilterSchema>?): Set<String> {
        val availablePreMadeFilters = RealmPersistence.openRealm().use { realm ->
            queryPrivileges(realm)?.filters
                    ?.snapshot()
                    ?.nonnullCopy()
                    ?.filter { !it.path.isNullOrEmpty() }
                    ?.map { it.id }
                    ?.toSet() ?: setOf()
        }
        // For example, schemas for filters "x" and "y" where only "x" has a stored path give
        // {"y"}. Duplicate ids collapse into one.
        return filters.orEmpty()
                .asSequence()
                .filterNot { availablePreMadeFilters.contains(it.filterId) }
                .map { it.filterId }
                .toSet()
    }

    /**
     * Returns shape names that are neither in an unabridged packet nor bundled with the app.
     */
    fun getUnusedShapeNames(elements: List<Element>?): Set<String> {
        val unabridgedShapes = getUnabridgedPackets().flatMap { it.shapes.map { it.name } }.toSet()
        // A bundled name such as "icon3" is never reported, even when no packet holds it.
        return elements.orEmpty()
                .asSequence()
                .mapNotNull { (it as? ShapeElement)?.shapeName }
                .filterNot { unabridgedShapes.contains(it) or SHAPE_NAME_PATTERN.matches(it) }
                .toSet()
    }

    /**
     * A sound counts as present only if it is linked from `Privileges` and has a non-empty path.
     */
    fun getMissingSoundIds(sounds: List<SoundSchema>?): Set<String> {
        val availableSounds = RealmPersistence.openRealm().use { realm ->
            queryPrivileges(realm)?.sounds
                    ?.snapshot()
                    ?.nonnullCopy()
                    ?.asSequence()
                    ?.filterNot { it.path.isNullOrEmpty() }
                    ?.map { it.id }
                    ?.toSet() ?: setOf()
        }
        // Schemas with a null id are dropped and never reported as missing.
        return sounds.orEmpty()
                .asSequence()
                .filterNot { availableSounds.contains(it.id) }
                .mapNotNull { it.id }
                .toSet()
    }

    /**
     * Null and empty inputs both give an empty set, but an empty list is checked only after the
     * realm query below.
     */
    fun findMissingBrushIds(brushIds: List<String>?): Set<String> {
        brushIds ?: return emptySet()
        // Includes `BrushGroup.DEFAULT`, so the default group ids are never reported missing.
        val availableBrushes = getDownloadedBrushGroups().asSequence().mapNotNull { it.id }.toSet()
        return if (brushIds.isEmpty()) {
            emptySet()
        } else {
            brushIds.asSequence().filterNot { availableBrushes.contains(it) }.toSet()
        }
    }

    /**
     * Any exception thrown while subscribing is logged and swallowed, and the query's result is
     * discarded.
     */
    fun resetPrivileges() {
        RealmPersistence.openRealm().use { realm ->
            try {
                RealmPersistence.queryList(realm, Privileges::class.java, null).subscribe()
            } catch (ignore: Exception) {
                PasteurLog.errorWithTrace(TAG, ignore)
            }
        }
    }

    fun clearPrivileges() {
        RealmPersistence.clearType(Privileges::class.java)
    }

    /**
     * Everything here reads only the first `Privileges` row; the fetch methods create one when
     * none exists.
     */
    private fun queryPrivileges(realm: Realm): Privileges? {
        return realm.where(Privileges::class.java).findFirst()
    }

    /**
     * Detaches every partial font from its file, deletes those files, and then sweeps the font
     * folder for leftover partial downloads.
     */
    fun deletePartialFontFiles() {

        // Clear the paths recorded on all fonts that are not unabridged, keeping them for deletion
        var pathList: List<String>? = null
        // Inside one transaction, each partial font's path is collected and then set to null, so
        // no font refers to a file that is about to be deleted. Fonts that already had no path add
        // nothing.
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            pathList = realm.where(
                    Font::class.java
            ).equalTo("unabridged", false).findAll().mapNotNull {
                // The old value must be read before it is cleared, or the file could not be
                // located for deletion.
                val path = it.path
                it.path = null
                path
            }
        }
        // Delete those files, then the partial downloads left in the font folder
        val paths = pathList ?: return
        // Deletion runs on the io scheduler, and empty paths are skipped before `onNext`.
        io.reactivex.Flowable.fromIterable(paths)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(Predicate<String> { it.isNotEmpty() })
                .subscribe(object : io.reactivex.subscribers.DisposableSubscriber<String>() {
                    // Runs only after every path has been handled. It removes folder entries whose
                    // names start with "partial-", which no font record points to.
                    override fun onComplete() {
                        val files = File(CacheUtil.fontFolderPath).listFiles()
                        files.filter {
                            it.name.startsWith("partial-")
                        }.forEach {
                            FileDeleter.delete(it)
                        }
                    }

                    // If the stream fails, the error is logged and the folder sweep in
                    // `onComplete` does not run.
                    override fun onError(throwable: Throwable) {
                        PasteurLog.errorWithTrace(TAG, throwable)
                    }

                    // The return value of `delete` is ignored, so a file that is already gone does
                    // not stop the remaining deletions.
                    override fun onNext(path: String) {
                        File(path).delete()
                    }
                })
    }
}
