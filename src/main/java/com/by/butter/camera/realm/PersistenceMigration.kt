/*
 * Upgrades an on-device Realm database from any stored schema version between 2 and 15, using
 * Realm's dynamic schema API, so that it matches the model the entity classes now declare. migrate
 * moves a single version counter through a chain of checks. Each step changes the schema by
 * adding, renaming or removing fields or whole classes, and rewrites existing rows so the new
 * fields hold usable values. The steps share only the DynamicRealm passed in, and their order
 * matters because later steps rename or read fields that earlier ones created. The last step also
 * deletes and copies font files on disk, and the nested PersistenceModule lists the model classes
 * the schema covers.
 */
package com.by.butter.camera.realm

import app.config.ApiConfig
import app.view.snapshot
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
import io.realm.RealmList
import io.realm.RealmMigration
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmObjectSchema
import java.io.File

@NBSInstrumented
class PersistenceMigration : RealmMigration {

    companion object {
        const val TAG = "PersistenceMigration"
        /**
         * This is the oldest stored version migrate can upgrade; a database at version 0 or 1
         * matches none of the checks in migrate and is left unchanged.
         */
        const val MIGRATION_START_VERSION = 2L
        /**
         * This is one past the last step in migrate, which upgrades version 15; a database already
         * at 16 passes through migrate without any step running.
         */
        const val SCHEMA_VERSION = 16L
    }

    /**
     * Each check runs one step and then bumps the local counter, so the next check matches at once
     * and a single call replays every step from oldVersion onward. For example, oldVersion 13 runs
     * migrateShapeUsageAndFeatureUri, then addFontUsed, then replaceItalicFont. The checks must
     * stay in ascending order for this chaining to work.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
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
        // The final step does not increment the counter, because no later check reads it.
        if (version == 15L) {
            replaceItalicFont(realm)
        }
    }


    /**
     * user不再持有icon字段, 而是持有名为 icons 的 UserIcon 对象列表.
     */
    private fun migrateUserIcons(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("UserIcon")?.apply {
            addField("uri", String::class.java)
        }
        // The transform must run before icon is removed, because it reads the old single link and
        // wraps it in a one-element icons list; users whose icon is null get no entry.
        schema.get("User")
                ?.addRealmListField("icons", schema.get("UserIcon"))
                ?.transform(RealmObjectSchema.Function { obj ->
                    val icon = obj?.getObject("icon")
                    if (icon != null) {
                        PasteurLog.info(TAG, "migration a user icon")
                        obj.setList("icons", RealmList(icon))
                    }
                })
                ?.removeField("icon")
                ?.addField("managedShowUserIcon", Boolean::class.javaObjectType)
                ?.setRequired("managedShowUserIcon", true)
    }

    /**
     * 为 Filter 添加 type 字段
     */
    private fun addFilterType(realm: DynamicRealm) {
        val schema = realm.schema

        schema.get("Filter")?.apply {
            addField("type", String::class.java)
        }
    }

    /**
     * 创建 Sound 表，并为 Privileges 添加 sounds 字段
     */
    private fun createSoundTable(realm: DynamicRealm) {
        val schema = realm.schema
        // Sound is created first because schema.get("Sound") below must find it to link the new
        // sounds list; no Sound rows are written here.
        schema.create("Sound")
                .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("downloadUrl", String::class.java)
                .addField("artist", String::class.java)
                .addField("categoryId", String::class.java)
                .addField("name", String::class.java)
                .addField("order", Int::class.java)
                .addField("path", String::class.java)

        schema.get("Privileges")?.apply {
            addRealmListField("sounds", schema.get("Sound"))
        }
    }

    /**
     * 删除 id 为 13、15、20 的{@link Filter}，并添加"棉花糖"{@link Filter}
     */
    private fun insertCottonCandyFilter(realm: DynamicRealm) {
        // Filters with id 13, 15 and 20 are deleted before anything else, so their sortIndex
        // values cannot affect the position computed below.
        realm.where("Filter")
                .beginGroup()
                .equalTo("id", "13")
                .or()
                .equalTo("id", "15")
                .or()
                .equalTo("id", "20")
                .endGroup()
                .findAll()
                .deleteAllFromRealm()

        val firstFilter = realm.where("Filter").sort("sortIndex").findAll().firstOrNull()
        // The inserted or updated filter is placed one below the lowest remaining sortIndex so
        // that it sorts first: if the lowest filter has sortIndex 0, this one gets -1; if no
        // filters are left, it gets 0.
        val sortIndex = if (firstFilter != null) firstFilter.getInt("sortIndex") - 1 else 0

        // An existing row with id 86 is reused and only its display fields are overwritten;
        // otherwise a new row is created with "86" as its primary key value.
        val cottonCandy = realm.where("Filter").equalTo("id", "86").findFirst()
        if (cottonCandy != null) {
            cottonCandy.setInt("sortIndex", sortIndex)
            cottonCandy.setBoolean("visible", true)
            cottonCandy.setBoolean("builtin", true)
            cottonCandy.setString("path", "filters/filter86.png")
        } else {
            realm.createObject("Filter", "86").apply {
                setString("screenName", "Mt")
                setString("name", "棉花糖")
                setString("path", "filters/filter86.png")
                setInt("defaultStrength", 90)
                setInt("sortIndex", sortIndex)
                setBoolean("visible", true)
                setBoolean("builtin", true)
            }
        }
    }

    /**
     * Font的imageId改名为templateId；Bubble的elementsJsonString替换为elementJsonString，并清空Bubble表；
     * 为Filter添加overrideThumbnail字段。
     */
    private fun migrateBubbleElements(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("Font")?.apply {
            renameField("imageId", "templateId")
        }

        // removeField returns the same schema, so the nested apply adds elementJsonString to
        // Bubble. The old JSON is not converted; instead, every Bubble row is deleted at the end
        // of this step.
        schema.get("Bubble")?.apply {
            removeField("elementsJsonString")?.apply {
                addField("elementJsonString", String::class.java)
            }
        }

        schema.get("Filter")?.apply {
            // Boolean::class.java is the primitive type, so the field is required and existing
            // filters read it as false.
            addField("overrideThumbnail", Boolean::class.java)
        }

        realm.where("Bubble").findAll().deleteAllFromRealm()
    }

    /**
     * 添加{@link Font#defaultText}字段
     */
    private fun addFontDefaultText(realm: DynamicRealm) {
        realm.schema
                .get("Font")
                ?.apply {
                    addField("defaultText", String::class.java)
                }
    }

    /**
     * 移除Frame/FrameMeta相关定义
     * 为{@link ShapePacket}添加ownership与usingActionUri字段, ownership默认为permanent
     */
    private fun removeFrameTablesAndMigrateShapePacket(realm: DynamicRealm) {
        val schema = realm.schema
        // Each table is dropped only when it is present, so the step also works on databases that
        // never had Frame or FrameMeta.
        if (schema.contains("Frame")) {
            schema.remove("Frame")
        }
        if (schema.contains("FrameMeta")) {
            schema.remove("FrameMeta")
        }

        schema.get("ShapePacket")?.apply {
            addField("ownership", String::class.java)?.apply {
                addField("usingActionUri", String::class.java)?.apply {
                    // Every existing shape packet gets ownership "permanent", and usingActionUri
                    // is left null.
                    transform(RealmObjectSchema.Function { obj ->
                        obj.setString("ownership", "permanent")
                    })
                }
            }
        }
    }

    /**
     * 为{@link Filter}添加ownership与usingActionUri字段, ownership默认为permanent
     */
    private fun migrateFilterOwnership(realm: DynamicRealm) {
        realm.schema
                .get("Filter")
                ?.apply {
                    addField("ownership", String::class.java)?.apply {
                        addField("usingActionUri", String::class.java)?.apply {
                            // Filter rows get the same values that ShapePacket rows got in the
                            // previous step; both ownership fields are later read and dropped in
                            // migrateBrushGroupsAndFontIcons.
                            transform(RealmObjectSchema.Function { obj ->
                                obj.setString("ownership", "permanent")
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
    private fun migrateBrushGroupsAndFontIcons(realm: DynamicRealm) {
        val schema = realm.schema

        // BrushGroup must exist before Privileges can link to it through brushes; none of its rows
        // are filled here.
        val brushGroup = schema.create("BrushGroup")
                .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("backgroundBrushString", String::class.java)
                .addField("foregroundBrushString", String::class.java)
                .addField("strokeBrushString", String::class.java)
                .addField("downloadUrl", String::class.java)
                .addField("iconUrl", String::class.java)
                .addField("name", String::class.java)
                .addField("remark", String::class.java)
                .addField("targets", Int::class.java)
                .addField("uri", String::class.java)
                .addField("usageType", String::class.java)
                .addField("downloaded", Boolean::class.java)
                .addField("sortIndex", Int::class.java)

        schema.get("Privileges")
                ?.apply {
                    // run executes only when removeField returns the schema, and then adds the
                    // brushes list in place of managedPalettes.
                    removeField("managedPalettes")?.run {
                        addRealmListField("brushes", brushGroup)
                    }
                }

        schema.remove("ColorGroup")

        schema.get("Feature")
                ?.apply {
                    // 需要将usageType设为默认值
                    addField("usageType", String::class.java)?.apply {
                        // Existing Feature rows get "unlimited", the same default later given to
                        // Font, Membership and Sound rows.
                        transform(RealmObjectSchema.Function {
                            it.setString("usageType", "unlimited")
                        })
                    }
                }

        schema.get("Filter")
                ?.apply {
                    // usageType is derived from ownership inside the transform, so ownership can
                    // only be removed afterward. For example, "promotion" becomes "view", while
                    // "permanent" or a null ownership becomes "unlimited".
                    renameField("screenName", "codeName")
                    ?.renameField("usingActionUri", "uri")
                    ?.renameField("thumbnailUrl", "iconUrl")
                    ?.addField("migratedFromLegacyShader", Boolean::class.java)
                    // 需要將ownership转换为usageType
                    ?.addField("usageType", String::class.java)
                    ?.transform(RealmObjectSchema.Function {
                        val ownership = it.getString("ownership")
                        it.setString("usageType", when (ownership) {
                            "promotion" -> "view"
                            else -> "unlimited"
                        })
                    })
                    ?.removeField("ownership")
                }

        schema.get("Font")
                ?.apply {
                    // name must be renamed to fontFamilyName before screenName is renamed to
                    // "name", because the old field would otherwise still hold that name.
                    renameField("name", "fontFamilyName")
                    ?.renameField("screenName", "name")
                    ?.addField("uri", String::class.java)
                    ?.removeField("selectedIconUrl")
                    ?.addField("usageType", String::class.java)
                    ?.apply {
                        transform(RealmObjectSchema.Function {
                            it.setString("usageType", "unlimited")
                        })
                    }
                }

        schema.get("Membership")
                ?.apply {
                    addField("usageType", String::class.java)?.apply {
                        transform(RealmObjectSchema.Function {
                            it.setString("usageType", "unlimited")
                        })
                    }
                }

        schema.get("Sound")
                ?.apply {
                    addField("usageType", String::class.java)?.apply {
                        transform(RealmObjectSchema.Function {
                            it.setString("usageType", "unlimited")
                        })
                    }
                }

        schema.get("ShapePacket")
                ?.apply {
                    // This applies the same ownership-to-usageType mapping as for Filter, before
                    // ownership is dropped; count also becomes shapeCount here.
                    renameField("thumbnailUrl", "iconUrl")
                    ?.renameField("count", "shapeCount")
                    ?.renameField("usingActionUri", "uri")
                    ?.addField("usageType", String::class.java)
                    ?.transform(RealmObjectSchema.Function {
                        val ownership = it.getString("ownership")
                        it.setString("usageType", when (ownership) {
                            "promotion" -> "view"
                            else -> "unlimited"
                        })
                    })
                    ?.removeField("ownership")
                }

        schema.get("Shape")
                ?.apply {
                    addField("colorMode", String::class.java)
                    ?.transform(RealmObjectSchema.Function {
                        // colorful true maps to colorMode "colorful" and false maps to "solid";
                        // the boolean field is then removed.
                        if (it.getBoolean("colorful")) {
                            it.setString("colorMode", "colorful")
                        } else {
                            it.setString("colorMode", "solid")
                        }
                    })
                    ?.removeField("colorful")
                }

        val application = ButterApplication.getInstance()
        // The raw resource is read as a JSON object that maps a font id to its icon URL.
        val json: String? = FileDeleter.readString(application.resources.openRawResource(R.raw.built_in_fonts_migration))
        val gson = ApiConfig.GsonHolder.gson
        // A null string or a JSON syntax or parse error yields an empty map, so the font loop
        // below changes nothing and the migration continues instead of failing.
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

        for (font in realm.where("Font").findAll().snapshot()) {
            // Fonts whose id is not in the map keep their existing iconUrl.
            val iconUrl = iconUrls[font.getString("id")]
            if (iconUrl != null) {
                font.setString("iconUrl", iconUrl)
            }
        }

        // Only shader filters that still have a path are changed: the path is cleared and
        // migratedFromLegacyShader, added to Filter earlier in this step, is set to true.
        for (filterEntity in realm.where("Filter").equalTo("type", "shader").isNotNull("path").findAll().snapshot()) {
            filterEntity.setString("path", null as String?)
            filterEntity.setBoolean("migratedFromLegacyShader", true)
        }
    }

    /**
     * 若{@link Font}的id字段带有索引则将其移除
     */
    private fun removeFontIdPrimaryKey(realm: DynamicRealm) {
        realm.schema
                .get("Font")
                ?.apply {
                    // Checking hasIndex first makes this step do nothing when id carries no index.
                    if (hasIndex("id")) {
                        removeIndex("id")
                    }
                }
    }

    private fun addFilterFavorite(realm: DynamicRealm) {
        realm.schema
                .get("Filter")
                ?.apply {
                    // The field uses the primitive Boolean type, so existing filters read favorite
                    // as false.
                    addField("favorite", Boolean::class.java)
                }
    }

    private fun migrateShapeUsageAndFeatureUri(realm: DynamicRealm) {
        val schema = realm.schema

        // Shape.usageType is added as an Int, unlike the String usageType fields created in
        // migrateBrushGroupsAndFontIcons; none of the changes in this step rewrites existing rows.
        schema.get("Shape")
                ?.addField("usageType", Int::class.java)

        schema.get("Feature")
                ?.addField("uri", String::class.java)

        schema.get("ShapePacket")
                ?.removeField("canDownloadAll")
    }

    private fun addFontUsed(realm: DynamicRealm) {
        realm.schema
                .get("Font")
                ?.addField("used", Boolean::class.java)
                ?.apply {
                    // Every font present at upgrade time is marked used; rows created later are
                    // not touched by this transform.
                    transform(RealmObjectSchema.Function {
                        it.setBoolean("used", true)
                    })
                }
    }

    /**
     * 删除managedId为52的旧字体及其文件, 重新写入id为217的内置{@link Font},
     * 并从assets中复制对应的字体文件。
     */
    private fun replaceItalicFont(realm: DynamicRealm) {
        // The font file of the managedId "52" row is deleted before the row itself, while its path
        // can still be read; a row with no path is deleted without touching any file.
        realm.where("Font").equalTo("managedId", "52").findFirst()?.apply {
            val oldPath = getString("path")
            if (oldPath != null) {
                File(oldPath).delete()
            }
            deleteFromRealm()
        }

        // The target file sits under fonts in the app's files directory, and its absolute path is
        // stored in the new row.
        val fontsDir = File(ButterApplication.getInstance().filesDir, "fonts")
        val fontPath = File(fontsDir, "ButterTangXin-Italic.ttf")

        // Any existing Font with managedId "217" is deleted before the new row is created with
        // "217" as its primary key value.
        realm.where("Font").equalTo("managedId", "217").findFirst()?.deleteFromRealm()

        // The new row gets usageType "unlimited", the same value earlier steps gave to existing
        // fonts.
        val font = realm.createObject("Font", "217")
        font.apply {
            setString("id", "217")
            setString("fontFamilyName", "ButterTangXin-Italic")
            setString("name", "溏心体")
            setString("fontFileName", "ButterTangXin-Italic.ttf")
            setString("path", fontPath.absolutePath)
            setString("iconUrl", "http://files.example/font/thumbnail/45e3c8b8c40a40ea9dce873fae7c01dd.png")
            setInt("sortIndex", 1)
            setInt("region", 2)
            setBoolean("builtin", true)
            setString("usageType", "unlimited")
        }

        // The asset is copied after the database row is written, using the same relative name for
        // the source and the target.
        FileDeleter.copyAsset(ButterApplication.getInstance(), "fonts/ButterTangXin-Italic.ttf", "fonts/ButterTangXin-Italic.ttf")
    }

    /**
     * The module lists fifteen model classes. These include Sound and BrushGroup, which the steps
     * above create, and none of the Frame, FrameMeta or ColorGroup classes, which they remove.
     */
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
