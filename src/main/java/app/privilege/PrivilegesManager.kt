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
import j.a.k0
import j.a.x0.g_2
import j.a.x0.r_2
import app.bubble.proxy.a0
import java.io.File

object PrivilegesManager {
    const val TAG = "PrivilegesManager"

    // Names of the shapes that ship with the app as SVG assets
    private val SHAPE_NAME_PATTERN = Regex("""^(icon[1-9])|(line[1-9])|(shape[0-9]{1,2})$""")

    /*
     * Features. START
     */

    @JvmStatic
    fun skipAd(): Boolean = findFeature("36")?.isAccessible ?: false

    fun findFeature(name: String?): Feature? = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.getFeature(name)?.let {
            realm.a(it)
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
            privileges.packets.nonnullList().map { realm.a(it) }
        } ?: listOf()
    }

    fun getUnabridgedPackets(): List<ShapePacket> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let { privileges ->
            privileges.packets.filter { it.unabridged }
                    .nonnullCopy()
                    .map { realm.a(it) }
                    .sortedBy { it.sortIndex }
        } ?: listOf()
    }

    fun findPacketByShape(shape: Shape?): ShapePacket? = shape?.let {
        RealmPersistence.openRealm().use { realm ->
            val allManaged = realm.d(ShapePacket::class.java).g()
            val map = realm.a(allManaged).flatMap { packet ->
                packet.shapes.map { it.id to packet }
            }.toMap()
            map[shape.id]
        }
    }

    fun findShape(shapeName: String?): Shape? {
        if (shapeName.isNullOrEmpty()) {
            return null
        }
        if (SHAPE_NAME_PATTERN.matches(shapeName)) {
            return Shape().apply {
                builtin = true
                name = shapeName
                path = "svg/$shapeName.svg"
            }
        }
        return RealmPersistence.openRealm().use { realm ->
            realm.d(Shape::class.java)
                    .d("name", shapeName)
                    .f("path")
                    .i()
                    ?.let { realm.a(it) }
        }
    }

    fun fetchPackets(): k0<List<ShapePacket>> = ShopService.getPackets()
            .b(j.a.e1.b_2.b())
            .d(g_2<List<ShapePacket>> { packets ->
                RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
                    val privileges = queryPrivileges(realm) ?: realm.a(Privileges::class.java)
                    for (packet in packets) {
                        packet.updateFromRealm(realm)
                    }
                    privileges.packets.clear()
                    privileges.packets.addAll(packets)
                }
            })

    /*
     * Packets. END
     */

    fun setFilterFavorite(id: String?, favorite: Boolean) {
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            if (Filter::class.java.isAssignableFrom(Font::class.java)) {
                throw IllegalArgumentException("Please use Realm.findById() function here.")
            }
            RealmQueries.findByField(realm, Filter::class.java, "", id)?.let {
                it.favorite = favorite
            }
        }
    }

    fun getBrushGroups(): List<BrushGroup> = filterBrushGroups { true }

    fun getBackgroundBrushGroups(): List<BrushGroup> = filterBrushGroups { it.couldApplyToBackground }

    fun getShapeBrushGroups(): List<BrushGroup> = filterBrushGroups { it.couldApplyToShape }

    fun getTextBrushGroups(): List<BrushGroup> = filterBrushGroups { it.couldApplyToText }

    fun getDownloadedBackgroundBrushGroups(): List<BrushGroup>
            = filterDownloadedBrushGroups { it.couldApplyToBackground }

    fun getDownloadedShapeBrushGroups(): List<BrushGroup>
            = filterDownloadedBrushGroups { it.couldApplyToShape }

    fun getDownloadedTextBrushGroups(): List<BrushGroup>
            = filterDownloadedBrushGroups { it.couldApplyToText }

    private fun filterDownloadedBrushGroups(predicate: (brush: BrushGroup) -> Boolean): List<BrushGroup> =
            RealmPersistence.openRealm().use { realm ->
                queryPrivileges(realm)?.brushes
                        ?.b("sortIndex")
                        ?.snapshot()
                        ?.map { realm.a(it) }
                        ?.filter { it.downloaded }
                        ?.filter(predicate)
                        ?.nonnullCopy() ?: BrushGroup.DEFAULT
            }

    private fun filterBrushGroups(predicate: (brush: BrushGroup) -> Boolean): List<BrushGroup> =
            RealmPersistence.openRealm().use { realm ->
                queryPrivileges(realm)?.brushes
                        ?.snapshot()
                        ?.map { realm.a(it) }
                        ?.filter(predicate)
                        ?.nonnullList() ?: listOf()
            }

    private fun filterAllBrushGroups(predicate: (brush: BrushGroup) -> Boolean): List<BrushGroup> =
            RealmPersistence.openRealm().use { realm ->
                realm.d(BrushGroup::class.java).g()
                        ?.snapshot()
                        ?.map { realm.a(it) }
                        ?.filter(predicate) ?: BrushGroup.DEFAULT
            }

    fun findBrushGroup(id: String?): BrushGroup? = RealmPersistence.openRealm().use { realm ->
        if (BrushGroup::class.java.isAssignableFrom(Font::class.java)) {
            throw IllegalArgumentException("Please use Realm.findById() function here.")
        }
        realm.d(BrushGroup::class.java).d("", id).i()
    }

    fun getAllBrushGroups(): List<BrushGroup> = filterAllBrushGroups { true }

    fun getDownloadedBrushGroups(): List<BrushGroup> = filterDownloadedBrushGroups { true }

    fun fetchBrushGroups(): k0<List<BrushGroup>> = ShopService.getBrushes()
            .b(j.a.e1.b_2.b())
            .d(g_2<List<BrushGroup>> { brushes ->
                RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
                    val privileges = queryPrivileges(realm) ?: realm.a(Privileges::class.java)
                    for (brushGroup in brushes) {
                        brushGroup.updateFromRealm(realm)
                    }
                    privileges.brushes.clear()
                    privileges.brushes.addAll(brushes)
                }
            })

    fun findFont(fontFamilyName: String?, templateId: String? = null): Font? =
            RealmPersistence.openRealm().use { realm ->
                var result = realm.d(Font::class.java)
                        .d("fontFamilyName", fontFamilyName)
                        .a("unabridged", true)
                        .f("path")
                        .e("path")
                        .d()
                        .d("usageType", "unlimited")
                        .n()
                        .a("builtin", true)
                        .f()
                        .i()
                if (result == null && !templateId.isNullOrEmpty()) {
                    result = realm.d(Font::class.java)
                            .d("fontFamilyName", fontFamilyName)
                            .d("templateId", templateId)
                            .i()
                } else if (result != null) {
                    PasteurLog.info(TAG, "found a unabridged font! path is ${result.path}")
                }
                result?.let { realm.a(it) }
            }

    fun markBrushDownloaded(id: String?) {
        id ?: return
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            queryPrivileges(realm)?.brushes?.find { it.id == id }?.let { brush ->
                if (brush.downloadUrl.isNullOrEmpty()) {
                    brush.downloaded = true
                } else {
                    return@executeTransaction
                }
            }
        }
    }

    fun getAvailableFonts(): List<Font> = RealmPersistence.openRealm().use { realm ->
        val builtinFonts = realm.d(Font::class.java)
                .a("builtin", true)
                .a("unabridged", true)
                .d()
                .a("region", 2)
                .n()
                .a("region", AccountManager.currentRegion())
                .f()
                .g()

        val privilegeFonts = queryPrivileges(realm)?.fonts?.i()
                ?.f("path")
                ?.d()
                ?.d("usageType", "unlimited")
                ?.n()
                ?.a("builtin", true)
                ?.f()
                ?.a("unabridged", true)
                ?.d()
                ?.a("region", 2)
                ?.n()
                ?.a("region", AccountManager.currentRegion())
                ?.f()
                ?.g()

        val merged = LinkedHashSet<Font>()
        merged.addAll(builtinFonts)
        if (privilegeFonts != null) {
            merged.addAll(privilegeFonts)
        }

        merged.map { realm.a(it) }.sortedBy { it.sortIndex }
    }

    fun getBuiltinFonts(): List<Font> = RealmPersistence.openRealm().use { realm ->
        val builtinFonts = realm.d(Font::class.java).a("builtin", true).g()
        val builtins = LinkedHashSet<Font>()
        builtins.addAll(builtinFonts)
        builtins.map { realm.a(it) }.sortedBy { it.sortIndex }
    }

    fun findBuiltinFont(fontId: String?): Font? {
        fontId?.let {
            return RealmPersistence.openRealm().use { realm ->
                realm.d(Font::class.java)
                        .d("", it)
                        .f("path")
                        .a("unabridged", true)
                        .d()
                        .d("usageType", "unlimited")
                        .n()
                        .a("builtin", true)
                        .f()
                        .i()
                        ?.let { font -> realm.a(font) }
            }
        }
        return null
    }

    fun fetchFonts(): k0<List<Font>> = ShopService.getFonts()
            .b(j.a.e1.b_2.b())
            .d(g_2<List<Font>> { fonts ->
                RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
                    val privileges = queryPrivileges(realm) ?: realm.a(Privileges::class.java)
                    for (font in fonts) {
                        font.updateFromRealm(realm)
                    }
                    privileges.fonts.clear()
                    privileges.fonts.addAll(fonts)
                }
            })

    fun getAllFonts(): List<Font> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let { privileges ->
            privileges.fonts.nonnullList().map { realm.a(it) }
        } ?: listOf()
    }

    fun getMissingFontIds(templateId: String?, elements: List<Element>?): Set<String> {
        val fontsAvailable = getAvailableFonts().filterNot { it.path.isNullOrEmpty() }.map { it.id }.toSet()
        val fontsDownloaded = RealmPersistence.openRealm().use { realm ->
            realm.d(Font::class.java)
                    .d("templateId", templateId)
                    .a("unabridged", false)
                    .f("path")
                    .g()
                    .map { it.id }
                    .toSet()
        }
        return elements.orEmpty()
                .asSequence()
                .filter { it.isLabel || it.isBubble }
                .mapNotNull { (it as? TextElement)?.fontId }
                .filterNot { fontsAvailable.contains(it) or fontsDownloaded.contains(it) }
                .toSet()
    }

    fun findSound(id: String?): Sound? = RealmPersistence.openRealm().use { realm ->
        realm.d(Sound::class.java)
                .d("", id)
                .f("path")
                .i()
                ?.let { realm.a(it) }
    }

    fun getSounds(): List<Sound> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let { privileges ->
            privileges.sounds.nonnullCopy().map { realm.a(it) }
        } ?: listOf()
    }

    fun getMemberships(): List<Membership> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let {
            realm.a(it).memberships.nonnullCopy()
        }
    } ?: listOf()

    fun getAllFilters(): List<Filter> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.let { privileges ->
            privileges.filters.nonnullList().map { realm.a(it) }
        } ?: listOf()
    }

    fun getFilters(includeHidden: Boolean = false): List<Filter> = RealmPersistence.openRealm().use { realm ->
        val builtinFilters = realm.d(Filter::class.java).a("builtin", true).g()
        val fromPrivileges = queryPrivileges(realm)?.filters?.i()
                ?.f("path")
                ?.a("migratedFromLegacyShader", false)
                ?.g()
        val filters = LinkedHashSet<Filter>()
        filters.addAll(builtinFilters)
        fromPrivileges?.nonnullCopy()?.let {
            filters.addAll(it)
        }
        filters.map { realm.a(it) }.filter { it.visible || includeHidden }.sortedBy { it.sortIndex }
    }

    fun getMigratedFilters(): List<Filter> = RealmPersistence.openRealm().use { realm ->
        queryPrivileges(realm)?.filters?.i()
                ?.a("migratedFromLegacyShader", true)
                ?.g()
                ?.nonnullCopy()
                ?.map { realm.a(it) }
                ?.filter { it.visible }
                ?.sortedBy { it.sortIndex } ?: listOf()
    }

    fun findFilter(id: String?): Filter? = RealmPersistence.openRealm().use { realm ->
        if (Filter::class.java.isAssignableFrom(Font::class.java)) {
            throw IllegalArgumentException("Please use Realm.findById() function here.")
        }
        realm.d(Filter::class.java).d("", id).i()?.let { realm.a(it) }
    }

    fun findMissingFilterIds(filters: List<ButterFilterSchema>?): Set<String> {
        val availablePreMadeFilters = RealmPersistence.openRealm().use { realm ->
            queryPrivileges(realm)?.filters
                    ?.snapshot()
                    ?.nonnullCopy()
                    ?.filter { !it.path.isNullOrEmpty() }
                    ?.map { it.id }
                    ?.toSet() ?: setOf()
        }
        return filters.orEmpty()
                .asSequence()
                .filterNot { availablePreMadeFilters.contains(it.filterId) }
                .map { it.filterId }
                .toSet()
    }

    fun getUnusedShapeNames(elements: List<Element>?): Set<String> {
        val unabridgedShapes = getUnabridgedPackets().flatMap { it.shapes.map { it.name } }.toSet()
        return elements.orEmpty()
                .asSequence()
                .mapNotNull { (it as? ShapeElement)?.shapeName }
                .filterNot { unabridgedShapes.contains(it) or SHAPE_NAME_PATTERN.matches(it) }
                .toSet()
    }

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
        return sounds.orEmpty()
                .asSequence()
                .filterNot { availableSounds.contains(it.id) }
                .mapNotNull { it.id }
                .toSet()
    }

    fun findMissingBrushIds(brushIds: List<String>?): Set<String> {
        brushIds ?: return emptySet()
        val availableBrushes = getDownloadedBackgroundBrushGroups().asSequence().mapNotNull { it.id }.toSet()
        return if (brushIds.isEmpty()) {
            emptySet()
        } else {
            brushIds.asSequence().filterNot { availableBrushes.contains(it) }.toSet()
        }
    }

    fun resetPrivileges() {
        RealmPersistence.openRealm().use { realm ->
            try {
                RealmPersistence.queryAll(realm, Privileges::class.java, null).d()
            } catch (ignore: Exception) {
                PasteurLog.errorWithTrace(TAG, ignore)
            }
        }
    }

    fun clearPrivileges() {
        RealmPersistence.clearType(Privileges::class.java)
    }

    private fun queryPrivileges(realm: a0): Privileges? {
        return realm.d(Privileges::class.java).i()
    }

    fun deletePartialFontFiles() {

        // Clear the paths recorded on all fonts that are not unabridged, keeping them for deletion
        var pathList: List<String>? = null
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            pathList = realm.d(
                    Font::class.java
            ).a("unabridged", false).g().map {
                val path = it.path
                it.path = null
                path
            }
        }
        // Delete those files, then the partial downloads left in the font folder
        val paths = pathList ?: return
        j.a.l_2.f(paths)
                .c(j.a.e1.b_2.b())
                .c(r_2<String> { it.isNotEmpty() })
                .a(object : j.a.g1.b_2<String>() {
                    override fun onComplete() {
                        val files = File(CacheUtil.getFontFolderPath()).listFiles()
                        files.filter {
                            it.name.startsWith("partial-")
                        }.forEach {
                            FileDeleter.delete(it)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        PasteurLog.errorWithTrace(TAG, throwable)
                    }

                    override fun a(path: String?) {
                        File(path).delete()
                    }
                })
    }
}
