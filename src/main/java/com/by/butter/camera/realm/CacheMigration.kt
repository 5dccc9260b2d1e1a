/*
 * Upgrades an on-device Realm cache from schema version 14 up to version 38 by editing the dynamic
 * schema one version at a time. migrate keeps a version counter and passes it through a chain of
 * checks. Each check calls one private step, and that step creates, removes or reshapes object
 * classes, then advances the counter so the next check matches. Some steps fill new fields on
 * every stored object through the RealmObjectSchema.Function objects near the end. CacheModule is
 * the Realm module that groups the entity classes this cache stores.
 */
package com.by.butter.camera.realm

import app.feed.request.FeedAdapter
import app.feed.request.FeedRequestContext
import app.feed.request.FeedSchema
import app.common.PasteurLog
import app.search.realm.HotTerm
import app.search.realm.SearchQuery
import app.storage.realm.DeleteFlag
import com.by.butter.camera.entity.AvailableUserIcons
import com.by.butter.camera.entity.DefaultEditorTemplates
import com.by.butter.camera.entity.UnreadMessageCountEntity
import com.by.butter.camera.entity.Video
import com.by.butter.camera.entity.config.app.AdditionalSetting
import com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig
import com.by.butter.camera.entity.config.app.AppConfig
import com.by.butter.camera.entity.config.app.CampaignSchemasConfig
import com.by.butter.camera.entity.config.app.ClientConfig
import com.by.butter.camera.entity.config.app.EditorConfig
import com.by.butter.camera.entity.config.app.EditorTip
import com.by.butter.camera.entity.config.app.FeatureConfig
import com.by.butter.camera.entity.config.app.IconMuseum
import com.by.butter.camera.entity.config.app.IntelligentTemplate
import com.by.butter.camera.entity.config.app.PromotionButton
import com.by.butter.camera.entity.config.app.PromotionConfig
import com.by.butter.camera.entity.config.app.SettingsConfig
import com.by.butter.camera.entity.config.app.ShareForbiddenConfig
import com.by.butter.camera.entity.feed.FeedAd
import com.by.butter.camera.entity.feed.FeedAgent
import com.by.butter.camera.entity.feed.FeedArticle
import com.by.butter.camera.entity.feed.FeedBanner
import com.by.butter.camera.entity.feed.FeedButtons
import com.by.butter.camera.entity.feed.FeedImage
import com.by.butter.camera.entity.feed.FeedInteractiveCard
import com.by.butter.camera.entity.feed.FeedLink
import com.by.butter.camera.entity.feed.FeedMiniBanner
import com.by.butter.camera.entity.feed.FeedUpload
import com.by.butter.camera.entity.feed.FeedUserRecommendation
import com.by.butter.camera.entity.feed.InteractiveButton
import com.by.butter.camera.entity.notification.ReadNotification
import com.by.butter.camera.entity.privilege.Membership
import com.by.butter.camera.entity.privilege.SoundCategories
import com.by.butter.camera.entity.privilege.SoundCategory
import com.by.butter.camera.entity.report.ReportReason
import com.by.butter.camera.entity.report.ReportReasonGroup
import com.by.butter.camera.entity.user.User
import com.by.butter.camera.entity.user.UserIcon
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmList
import io.realm.RealmMigration
import io.realm.RealmObjectSchema
import io.realm.annotations.RealmModule

/**
 * Realm hands this object the stored version as oldVersion. Every step works on untyped
 * DynamicRealm schemas, because the generated entity classes describe only the newest layout.
 */
class CacheMigration : RealmMigration {

    companion object {

        /**
         * Log tag used by the transform functions below when they copy a value.
         */
        const val TAG = "CacheMigration"

        /**
         * Lowest stored version that migrate reacts to; for any oldVersion below 14 no block
         * matches and nothing changes.
         */
        const val FROM_SCHEMA_VERSION = 14

        /**
         * The step chain ends after the block for 37, which leaves the schema at this version.
         */
        const val TO_SCHEMA_VERSION = 38
    }

    // Runs every step from oldVersion on, one after the other, up to the last known version.
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Mutable copy of the stored version. For example, a cache at version 20 skips the blocks
        // for 14 to 19, then runs addIntelligentTemplateFlag, addPromotionId and every later step
        // in order through 37.
        var from = oldVersion
        // These are separate ifs, not else-if, so one call can fall through many steps. Blocks
        // must stay in ascending version order, with each step written against the layout its
        // predecessors leave behind.
        if (from == 14L) {
            migrateIconMuseum(realm)
            from++
        }
        if (from == 15L) {
            migrateFeedInteractiveCards(realm)
            from++
        }
        if (from == 16L) {
            removeArticleSchema(realm)
            from++
        }
        if (from == 17L) {
            addSoundCategories(realm)
            from++
        }
        if (from == 18L) {
            removeWeexModule(realm)
            from++
        }
        if (from == 19L) {
            addIntelligentTemplate(realm)
            from++
        }
        if (from == 20L) {
            addIntelligentTemplateFlag(realm)
            from++
        }
        if (from == 21L) {
            addPromotionId(realm)
            from++
        }
        if (from == 22L) {
            addEditorTips(realm)
            from++
        }
        if (from == 23L) {
            removeOldSchemas(realm)
            from++
        }
        if (from == 24L) {
            // Version 24 changes nothing in the schema, but it still needs a block so the counter
            // moves on to 25.
            noMigration(realm)
            from++
        }
        if (from == 25L) {
            addFeedAgent(realm)
            from++
        }
        if (from == 26L) {
            addFeedUpload(realm)
            from++
        }
        if (from == 27L) {
            addCampaignSchemas(realm)
            from++
        }
        if (from == 28L) {
            addShopPromotion(realm)
            from++
        }
        if (from == 29L) {
            removeFilterPromotions(realm)
            from++
        }
        if (from == 30L) {
            addClientConfigUrls(realm)
            from++
        }
        if (from == 31L) {
            removeUnreadCount(realm)
            from++
        }
        if (from == 32L) {
            addSearchRecommendationQuery(realm)
            from++
        }
        if (from == 33L) {
            removeIntelligentTemplateFields(realm)
            from++
        }
        if (from == 34L) {
            addFeedLinkVideoUrl(realm)
            from++
        }
        if (from == 35L) {
            addPromotionButtons(realm)
            from++
        }
        if (from == 36L) {
            removeSearchUrls(realm)
            from++
        }
        // This last block does not advance from, so any block added after it would need that
        // increment here to be reached from older versions.
        if (from == 37L) {
            addChangingDescription(realm)
        }
    }

    /**
     * Kept empty on purpose for the version that has no schema changes.
     */
    private fun noMigration(realm: DynamicRealm) {
    }


    /**
     * Version 14 to 15: drops the size fields of AdConfig, adds the IconMuseum class and links it
     * from SettingsConfig, turns the single user icon into a list, and renames the promotion link
     * to uri.
     */
    private fun migrateIconMuseum(realm: DynamicRealm) {
        val schema = realm.schema
        // schema.get returns null when a class is absent, so a store without AdConfig skips this
        // edit instead of failing.
        schema.get("AdConfig")?.let {
            it.removeField("width")?.removeField("height")
        }
        // IconMuseum has to exist before the next statement looks it up with a non-null assertion.
        schema.create("IconMuseum")
            .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("uri", String::class.java)

        schema.get("SettingsConfig")?.addRealmObjectField("iconMuseum", schema.get("IconMuseum")!!)

        schema.get("UserIcon")?.addField("uri", String::class.java)
        // The icons list is added and filled by UserIconMigration before "icon" is removed,
        // because the transform reads "icon". managedShowUserIcon is added as a boxed Boolean and
        // then marked required.
        schema.get("User")?.addRealmListField("icons", schema.get("UserIcon")!!)?.transform(UserIconMigration)
            ?.removeField("icon")?.addField("managedShowUserIcon", Boolean::class.javaObjectType)?.setRequired("managedShowUserIcon", true)

        // Same order as above: uri is filled from link by PromotionUriMigration while link still
        // exists, and only then is link dropped.
        schema.get("PromotionConfig")?.addField("uri", String::class.java)?.transform(PromotionUriMigration)
            ?.removeField("link")
    }

    private fun migrateFeedInteractiveCards(realm: DynamicRealm) {
        val schema = realm.schema

        // Deleting every stored FeedSchema object first means no existing row needs values for the
        // payload and sourceId fields added next.
        realm.delete("FeedSchema")
        schema.get("FeedSchema")?.let {
            it.addField("payload", String::class.java)?.addField("sourceId", String::class.java)
        }
        schema.create("InteractiveButton")
            .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("content", String::class.java)
            .addField("foregroundColorString", String::class.java)
            .addField("backgroundColorString", String::class.java)
            .addField("borderColorString", String::class.java)
            .addField("request", String::class.java)
            .addField("uri", String::class.java)
        // The buttons list points at InteractiveButton, so that class is created just above.
        schema.create("FeedInteractiveCard")
            .addField("managedId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("feedType", String::class.java)
            .addField("span", Int::class.java)
            .addField("posterUrl", String::class.java)
            .addField("posterUri", String::class.java)
            .addField("posterWidth", Int::class.java)
            .addField("posterHeight", Int::class.java)
            .addField("avatarJson", String::class.java)
            .addField("titleJson", String::class.java)
            .addField("contentJson", String::class.java)
            .addRealmListField("buttons", schema.get("InteractiveButton")!!)
        // Replace the int primary key "id" with its string form.
        schema.get("FilterPromotion")?.addField("str_id", String::class.java)?.transform(FilterPromotionIdMigration)
            ?.removePrimaryKey()?.let {
                // The transform fills str_id while the int id still exists. The key is removed
                // before id can be dropped, then str_id takes the name id and becomes the key
                // again, so id 7 ends up as the string "7".
                it.removeField("id")?.renameField("str_id", "id")?.addPrimaryKey("id")
            }
        // The new filterPromotions list starts empty. The old single filterPromotion link is
        // removed without being copied into it.
        schema.get("EditorConfig")?.addRealmListField("filterPromotions", schema.get("FilterPromotion")!!)
            ?.removeField("filterPromotion")
        schema.get("FeedImage")?.removeField("headerJson")?.removeField("footerJson")
        schema.get("FeedArticle")?.removeField("createdTime")
        schema.create("AdditionalSetting")
            .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("imageUrl", String::class.java)
            .addField("backgroundColorStr", String::class.java)
            .addField("foregroundColorStr", String::class.java)
            .addField("style", Int::class.java)
            .addField("content", String::class.java)
            .addField("uri", String::class.java)
        // SettingsConfig gives up its benefit and youzan fields and gains an AdditionalSetting
        // list; after that the Youzan and Benefit classes themselves are removed.
        schema.get("SettingsConfig")?.removeField("benefit")?.removeField("youzan")
            ?.addRealmListField("additionalSetting", schema.get("AdditionalSetting")!!)
        schema.remove("Youzan")
        schema.remove("Benefit")

    }

    /**
     * Version 16 to 17: drops the Article class and gives FeedArticle its own uri field.
     */
    private fun removeArticleSchema(realm: DynamicRealm) {
        val schema = realm.schema
        schema.remove("Article")
        schema.get("FeedArticle")?.addField("uri", String::class.java)
    }

    /**
     * Version 17 to 18: SoundCategories is an int-keyed holder with a list of string-keyed
     * SoundCategory entries, so the entry class is created first.
     */
    private fun addSoundCategories(realm: DynamicRealm) {
        val schema = realm.schema
        schema.create("SoundCategory")
            .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("name", String::class.java)
            .addField("thumbnailUrl", String::class.java)
        schema.create("SoundCategories")
            .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
            .addRealmListField("categories", schema.get("SoundCategory")!!)
    }

    /**
     * Version 18 to 19. UploadInfo loses fontId here, and the whole UploadInfo class is removed
     * later in removeOldSchemas.
     */
    private fun removeWeexModule(realm: DynamicRealm) {
        val schema = realm.schema
        schema.remove("WeexModule")
        schema.get("UploadInfo")?.removeField("fontId")
    }

    /**
     * Version 19 to 20: adds playCount to FeedImage and previewId to UploadInfo, and creates
     * IntelligentTemplate and links it from EditorConfig.
     */
    private fun addIntelligentTemplate(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("FeedImage")?.addField("playCount", Int::class.java)
        schema.create("IntelligentTemplate")
            .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("backgroundUrl", String::class.java)
            .addField("shadowColor", String::class.java)
            .addField("changeButtonString", String::class.java)
            .addField("fetchButtonString", String::class.java)
            .addField("pixelCount", Int::class.java)
        schema.get("EditorConfig")?.addRealmObjectField("intelligentTemplate", schema.get("IntelligentTemplate")!!)
        schema.get("UploadInfo")?.addField("previewId", String::class.java)
    }

    /**
     * Version 20 to 21: adds a boolean feature flag, which removeIntelligentTemplateFields removes
     * again at version 33.
     */
    private fun addIntelligentTemplateFlag(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("FeatureConfig")?.addField("intelligentTemplate", Boolean::class.java)
    }

    private fun addPromotionId(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("PromotionConfig")?.addField("promotionId", String::class.java)
    }

    /**
     * Version 22 to 23: AppConfig drops its promotionConfig link, and EditorConfig gains a list of
     * EditorTip entries, each with a read flag.
     */
    private fun addEditorTips(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("AppConfig")?.removeField("promotionConfig")
        schema.create("EditorTip")
            .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("anchorId", String::class.java)
            .addField("contentString", String::class.java)
            .addField("read", Boolean::class.java)
        schema.get("EditorConfig")?.addRealmListField("tips", schema.get("EditorTip")!!)
    }

    private fun removeOldSchemas(realm: DynamicRealm) {
        val schema = realm.schema
        // templatesString is added without a transform, so stored templates are not carried over
        // when the templates field is removed.
        schema.get("DefaultEditorTemplates")?.addField("templatesString", String::class.java)?.removeField("templates")

        schema.get("FeatureConfig")?.removeField("snapshot")

        // These four classes are removed outright along with all their stored objects.
        schema.remove("OneDay")
        schema.remove("SnapshotDetail")
        schema.remove("SnapshotScene")
        schema.remove("UploadInfo")
    }

    /**
     * Version 25 to 26: the exploreAnchor link goes before the ExploreAnchor class is removed, and
     * then the FeedAgent feed class is created.
     */
    private fun addFeedAgent(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("FeedRequestContext")?.removeField("exploreAnchor")
        schema.remove("ExploreAnchor")
        schema.create("FeedAgent")
            .addField("feedType", String::class.java)
            .addField("managedId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("span", Int::class.java)
            .addField("text", String::class.java)
            .addField("icon", String::class.java)
            .addField("target", String::class.java)
            .addField("imagesJson", String::class.java)
            .addField("clickTrackerJson", String::class.java)
            .addField("presentTrackerJson", String::class.java)
            .addField("moreActionJson", String::class.java)
    }

    private fun addFeedUpload(realm: DynamicRealm) {
        val schema = realm.schema
        // If a FeedUpload class already exists, it is removed together with the FeedSchema rows
        // whose feedType is "upload". The create below then starts from a class that does not yet
        // exist, whichever state the store was in.
        if (schema.contains("FeedUpload")) {
            schema.remove("FeedUpload")
            realm.where("FeedSchema").equalTo("feedType", "upload").findAll().deleteAllFromRealm()
        }
        schema.create("FeedUpload")
            .addField("feedType", String::class.java)
            .addField("managedId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("span", Int::class.java)
            .addField("state", Int::class.java)
            .addField("imageFileUri", String::class.java)
            .addField("videoFileUri", String::class.java)
            .addField("progress", Float::class.java)
            .addField("placeholderImageFileUri", String::class.java)
            .addField("uploadMetaInfoJsonString", String::class.java)
            .addField("insertSourceId", String::class.java)
    }

    /**
     * Version 27 to 28: campaign settings move from CampaignConfig to two new classes, AdConfig is
     * dropped, and FeedAd is rebuilt.
     */
    private fun addCampaignSchemas(realm: DynamicRealm) {
        val schema = realm.schema
        schema.create("CampaignSchemasConfig")
            .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("name", String::class.java)
            .addField("schemasJson", String::class.java)
        schema.create("AlbumSecondaryCampaignConfig")
            .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("backgroundImageUrl", String::class.java)
            .addField("name", String::class.java)
            .addField("actionUri", String::class.java)
        // The album and splash links both point at the same CampaignSchemasConfig class, and the
        // old campaignConfig link is removed in the same chain.
        schema.get("AppConfig")?.addRealmObjectField("albumCampaignSchemas", schema.get("CampaignSchemasConfig")!!)
            ?.addRealmObjectField("splashCampaignSchemas", schema.get("CampaignSchemasConfig")!!)
            ?.addRealmObjectField("albumSecondaryCampaignConfig", schema.get("AlbumSecondaryCampaignConfig")!!)
            ?.removeField("campaignConfig")

        schema.remove("CampaignConfig")
        schema.remove("AdConfig")

        // Same rebuild pattern as in addFeedUpload, this time for feed rows of type "ad".
        if (schema.contains("FeedAd")) {
            schema.remove("FeedAd")
            realm.where("FeedSchema").equalTo("feedType", "ad").findAll().deleteAllFromRealm()
        }
        schema.create("FeedAd")
            .addField("managedId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("feedType", String::class.java)
            .addField("span", Int::class.java)
            .addField("adsJsonString", String::class.java)
            .addField("hasBind", Boolean::class.java)
            .addField("moreContent", String::class.java)
            .addField("moreActionUri", String::class.java)
    }

    /**
     * Version 28 to 29: adds a single FilterPromotion link, which addPromotionButtons removes
     * again at version 35.
     */
    private fun addShopPromotion(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("EditorConfig")?.addRealmObjectField("shopPromotion", schema.get("FilterPromotion")!!)
    }

    private fun removeFilterPromotions(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("EditorConfig")?.removeField("filterPromotions")
        // Every stored Membership gets usageType "unlimited" through UsageTypeMigration.
        schema.get("Membership")?.addField("usageType", String::class.java)?.transform(UsageTypeMigration)
    }

    /**
     * Version 30 to 31: adds three URL fields to ClientConfig and creates ReadNotification, which
     * holds only its string key.
     */
    private fun addClientConfigUrls(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("ClientConfig")
            ?.addField("_membershipUrl", String::class.java)
            ?.addField("_printUrl", String::class.java)
            ?.addField("_shopUrl", String::class.java)

        schema.create("ReadNotification").addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
    }

    /**
     * Version 31 to 32. The _searchUrl field added here is removed at version 36 and added again
     * at version 37.
     */
    private fun removeUnreadCount(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("UnreadMessageCountEntity")?.removeField("conversationsUnreadCount")
        schema.get("ClientConfig")?.addField("_searchUrl", String::class.java)
    }

    private fun addSearchRecommendationQuery(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("SearchRecommendation")?.addField("defaultQuery", String::class.java)
    }

    /**
     * Version 33 to 34: IntelligentTemplate keeps only its id and pixelCount, and the matching
     * FeatureConfig flag is removed.
     */
    private fun removeIntelligentTemplateFields(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("IntelligentTemplate")?.removeField("backgroundUrl")?.removeField("shadowColor")
            ?.removeField("changeButtonString")
            ?.removeField("fetchButtonString")
        schema.get("FeatureConfig")?.removeField("intelligentTemplate")
    }

    private fun addFeedLinkVideoUrl(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("FeedLink")?.addField("videoUrl", String::class.java)
    }

    private fun addPromotionButtons(realm: DynamicRealm) {
        val schema = realm.schema
        schema.create("PromotionButton")
            .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("title", String::class.java)
            .addField("iconUrl", String::class.java)
            .addField("uri", String::class.java)

        // The old templateRecommendation field has to be removed before a field of the same name
        // is added back as a PromotionButton link, because a class cannot hold two fields with one
        // name.
        schema.get("EditorConfig")?.removeField("shopPromotion")?.removeField("templateRecommendation")
            ?.addRealmObjectField("filterPromotion", schema.get("PromotionButton")!!)
            ?.addRealmObjectField("fontPromotion", schema.get("PromotionButton")!!)
            ?.addRealmObjectField("shapePromotion", schema.get("PromotionButton")!!)
            ?.addRealmObjectField("brushPromotion", schema.get("PromotionButton")!!)
            ?.addRealmObjectField("templateRecommendation", schema.get("PromotionButton")!!)

        // These classes are removed only after EditorConfig no longer links to them.
        schema.remove("FilterPromotion")
        schema.remove("TemplateRecommendation")
    }

    /**
     * Version 36 to 37: a store that passes through this step and the next one ends with
     * _searchUrl, defaultQuery and searchBoxPlaceholder present again, but their earlier values
     * are gone.
     */
    private fun removeSearchUrls(realm: DynamicRealm) {
        val schema = realm.schema
        schema.get("ClientConfig")?.addField("_templateSquareUrl", String::class.java)?.removeField("_searchUrl")
        schema.get("SearchRecommendation")?.removeField("defaultQuery")?.removeField("searchBoxPlaceholder")
    }

    /**
     * Version 37 to 38: creates ChangingDescription, keyed by sourceId with int range fields,
     * links it from FeedRequestContext, and adds back the search fields.
     */
    private fun addChangingDescription(realm: DynamicRealm) {
        val schema = realm.schema
        schema.create("ChangingDescription")
            .addField("sourceId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("type", Int::class.java)
            .addField("start", Int::class.java)
            .addField("end", Int::class.java)
            .addField("cursor", Int::class.java)
        schema.get("FeedRequestContext")?.addRealmObjectField("mDescription", schema.get("ChangingDescription")!!)
        schema.get("ClientConfig")?.addField("_searchUrl", String::class.java)
        schema.get("SearchRecommendation")?.addField("defaultQuery", String::class.java)
            ?.addField("searchBoxPlaceholder", String::class.java)
    }

    /**
     * Runs once per stored FilterPromotion during transform and writes the decimal text of the int
     * key, so 42 becomes "42". Distinct ints give distinct strings, so the string key stays
     * unique.
     */
    object FilterPromotionIdMigration : RealmObjectSchema.Function {

        override fun apply(realmObject: DynamicRealmObject) {
            realmObject.setString("str_id", Integer.toString(realmObject.getInt("id")))
        }
    }

    /**
     * Gives every existing Membership the same fixed usage type, since old rows have nothing to
     * derive it from.
     */
    object UsageTypeMigration : RealmObjectSchema.Function {
        override fun apply(realmObject: DynamicRealmObject) {
            realmObject.setString("usageType", "unlimited")
        }
    }

    object UserIconMigration : RealmObjectSchema.Function {

        // Moves the single "icon" object into the new "icons" list.
        override fun apply(realmObject: DynamicRealmObject) {
            // getObject is null when a user had no icon, and then the new list is left empty.
            // Otherwise the list holds exactly that one icon.
            realmObject.getObject("icon")?.let {
                PasteurLog.info(TAG, "migration a user icon")
                realmObject.setList("icons", RealmList(it))
            }
        }

    }

    object PromotionUriMigration : RealmObjectSchema.Function {
        override fun apply(realmObject: DynamicRealmObject) {
            // A null link leaves uri unset; only non-null links are copied and logged.
            realmObject.getString("link")?.let {
                PasteurLog.info(TAG, "migrating promotion config")
                realmObject.setString("uri", it)
            }
        }
    }

    /**
     * A RealmModule names the set of model classes that a Realm configuration built with it may
     * store; this list is that set for the cache.
     */
    @RealmModule(
        classes = [
            Video::class,
            AvailableUserIcons::class,
            FeedAd::class,
            FeedArticle::class,
            FeedBanner::class,
            FeedButtons::class,
            FeedImage::class,
            FeedLink::class,
            FeedMiniBanner::class,
            FeedSchema::class,
            FeedUserRecommendation::class,
            HotTerm::class,
            SearchQuery::class,
            FeedRequestContext::class,
            DeleteFlag::class,
            PromotionButton::class,
            AppConfig::class,
            SettingsConfig::class,
            ClientConfig::class,
            EditorConfig::class,
            FeatureConfig::class,
            PromotionConfig::class,
            ShareForbiddenConfig::class,
            UnreadMessageCountEntity::class,
            ReportReason::class,
            ReportReasonGroup::class,
            Membership::class,
            UserIcon::class,
            User::class,
            DefaultEditorTemplates::class,
            IconMuseum::class,
            FeedInteractiveCard::class,
            InteractiveButton::class,
            AdditionalSetting::class,
            SoundCategory::class,
            SoundCategories::class,
            IntelligentTemplate::class,
            EditorTip::class,
            FeedUpload::class,
            FeedAgent::class,
            CampaignSchemasConfig::class,
            AlbumSecondaryCampaignConfig::class,
            ReadNotification::class,
            FeedAdapter::class
        ]
    )
    /**
     * Has no body; it exists only to carry the module annotation.
     */
    class CacheModule

}
