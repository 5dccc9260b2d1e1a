package com.by.butter.camera.realm

import app.core.main.base.api.ApiConfig
import app.view.RealmCopier
import app.storage.realm.DeleteFlag
import app.common.PasteurLog
import f.d.a.a.q0.cache.FileDeleter
import app.model.CachedItem
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.R
import com.by.butter.camera.entity.bubble.Bubble
import com.by.butter.camera.entity.bubble.BubbleList
import com.by.butter.camera.entity.privilege.BrushGroup
import com.by.butter.camera.entity.privilege.Feature
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.entity.privilege.Font
import com.by.butter.camera.entity.privilege.Membership
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.entity.privilege.Shape
import com.by.butter.camera.entity.privilege.ShapePacket
import com.by.butter.camera.entity.privilege.Sound
import com.by.butter.camera.entity.user.User
import com.by.butter.camera.entity.user.UserIcon
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import io.realm.annotations.RealmModule
import app.bubble.proxy.g0
import app.bubble.proxy.h0
import app.bubble.proxy.i_2
import app.bubble.proxy.j_2
import app.bubble.proxy.k_2
import app.bubble.proxy.m0
import java.io.File

@NBSInstrumented
class PersistenceMigration : h0 {

    companion object {
        const val TAG = "PersistenceMigration"
        /**
         * The lowest version this chain handles. Older data takes no step.
         */
        const val MIGRATION_START_VERSION = 2L
        const val SCHEMA_VERSION = 16L
    }

    /**
     * Each step runs only when version equals its number and then raises it by one, so data at
     * version 2 runs every step from 2 through 15 in this order. Data below 2 matches no step and
     * is left unchanged. newVersion is never read.
     */
    override fun a(realm: i_2, oldVersion: Long, newVersion: Long) {
        var version = oldVersion
        if (version == MIGRATION_START_VERSION) {
            migrateUserIcons(realm)
            version++
        }
        if (version == 3L) {
            addFilterType(realm)
            version++
        }
        if (version == 4L) {
            createSoundTable(realm)
            version++
        }
        if (version == 5L) {
            insertCottonCandyFilter(realm)
            version++
        }
        if (version == 6L) {
            migrateBubbleElements(realm)
            version++
        }
        if (version == 7L) {
            addFontDefaultText(realm)
            version++
        }
        if (version == 8L) {
            // Must stay before steps 9 and 10. Step 10 renames the usingActionUri added here and
            // reads this ownership value before it goes away.
            removeFrameTablesAndMigrateShapePacket(realm)
            version++
        }
        if (version == 9L) {
            migrateFilterOwnership(realm)
            version++
        }
        if (version == 10L) {
            migrateBrushGroupsAndFontIcons(realm)
            version++
        }
        if (version == 11L) {
            removeFontIdPrimaryKey(realm)
            version++
        }
        if (version == 12L) {
            addFilterFavorite(realm)
            version++
        }
        if (version == 13L) {
            migrateShapeUsageAndFeatureUri(realm)
            version++
        }
        if (version == 14L) {
            addFontUsed(realm)
            version++
        }
        // The last step does not raise version. A new step after it needs the version++ here and a
        // matching block for 16.
        if (version == 15L) {
            // The last step of the chain. After it the data matches SCHEMA_VERSION 16.
            replaceItalicFont(realm)
        }
    }


    /**
     * user不再持有icon字段, 而是持有名为 icons 的 UserIcon 对象列表.
     */
    private fun migrateUserIcons(realm: i_2) {
        val schema = realm.n()
        schema.c("UserIcon")?.apply {
            a("uri", String::class.java)
        }
        schema.c("User")
                ?.a("icons", schema.c("UserIcon"))
                ?.a(m0.c_2 { obj ->
                    val icon = obj?.G("icon")
                    // Users with a null old icon are skipped, so nothing is logged or written for
                    // them.
                    if (icon != null) {
                        PasteurLog.info(TAG, "migration a user icon")
                        obj.a("icons", g0(icon))
                    }
                })
                ?.m("icon")
                ?.a("managedShowUserIcon", Boolean::class.java)
                ?.a("managedShowUserIcon", true)
    }

    /**
     * 为 Filter 添加 type 字段
     */
    private fun addFilterType(realm: i_2) {
        val schema = realm.n()

        schema.c("Filter")?.apply {
            a("type", String::class.java)
        }
    }

    /**
     * 创建 Sound 表，并为 Privileges 添加 sounds 字段
     */
    private fun createSoundTable(realm: i_2) {
        val schema = realm.n()
        schema.b("Sound")
                .a("id", String::class.java, k_2.PRIMARY_KEY)
                .a("downloadUrl", String::class.java)
                .a("artist", String::class.java)
                .a("categoryId", String::class.java)
                .a("name", String::class.java)
                .a("order", Int::class.java)
                .a("path", String::class.java)

        schema.c("Privileges")?.apply {
            a("sounds", schema.c("Sound"))
        }
    }

    /**
     * 删除 id 为 13、15、20 的{@link Filter}，并添加"棉花糖"{@link Filter}
     */
    private fun insertCottonCandyFilter(realm: i_2) {
        realm.d("Filter")
                .d()
                .d("id", "13")
                .n()
                .d("id", "15")
                .n()
                .d("id", "20")
                .f()
                .g()
                .j()

        // sortIndex is one below the sortIndex of the row taken as firstFilter, e.g. 5 gives 4.
        // With no Filter rows it is 0.
        val firstFilter = realm.d("Filter").l("sortIndex").g().d()
        val sortIndex = if (firstFilter != null) firstFilter.D("sortIndex") - 1 else 0

        // An existing row with id 86 is updated rather than created again. Its screenName, name
        // and defaultStrength then stay as they were.
        val cottonCandy = realm.d("Filter").d("id", "86").i()
        if (cottonCandy != null) {
            cottonCandy.a("sortIndex", sortIndex)
            cottonCandy.a("visible", true)
            cottonCandy.a("builtin", true)
            cottonCandy.b("path", "filters/filter86.png")
        } else {
            realm.a("Filter", "86").apply {
                b("screenName", "Mt")
                b("name", "棉花糖")
                b("path", "filters/filter86.png")
                a("defaultStrength", 90)
                a("sortIndex", sortIndex)
                a("visible", true)
                a("builtin", true)
            }
        }
    }

    /**
     * Font的imageId改名为templateId；Bubble的elementsJsonString替换为elementJsonString，并清空Bubble表；
     * 为Filter添加overrideThumbnail字段。
     */
    private fun migrateBubbleElements(realm: i_2) {
        val schema = realm.n()
        schema.c("Font")?.apply {
            a("imageId", "templateId")
        }

        schema.c("Bubble")?.apply {
            m("elementsJsonString")?.apply {
                a("elementJsonString", String::class.java)
            }
        }

        schema.c("Filter")?.apply {
            a("overrideThumbnail", Boolean::class.java)
        }

        // All Bubble rows are dropped, not converted, because the old elementsJsonString column is
        // replaced.
        realm.d("Bubble").g().j()
    }

    /**
     * 添加{@link Font#defaultText}字段
     */
    private fun addFontDefaultText(realm: i_2) {
        realm.n()
                .c("Font")
                ?.apply {
                    a("defaultText", String::class.java)
                }
    }

    /**
     * 移除Frame/FrameMeta相关定义
     * 为{@link ShapePacket}添加ownership与usingActionUri字段, ownership默认为permanent
     */
    private fun removeFrameTablesAndMigrateShapePacket(realm: i_2) {
        val schema = realm.n()
        // Only tables that exist are dropped, so data that never had Frame or FrameMeta still
        // passes this step.
        if (schema.a("Frame")) {
            schema.g("Frame")
        }
        if (schema.a("FrameMeta")) {
            schema.g("FrameMeta")
        }

        schema.c("ShapePacket")?.apply {
            a("ownership", String::class.java)?.apply {
                a("usingActionUri", String::class.java)?.apply {
                    // Every existing ShapePacket gets ownership "permanent". usingActionUri stays
                    // unset.
                    a(m0.c_2 { obj ->
                        obj.b("ownership", "permanent")
                    })
                }
            }
        }
    }

    /**
     * 为{@link Filter}添加ownership与usingActionUri字段, ownership默认为permanent
     */
    private fun migrateFilterOwnership(realm: i_2) {
        realm.n()
                .c("Filter")
                ?.apply {
                    a("ownership", String::class.java)?.apply {
                        a("usingActionUri", String::class.java)?.apply {
                            a(m0.c_2 { obj ->
                                obj.b("ownership", "permanent")
                            })
                        }
                    }
                }
    }

    /**
     * 增加{@link BrushGroup}并作为{@link Privileges}的brushes字段, 移除managedPalettes和ColorGroup
     * 为{@link Feature}、{@link Membership}、{@link Sound}增加usageType字段, 默认为unlimited
     * {@link Filter}: screenName改名为codeName, usingActionUri改名为uri, thumbnailUrl改名为iconUrl,
     * 增加migratedFromLegacyShader, 由ownership换算出usageType后移除ownership
     * {@link Font}: name改名为fontFamilyName, screenName改名为name, 增加uri, 移除selectedIconUrl, 增加usageType
     * {@link ShapePacket}: thumbnailUrl改名为iconUrl, count改名为shapeCount, usingActionUri改名为uri,
     * 由ownership换算出usageType后移除ownership
     * {@link Shape}: 由colorful换算出colorMode后移除colorful
     * 按内置的迁移表更新{@link Font}的iconUrl, 并清除旧shader滤镜的path
     */
    private fun migrateBrushGroupsAndFontIcons(realm: i_2) {
        val schema = realm.n()

        // BrushGroup is built first so that Privileges can link to it as brushes just below.
        val brushGroup = schema.b("BrushGroup")
                .a("id", String::class.java, k_2.PRIMARY_KEY)
                .a("backgroundBrushString", String::class.java)
                .a("foregroundBrushString", String::class.java)
                .a("strokeBrushString", String::class.java)
                .a("downloadUrl", String::class.java)
                .a("iconUrl", String::class.java)
                .a("name", String::class.java)
                .a("remark", String::class.java)
                .a("targets", Int::class.java)
                .a("uri", String::class.java)
                .a("usageType", String::class.java)
                .a("downloaded", Boolean::class.java)
                .a("sortIndex", Int::class.java)

        schema.c("Privileges")
                ?.apply {
                    // brushes is added inside this block, so it depends on the managedPalettes
                    // step yielding a value.
                    m("managedPalettes")?.run {
                        a("brushes", brushGroup)
                    }
                }

        schema.g("ColorGroup")

        schema.c("Feature")
                ?.apply {
                    // 需要将usageType设为默认值
                    a("usageType", String::class.java)?.apply {
                        a(m0.c_2 {
                            it.b("usageType", "unlimited")
                        })
                    }
                }

        schema.c("Filter")
                ?.apply {
                    // The ownership value must be converted before the ownership step at the end
                    // of this chain.
                    a("screenName", "codeName")
                    ?.a("usingActionUri", "uri")
                    ?.a("thumbnailUrl", "iconUrl")
                    ?.a("migratedFromLegacyShader", Boolean::class.java)
                    // 需要將ownership转换为usageType
                    ?.a("usageType", String::class.java)
                    ?.a(m0.c_2 {
                        // "promotion" maps to "view". Any other value, including null, maps to
                        // "unlimited".
                        val ownership = it.I("ownership")
                        it.b("usageType", when (ownership) {
                            "promotion" -> "view"
                            else -> "unlimited"
                        })
                    })
                    ?.m("ownership")
                }

        schema.c("Font")
                ?.apply {
                    a("name", "fontFamilyName")
                    ?.a("screenName", "name")
                    ?.a("uri", String::class.java)
                    ?.m("selectedIconUrl")
                    ?.a("usageType", String::class.java)
                    ?.apply {
                        a(m0.c_2 {
                            it.b("usageType", "unlimited")
                        })
                    }
                }

        schema.c("Membership")
                ?.apply {
                    a("usageType", String::class.java)?.apply {
                        a(m0.c_2 {
                            it.b("usageType", "unlimited")
                        })
                    }
                }

        schema.c("Sound")
                ?.apply {
                    a("usageType", String::class.java)?.apply {
                        a(m0.c_2 {
                            it.b("usageType", "unlimited")
                        })
                    }
                }

        schema.c("ShapePacket")
                ?.apply {
                    a("thumbnailUrl", "iconUrl")
                    ?.a("count", "shapeCount")
                    ?.a("usingActionUri", "uri")
                    ?.a("usageType", String::class.java)
                    ?.a(m0.c_2 {
                        // Same mapping as Filter: "promotion" becomes "view" and anything else
                        // becomes "unlimited".
                        val ownership = it.I("ownership")
                        it.b("usageType", when (ownership) {
                            "promotion" -> "view"
                            else -> "unlimited"
                        })
                    })
                    ?.m("ownership")
                }

        schema.c("Shape")
                ?.apply {
                    a("colorMode", String::class.java)
                    ?.a(m0.c_2 {
                        // true becomes "colorful" and false becomes "solid". This must run before
                        // the colorful step that follows.
                        if (it.x("colorful")) {
                            it.b("colorMode", "colorful")
                        } else {
                            it.b("colorMode", "solid")
                        }
                    })
                    ?.m("colorful")
                }

        val application = ButterApplication.getInstance()
        // The raw resource holds a JSON object from font id to icon URL.
        val json: String? = FileDeleter.readString(application.resources.openRawResource(R.raw.built_in_fonts_migration))
        val gson = ApiConfig.gson()
        // A null read, a null result or malformed JSON leaves the map empty. The migration then
        // goes on with font icons unchanged.
        val iconUrls: Map<String, String> = (if (json != null) {
            try {
                val type = object : TypeToken<Map<String, String>>() {}.type
                gson.fromJson<Map<String, String>>(json, type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            } catch (e: JsonParseException) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }) ?: emptyMap()

        // Fonts whose id is not in the map keep their current iconUrl.
        for (font in RealmCopier.copyOf(realm.d("Font").g())) {
            val iconUrl = iconUrls[font.I("id")]
            if (iconUrl != null) {
                font.b("iconUrl", iconUrl)
            }
        }

        // Shader filters matched here have their path cleared. They are flagged with
        // migratedFromLegacyShader so they can still be told apart.
        for (filterEntity in RealmCopier.copyOf(realm.d("Filter").d("type", "shader").f("path").g())) {
            filterEntity.b("path", null as String?)
            filterEntity.a("migratedFromLegacyShader", true)
        }
    }

    /**
     * 若{@link Font}的id字段带有索引则将其移除
     */
    private fun removeFontIdPrimaryKey(realm: i_2) {
        realm.n()
                .c("Font")
                ?.apply {
                    if (i("id")) {
                        n("id")
                    }
                }
    }

    private fun addFilterFavorite(realm: i_2) {
        realm.n()
                .c("Filter")
                ?.apply {
                    a("favorite", Boolean::class.java)
                }
    }

    private fun migrateShapeUsageAndFeatureUri(realm: i_2) {
        val schema = realm.n()

        // Shape's usageType is an Int, unlike the String usageType added to the other classes in
        // step 10.
        schema.c("Shape")
                ?.a("usageType", Int::class.java)

        schema.c("Feature")
                ?.a("uri", String::class.java)

        schema.c("ShapePacket")
                ?.m("canDownloadAll")
    }

    private fun addFontUsed(realm: i_2) {
        realm.n()
                .c("Font")
                ?.a("used", Boolean::class.java)
                ?.apply {
                    // Every Font present at this step is marked used = true.
                    a(m0.c_2 {
                        it.a("used", true)
                    })
                }
    }

    /**
     * 删除managedId为52的旧字体及其文件, 重新写入id为217的内置{@link Font},
     * 并从assets中复制对应的字体文件。
     */
    private fun replaceItalicFont(realm: i_2) {
        // The file is deleted only when path is non-null. File.delete returns false rather than
        // throwing on a missing file, so the row is removed either way.
        realm.d("Font").d("managedId", "52").i()?.apply {
            val oldPath = I("path")
            if (oldPath != null) {
                File(oldPath).delete()
            }
            deleteFromRealm()
        }

        val fontsDir = File(ButterApplication.getInstance().filesDir, "fonts")
        val fontPath = File(fontsDir, "ButterTangXin-Italic.ttf")

        // Any row with managedId 217 is removed before a new Font is written under "217".
        realm.d("Font").d("managedId", "217").i()?.deleteFromRealm()

        val font = realm.a("Font", "217")
        font.apply {
            b("id", "217")
            b("fontFamilyName", "ButterTangXin-Italic")
            b("name", "溏心体")
            b("fontFileName", "ButterTangXin-Italic.ttf")
            // The path is <filesDir>/fonts/ButterTangXin-Italic.ttf. It is the same relative path
            // that copyAsset writes below.
            b("path", fontPath.absolutePath)
            b("iconUrl", "http://files.example/font/thumbnail/45e3c8b8c40a40ea9dce873fae7c01dd.png")
            a("sortIndex", 1)
            a("region", 2)
            a("builtin", true)
            b("usageType", "unlimited")
        }

        FileDeleter.copyAsset(ButterApplication.getInstance(), "fonts/ButterTangXin-Italic.ttf", "fonts/ButterTangXin-Italic.ttf")
    }

    @RealmModule(classes = [
        Privileges::class,
        Membership::class,
        Feature::class,
        Font::class,
        Shape::class,
        ShapePacket::class,
        Filter::class,
        DeleteFlag::class,
        Bubble::class,
        BubbleList::class,
        UserIcon::class,
        User::class,
        CachedItem::class,
        Sound::class,
        BrushGroup::class
    ])
    class PersistenceModule
}
