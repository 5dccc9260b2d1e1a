/*
 * Dispatches each per-model Realm operation for 58 model classes to the static methods or
 * constructor of the matching proxy class. Each method first settles on a model class. That class
 * comes either from a Class argument or from the object's runtime type, stepping up to the
 * superclass when the object is a RealmObjectProxy. The method then walks a chain of exact
 * Class.equals tests kept in one fixed order, ending in getMissingProxyClassException. The
 * modelClasses set, the schema-info map and each chain list the same classes, so any model change
 * touches them all. Batch inserts dispatch on the first element only, and newInstance stages row
 * data in a shared context that it clears afterwards.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked as a Realm module. The class keeps no instance fields, only the static modelClasses set,
 * so every instance answers each call the same way and any instance can stand in for another. All
 * methods below are stateless dispatchers: their results depend only on their arguments and on
 * what the proxy classes do.
 */
@RealmModule
public class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Read-only set of the 58 model classes served here, filled once in the static block below;
     * getModelClasses hands out this same object. Its iteration order is that of a HashSet, not
     * the listing order, so code that needs the dispatch order must not derive it from iterating
     * this set.
     */
    public static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        // The initial capacity of 58 equals the number of add calls that follow. The set is a
        // local variable until it is wrapped, so nothing outside this block can add to it or
        // remove from it. Keep the count and the list in step when a model is added or removed.
        Set<Class<? extends RealmModel>> modelClassesSet = new HashSet<Class<? extends RealmModel>>(58);
        // The listing order here matches the order of the dispatch chains in every method below,
        // which makes it easy to check that each model has exactly one branch per method. A class
        // listed here but missing from one chain is still reported by getModelClasses, yet reaches
        // the missing-proxy throw in that method.
        modelClassesSet.add(app.feed.request.FeedAdapter.class);
        modelClassesSet.add(app.feed.request.FeedSchema.class);
        modelClassesSet.add(app.calvirel.context.SessionContext.class);
        modelClassesSet.add(app.calvirel.session.Crumb.class);
        // Crumb and Session sit next to SessionContext here and in each chain. Crumb is reported
        // under the name RealmCrumb by getSimpleClassNameImpl, so its reported name and its Java
        // name differ; lookups inside this class are always by Class object, never by that name.
        modelClassesSet.add(app.calvirel.session.Session.class);
        modelClassesSet.add(com.by.butter.camera.entity.UnreadMessageCountEntity.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedUpload.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedMiniBanner.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.InteractiveButton.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedImage.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedArticle.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedBanner.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedInteractiveCard.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedLink.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedUserRecommendation.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedAd.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedAgent.class);
        modelClassesSet.add(com.by.butter.camera.entity.feed.FeedButtons.class);
        modelClassesSet.add(com.by.butter.camera.entity.user.UserIcon.class);
        // User and UserIcon are separate entries. Because every lookup compares Class objects
        // exactly, the shared prefix of their names has no effect on which one matches; the same
        // holds for ReportReason and ReportReasonGroup, Feature and FeatureConfig, and Shape and
        // ShapePacket.
        modelClassesSet.add(com.by.butter.camera.entity.user.User.class);
        modelClassesSet.add(com.by.butter.camera.entity.report.ReportReasonGroup.class);
        modelClassesSet.add(com.by.butter.camera.entity.report.ReportReason.class);
        modelClassesSet.add(com.by.butter.camera.entity.notification.ReadNotification.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.AdditionalSetting.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.SettingsConfig.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.FeatureConfig.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.PromotionConfig.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.IconMuseum.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.AppConfig.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.IntelligentTemplate.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.EditorConfig.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.PromotionButton.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.ClientConfig.class);
        modelClassesSet.add(com.by.butter.camera.entity.config.app.EditorTip.class);
        // DefaultEditorTemplates sits in the root entity package, apart from the config.app group
        // above it. Package placement has no bearing on dispatch; only the Class object itself
        // does, so moving a model to another package requires updating its fully qualified name in
        // every chain.
        modelClassesSet.add(com.by.butter.camera.entity.DefaultEditorTemplates.class);
        modelClassesSet.add(com.by.butter.camera.entity.bubble.BubbleList.class);
        modelClassesSet.add(com.by.butter.camera.entity.bubble.Bubble.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.Font.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.ShapePacket.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.Feature.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.Sound.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.Privileges.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.SoundCategory.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.BrushGroup.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.Membership.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.Filter.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.SoundCategories.class);
        modelClassesSet.add(com.by.butter.camera.entity.privilege.Shape.class);
        modelClassesSet.add(com.by.butter.camera.entity.Video.class);
        modelClassesSet.add(com.by.butter.camera.entity.AvailableUserIcons.class);
        // CachedItem starts the final group of app models. getSimpleClassNameImpl reports it as
        // Account, just as it reports SearchQuery (next) as SearchRecommendation and DeleteFlag as
        // DeletedRealmFlag, while HotTerm and FeedRequestContext keep their Java names.
        modelClassesSet.add(app.model.CachedItem.class);
        modelClassesSet.add(app.search.realm.SearchQuery.class);
        modelClassesSet.add(app.search.realm.HotTerm.class);
        modelClassesSet.add(app.storage.realm.DeleteFlag.class);
        // FeedRequestContext is listed last here and tested last in each chain, so any lookup for
        // it first fails 57 comparisons. Adding a model after it keeps that pattern, but makes the
        // new model the most expensive to find, at 58 failed comparisons.
        modelClassesSet.add(app.feed.request.FeedRequestContext.class);
        // The set is wrapped once, after every add has run, so the published set is complete from
        // the moment the class finishes loading. Calling add or remove on the wrapper throws
        // UnsupportedOperationException, and the underlying modelClassesSet is never referenced
        // after this line.
        modelClasses = Collections.unmodifiableSet(modelClassesSet);
    }

    /**
     * Returns a new map on each call, pairing each model class with the schema description that
     * its proxy's getExpectedObjectSchemaInfo supplies. The result is an ordinary mutable HashMap,
     * so a caller that edits it changes only its own copy. The next call rebuilds every entry by
     * calling all 58 proxies again.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Sized like modelClasses. There must be exactly one put per model class, because a second
        // put with the same key would silently replace the earlier value instead of failing, and
        // the map would then hold fewer than 58 entries.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(58);
        // Keys are Java classes, not reported names. FeedAdapter is stored here under its class
        // even though getSimpleClassNameImpl reports it as ChangingDescription, so a caller
        // holding only the reported name cannot look it up in this map directly.
        infoMap.put(app.feed.request.FeedAdapter.class, FeedAdapterRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(app.feed.request.FeedSchema.class, FeedSchemaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(app.calvirel.context.SessionContext.class, SessionContextRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(app.calvirel.session.Crumb.class, CrumbRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(app.calvirel.session.Session.class, SessionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.UnreadMessageCountEntity.class, UnreadMessageCountEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedUpload.class, FeedUploadRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedMiniBanner.class, FeedMiniBannerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.InteractiveButton.class, InteractiveButtonRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedImage.class, FeedImageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedArticle.class, FeedArticleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedBanner.class, FeedBannerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedInteractiveCard.class, FeedInteractiveCardRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedLink.class, FeedLinkRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedUserRecommendation.class, FeedUserRecommendationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedAd.class, FeedAdRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedAgent.class, FeedAgentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.feed.FeedButtons.class, FeedButtonsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.user.UserIcon.class, UserIconRealmProxy.getExpectedObjectSchemaInfo());
        // Each value is whatever the proxy returns at call time; this method does not cache values
        // between calls. For User, the entry comes from UserRealmProxy, the same proxy used by
        // every other User branch in this class.
        infoMap.put(com.by.butter.camera.entity.user.User.class, UserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.report.ReportReasonGroup.class, ReportReasonGroupRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.report.ReportReason.class, ReportReasonRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.notification.ReadNotification.class, ReadNotificationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.AdditionalSetting.class, AdditionalSettingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class, CampaignSchemasConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class, ShareForbiddenConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.SettingsConfig.class, SettingsConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.FeatureConfig.class, FeatureConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.PromotionConfig.class, PromotionConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.IconMuseum.class, IconMuseumRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.AppConfig.class, AppConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.IntelligentTemplate.class, IntelligentTemplateRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class, AlbumSecondaryCampaignConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.EditorConfig.class, EditorConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.PromotionButton.class, PromotionButtonRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.ClientConfig.class, ClientConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.config.app.EditorTip.class, EditorTipRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.DefaultEditorTemplates.class, DefaultEditorTemplatesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.bubble.BubbleList.class, BubbleListRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.bubble.Bubble.class, BubbleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.Font.class, FontRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.ShapePacket.class, ShapePacketRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.Feature.class, FeatureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.Sound.class, SoundRealmProxy.getExpectedObjectSchemaInfo());
        // Privileges is the 45th entry. As with all entries, the order of put calls does not
        // matter for the result, because HashMap keys are unordered; it only mirrors the order
        // used everywhere else so that omissions are easy to spot.
        infoMap.put(com.by.butter.camera.entity.privilege.Privileges.class, PrivilegesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.SoundCategory.class, SoundCategoryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.BrushGroup.class, BrushGroupRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.Membership.class, MembershipRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.Filter.class, FilterRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.SoundCategories.class, SoundCategoriesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.privilege.Shape.class, ShapeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.Video.class, VideoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.by.butter.camera.entity.AvailableUserIcons.class, AvailableUserIconsRealmProxy.getExpectedObjectSchemaInfo());
        // CachedItem, reported elsewhere as Account, is keyed here by its Java class. Code that
        // maps reported names back to entries has to go through getSimpleClassNameImpl rather than
        // through the class name.
        infoMap.put(app.model.CachedItem.class, CachedItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(app.search.realm.SearchQuery.class, SearchQueryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(app.search.realm.HotTerm.class, HotTermRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(app.storage.realm.DeleteFlag.class, DeleteFlagRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(app.feed.request.FeedRequestContext.class, FeedRequestContextRealmProxy.getExpectedObjectSchemaInfo());
        // The returned map holds 58 entries, one per put above. A model whose put was missing
        // would be absent, and get would return null for it rather than throw.
        return infoMap;
    }

    /**
     * Returns the name reported for a model class. 53 of the 58 branches return the Java simple
     * name, but FeedAdapter, Crumb, CachedItem, SearchQuery and DeleteFlag return different
     * strings. The result therefore cannot in general be replaced by clazz.getSimpleName(), and
     * changing any string changes the name this mediator reports for that class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // This check runs before any comparison, so whatever checkClass enforces applies even to
        // classes that match the first branch. A null clazz that got past it would otherwise fail
        // at the first clazz.equals call.
        RealmProxyMediator.checkClass(clazz);

        // Matching uses Class.equals, which for Class objects is identity. A proxy class, or an
        // unlisted subclass of a model, passed here matches nothing and ends at the throw. This
        // differs from insert, which maps proxy objects to their superclass first.
        if (clazz.equals(app.feed.request.FeedAdapter.class)) {
            // FeedAdapter is reported as ChangingDescription. Anything that looks this model up by
            // its reported name must use this string, not FeedAdapter.
            return "ChangingDescription";
        }
        if (clazz.equals(app.feed.request.FeedSchema.class)) {
            return "FeedSchema";
        }
        if (clazz.equals(app.calvirel.context.SessionContext.class)) {
            return "SessionContext";
        }
        if (clazz.equals(app.calvirel.session.Crumb.class)) {
            // Crumb is reported as RealmCrumb, one of the five returned names that differ from the
            // Java class name.
            return "RealmCrumb";
        }
        if (clazz.equals(app.calvirel.session.Session.class)) {
            // Session (5th test) and SessionContext (3rd) are distinct entries with distinct
            // names. An exact match on Session never returns SessionContext's name, or the
            // reverse.
            return "Session";
        }
        if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
            return "UnreadMessageCountEntity";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
            return "FeedUpload";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
            return "FeedMiniBanner";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
            return "InteractiveButton";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
            return "FeedImage";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
            return "FeedArticle";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
            return "FeedBanner";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
            return "FeedInteractiveCard";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
            return "FeedLink";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
            return "FeedUserRecommendation";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
            return "FeedAd";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
            return "FeedAgent";
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
            return "FeedButtons";
        }
        if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
            return "UserIcon";
        }
        if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
            // User is tested 20th, after 19 failed comparisons. The order changes only that cost,
            // never the result, since each test is an exact match and each class appears once.
            return "User";
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
            return "ReportReasonGroup";
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
            // ReportReason (22nd) is tested right after ReportReasonGroup (21st). Because matches
            // are exact, swapping the two branches would not change which string either class
            // gets.
            return "ReportReason";
        }
        if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
            return "ReadNotification";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
            return "AdditionalSetting";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
            return "CampaignSchemasConfig";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
            return "ShareForbiddenConfig";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
            return "SettingsConfig";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
            return "FeatureConfig";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
            return "PromotionConfig";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
            return "IconMuseum";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
            // AppConfig is the 31st test. It is unrelated to ClientConfig, SettingsConfig and the
            // other config.app models as far as dispatch goes: each string is returned only for
            // its own exact class.
            return "AppConfig";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
            return "IntelligentTemplate";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
            return "AlbumSecondaryCampaignConfig";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
            return "EditorConfig";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
            return "PromotionButton";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
            return "ClientConfig";
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
            return "EditorTip";
        }
        if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
            return "DefaultEditorTemplates";
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
            return "BubbleList";
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
            return "Bubble";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
            return "Font";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
            return "ShapePacket";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
            // Feature here (43rd) and FeatureConfig earlier (28th) are independent branches. Each
            // name is returned only for its own exact class, so neither can shadow the other.
            return "Feature";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
            return "Sound";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
            return "Privileges";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
            return "SoundCategory";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
            return "BrushGroup";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
            return "Membership";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
            return "Filter";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
            // SoundCategories (50th) and SoundCategory (46th) differ by one letter, both in the
            // Java name and in the returned string. Each string belongs only to its exact class.
            return "SoundCategories";
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
            // Shape is tested 51st, well after ShapePacket (42nd). The earlier branch cannot
            // capture Shape, because Class.equals does not match on name prefixes or type
            // relationships.
            return "Shape";
        }
        if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
            return "Video";
        }
        if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
            return "AvailableUserIcons";
        }
        if (clazz.equals(app.model.CachedItem.class)) {
            // CachedItem is reported as Account.
            return "Account";
        }
        if (clazz.equals(app.search.realm.SearchQuery.class)) {
            // SearchQuery is reported as SearchRecommendation, while the neighbouring HotTerm
            // keeps its Java name.
            return "SearchRecommendation";
        }
        if (clazz.equals(app.search.realm.HotTerm.class)) {
            return "HotTerm";
        }
        if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
            // DeleteFlag is reported as DeletedRealmFlag.
            return "DeletedRealmFlag";
        }
        if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
            // This is the last of the 58 tests, so FeedRequestContext is found only after 57
            // failures.
            return "FeedRequestContext";
        }
        // Reached after all 58 comparisons fail. Because the exception is thrown here, the method
        // never returns null, and callers can rely on a non-null name for any class it accepts.
        throw RealmProxyMediator.getMissingProxyClassException(clazz);
    }

    /**
     * Returns the column metadata for one model by forwarding schemaInfo, unchanged, to that
     * model's proxy. The mediator adds nothing to the result, so the returned ColumnInfo is
     * exactly the proxy's. An unlisted class or a proxy class reaches no proxy and ends at the
     * throw.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The same check as in getSimpleClassNameImpl, applied before any proxy sees schemaInfo.
        RealmProxyMediator.checkClass(clazz);

        // The first match returns at once. Since each class appears only once in the chain, no
        // later branch is evaluated for a class that has matched.
        if (clazz.equals(app.feed.request.FeedAdapter.class)) {
            // FeedAdapter's column info comes from FeedAdapterRealmProxy regardless of its
            // reported name, ChangingDescription. The schemaInfo passed on is the same object the
            // caller gave.
            return FeedAdapterRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.feed.request.FeedSchema.class)) {
            return FeedSchemaRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.calvirel.context.SessionContext.class)) {
            return SessionContextRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.calvirel.session.Crumb.class)) {
            return CrumbRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.calvirel.session.Session.class)) {
            return SessionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
            return UnreadMessageCountEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
            return FeedUploadRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
            return FeedMiniBannerRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
            return InteractiveButtonRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
            return FeedImageRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
            return FeedArticleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
            return FeedBannerRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
            return FeedInteractiveCardRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
            return FeedLinkRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
            return FeedUserRecommendationRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
            return FeedAdRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
            return FeedAgentRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
            return FeedButtonsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
            return UserIconRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
            // User is the 20th test here, as in every chain, so the same 19 comparisons precede it
            // in each method of this class.
            return UserRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
            return ReportReasonGroupRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
            return ReportReasonRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
            return ReadNotificationRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
            return AdditionalSettingRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
            return CampaignSchemasConfigRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
            return ShareForbiddenConfigRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
            return SettingsConfigRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
            return FeatureConfigRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
            return PromotionConfigRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
            return IconMuseumRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
            // AppConfig's columns come from AppConfigRealmProxy alone. Other config models that an
            // AppConfig may refer to have their own branches and are not built by this call.
            return AppConfigRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
            return IntelligentTemplateRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
            return AlbumSecondaryCampaignConfigRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
            return EditorConfigRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
            return PromotionButtonRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
            return ClientConfigRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
            return EditorTipRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
            return DefaultEditorTemplatesRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
            return BubbleListRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
            return BubbleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
            return FontRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
            return ShapePacketRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
            return FeatureRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
            return SoundRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
            // Privileges is the 45th test. A request for it builds only the Privileges column
            // info; each listed model needs its own call.
            return PrivilegesRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
            return SoundCategoryRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
            return BrushGroupRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
            return MembershipRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
            return FilterRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
            return SoundCategoriesRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
            return ShapeRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
            return VideoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
            return AvailableUserIconsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.model.CachedItem.class)) {
            // CachedItem is the 54th test. Its reported name, Account, plays no part here, because
            // dispatch is by Class object.
            return CachedItemRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.search.realm.SearchQuery.class)) {
            return SearchQueryRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.search.realm.HotTerm.class)) {
            return HotTermRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
            return DeleteFlagRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
            // The last branch, FeedRequestContext, is reached after 57 failed tests.
            return FeedRequestContextRealmProxy.createColumnInfo(schemaInfo);
        }
        // Throwing rather than returning null means a caller never receives a missing ColumnInfo
        // for an unlisted class. Instead it gets the exception built by
        // getMissingProxyClassException.
        throw RealmProxyMediator.getMissingProxyClassException(clazz);
    }

    /**
     * Returns the shared unmodifiable set itself, not a copy. Every call yields the same instance,
     * so the set's contents are identical across calls and no caller can alter them.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    /**
     * Writes one object to the realm through the matching proxy's static insert. The caller's
     * cache map is threaded through unchanged, so whatever the proxy records in it stays visible
     * to the caller. The model class comes from the object itself, not from a Class argument, so
     * no checkClass call is made here.
     */
    @SuppressWarnings("cast")
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // A managed object is an instance of its proxy class, which extends the model class
        // (newInstance's clazz.cast relies on this), so getSuperclass yields the model; an
        // unmanaged object yields its own class. For example, both a UserRealmProxy and a plain
        // User resolve to User. A null object fails instanceof, then getClass throws
        // NullPointerException.
        Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // Each cast below succeeds, because clazz equals that model class. That means the object
        // is either that class or a proxy extending it.
        if (clazz.equals(app.feed.request.FeedAdapter.class)) {
            // FeedAdapter objects go to FeedAdapterRealmProxy.insert. The map passed is the
            // caller's own, so any entries the proxy adds remain there after this call returns.
            FeedAdapterRealmProxy.insert(realm, (app.feed.request.FeedAdapter) object, cache);
        } else if (clazz.equals(app.feed.request.FeedSchema.class)) {
            // A subclass of a model that is not a RealmObjectProxy keeps its own runtime class
            // here, matches no branch and reaches the throw. Only one superclass step is taken,
            // and only for proxies.
            FeedSchemaRealmProxy.insert(realm, (app.feed.request.FeedSchema) object, cache);
        } else if (clazz.equals(app.calvirel.context.SessionContext.class)) {
            SessionContextRealmProxy.insert(realm, (app.calvirel.context.SessionContext) object, cache);
        } else if (clazz.equals(app.calvirel.session.Crumb.class)) {
            CrumbRealmProxy.insert(realm, (app.calvirel.session.Crumb) object, cache);
        } else if (clazz.equals(app.calvirel.session.Session.class)) {
            SessionRealmProxy.insert(realm, (app.calvirel.session.Session) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
            UnreadMessageCountEntityRealmProxy.insert(realm, (com.by.butter.camera.entity.UnreadMessageCountEntity) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
            FeedUploadRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedUpload) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
            FeedMiniBannerRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedMiniBanner) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
            InteractiveButtonRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.InteractiveButton) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
            FeedImageRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedImage) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
            FeedArticleRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedArticle) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
            FeedBannerRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedBanner) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
            FeedInteractiveCardRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedInteractiveCard) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
            FeedLinkRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedLink) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
            FeedUserRecommendationRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedUserRecommendation) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
            FeedAdRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedAd) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
            FeedAgentRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedAgent) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
            FeedButtonsRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedButtons) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
            UserIconRealmProxy.insert(realm, (com.by.butter.camera.entity.user.UserIcon) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
            // A User object reaches its branch after 19 failed tests. The cast is to User even
            // when the object is a UserRealmProxy, which is accepted because the proxy extends
            // User.
            UserRealmProxy.insert(realm, (com.by.butter.camera.entity.user.User) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
            ReportReasonGroupRealmProxy.insert(realm, (com.by.butter.camera.entity.report.ReportReasonGroup) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
            ReportReasonRealmProxy.insert(realm, (com.by.butter.camera.entity.report.ReportReason) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
            ReadNotificationRealmProxy.insert(realm, (com.by.butter.camera.entity.notification.ReadNotification) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
            AdditionalSettingRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.AdditionalSetting) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
            CampaignSchemasConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.CampaignSchemasConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
            ShareForbiddenConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.ShareForbiddenConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
            SettingsConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.SettingsConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
            FeatureConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.FeatureConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
            PromotionConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.PromotionConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
            IconMuseumRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.IconMuseum) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
            // AppConfig objects are handed to AppConfigRealmProxy.insert. Any related objects an
            // AppConfig holds are the proxy's concern, since this method dispatches on the
            // top-level object only.
            AppConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.AppConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
            IntelligentTemplateRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.IntelligentTemplate) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
            AlbumSecondaryCampaignConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
            EditorConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.EditorConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
            PromotionButtonRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.PromotionButton) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
            ClientConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.ClientConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
            EditorTipRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.EditorTip) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
            DefaultEditorTemplatesRealmProxy.insert(realm, (com.by.butter.camera.entity.DefaultEditorTemplates) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
            BubbleListRealmProxy.insert(realm, (com.by.butter.camera.entity.bubble.BubbleList) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
            BubbleRealmProxy.insert(realm, (com.by.butter.camera.entity.bubble.Bubble) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
            FontRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Font) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
            ShapePacketRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.ShapePacket) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
            FeatureRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Feature) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
            SoundRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Sound) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
            PrivilegesRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Privileges) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
            SoundCategoryRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.SoundCategory) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
            BrushGroupRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.BrushGroup) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
            MembershipRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Membership) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
            FilterRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Filter) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
            SoundCategoriesRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.SoundCategories) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
            ShapeRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Shape) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
            VideoRealmProxy.insert(realm, (com.by.butter.camera.entity.Video) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
            AvailableUserIconsRealmProxy.insert(realm, (com.by.butter.camera.entity.AvailableUserIcons) object, cache);
        } else if (clazz.equals(app.model.CachedItem.class)) {
            // CachedItem objects are written through CachedItemRealmProxy, at the 54th test.
            CachedItemRealmProxy.insert(realm, (app.model.CachedItem) object, cache);
        } else if (clazz.equals(app.search.realm.SearchQuery.class)) {
            SearchQueryRealmProxy.insert(realm, (app.search.realm.SearchQuery) object, cache);
        } else if (clazz.equals(app.search.realm.HotTerm.class)) {
            HotTermRealmProxy.insert(realm, (app.search.realm.HotTerm) object, cache);
        } else if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
            DeleteFlagRealmProxy.insert(realm, (app.storage.realm.DeleteFlag) object, cache);
        } else if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
            // FeedRequestContext, the 58th and last test, is written only after every other class
            // has been ruled out.
            FeedRequestContextRealmProxy.insert(realm, (app.feed.request.FeedRequestContext) object, cache);
        } else {
            // Reached only after 58 failed tests. No proxy has been called at that point, so this
            // call writes nothing before throwing.
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates the proxy object for clazz, the form in which rows of that model are handed out. The
     * proxies are built with no-argument constructors, so the realm, row, column info and field
     * options are staged in the shared object context first. The finally block clears that context
     * whether a proxy is returned or an exception escapes.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object comes from BaseRealm.objectContext rather than being created here. It
        // is set and then cleared around each construction, so what it holds is tied to this call.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives typed as Object and is cast inside the try, so a wrong type throws
            // ClassCastException yet still reaches the finally clear. All five values are staged
            // before checkClass runs, so even a rejected class has its values set and then
            // cleared.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The class check comes after staging and inside the try, so a failure here is also
            // followed by clear.
            RealmProxyMediator.checkClass(clazz);

            // Matching on clazz is exact, so a proxy class passed as clazz matches nothing and
            // reaches the throw.
            if (clazz.equals(app.feed.request.FeedAdapter.class)) {
                // clazz.cast succeeds because FeedAdapterRealmProxy is a FeedAdapter. The caller
                // receives the proxy instance typed as the model, never a plain FeedAdapter.
                return clazz.cast(new FeedAdapterRealmProxy());
            }
            if (clazz.equals(app.feed.request.FeedSchema.class)) {
                return clazz.cast(new FeedSchemaRealmProxy());
            }
            if (clazz.equals(app.calvirel.context.SessionContext.class)) {
                return clazz.cast(new SessionContextRealmProxy());
            }
            if (clazz.equals(app.calvirel.session.Crumb.class)) {
                return clazz.cast(new CrumbRealmProxy());
            }
            if (clazz.equals(app.calvirel.session.Session.class)) {
                return clazz.cast(new SessionRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
                return clazz.cast(new UnreadMessageCountEntityRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
                return clazz.cast(new FeedUploadRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
                return clazz.cast(new FeedMiniBannerRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
                return clazz.cast(new InteractiveButtonRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
                return clazz.cast(new FeedImageRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
                return clazz.cast(new FeedArticleRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
                return clazz.cast(new FeedBannerRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
                return clazz.cast(new FeedInteractiveCardRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
                return clazz.cast(new FeedLinkRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
                return clazz.cast(new FeedUserRecommendationRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
                return clazz.cast(new FeedAdRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
                return clazz.cast(new FeedAgentRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
                return clazz.cast(new FeedButtonsRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
                return clazz.cast(new UserIconRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
                // For User, the 20th test, the result is a new UserRealmProxy typed as User, built
                // while the staged row and column info are in the context.
                return clazz.cast(new UserRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
                return clazz.cast(new ReportReasonGroupRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
                return clazz.cast(new ReportReasonRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
                return clazz.cast(new ReadNotificationRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
                return clazz.cast(new AdditionalSettingRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
                return clazz.cast(new CampaignSchemasConfigRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
                return clazz.cast(new ShareForbiddenConfigRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
                return clazz.cast(new SettingsConfigRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
                return clazz.cast(new FeatureConfigRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
                return clazz.cast(new PromotionConfigRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
                return clazz.cast(new IconMuseumRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
                // AppConfig yields a new AppConfigRealmProxy on each call. No instance is reused
                // between calls, even for the same row.
                return clazz.cast(new AppConfigRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
                return clazz.cast(new IntelligentTemplateRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
                return clazz.cast(new AlbumSecondaryCampaignConfigRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
                return clazz.cast(new EditorConfigRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
                return clazz.cast(new PromotionButtonRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
                return clazz.cast(new ClientConfigRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
                return clazz.cast(new EditorTipRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
                return clazz.cast(new DefaultEditorTemplatesRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
                return clazz.cast(new BubbleListRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
                return clazz.cast(new BubbleRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
                return clazz.cast(new FontRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
                return clazz.cast(new ShapePacketRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
                return clazz.cast(new FeatureRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
                return clazz.cast(new SoundRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
                return clazz.cast(new PrivilegesRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
                return clazz.cast(new SoundCategoryRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
                return clazz.cast(new BrushGroupRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
                return clazz.cast(new MembershipRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
                return clazz.cast(new FilterRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
                return clazz.cast(new SoundCategoriesRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
                return clazz.cast(new ShapeRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
                return clazz.cast(new VideoRealmProxy());
            }
            if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
                return clazz.cast(new AvailableUserIconsRealmProxy());
            }
            if (clazz.equals(app.model.CachedItem.class)) {
                // CachedItem yields a CachedItemRealmProxy, at the 54th test.
                return clazz.cast(new CachedItemRealmProxy());
            }
            if (clazz.equals(app.search.realm.SearchQuery.class)) {
                return clazz.cast(new SearchQueryRealmProxy());
            }
            if (clazz.equals(app.search.realm.HotTerm.class)) {
                return clazz.cast(new HotTermRealmProxy());
            }
            if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
                return clazz.cast(new DeleteFlagRealmProxy());
            }
            if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
                // The last branch. A FeedRequestContextRealmProxy is built after 57 failed tests.
                return clazz.cast(new FeedRequestContextRealmProxy());
            }
            // Thrown from inside the try, so the context is still cleared before the exception
            // leaves the method.
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally ensures that the staged realm, row and column info do not
            // outlive this call, on both the return path and the throw path.
            objectContext.clear();
        }
    }

    /**
     * Writes a whole collection with one shared cache map. Only the first element is classified:
     * it is written with the single-object insert of its proxy, and if more elements remain, the
     * rest of the iterator goes to that same proxy's iterator-taking insert. An empty collection
     * writes nothing and creates only an empty map.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once and shared by both dispatch steps, so the second step
        // resumes exactly after the first element. A null collection fails here with
        // NullPointerException.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Presized to the element count; for example, 100 objects give a capacity of 100. Both
        // proxy calls below receive this same map, so entries recorded while writing the first
        // object are present while the others are written.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // With no elements, neither chain runs and no proxy is called.
        if (iterator.hasNext()) {
            // The first element alone decides which proxy handles every element. Later elements
            // are not classified in this method.
            RealmModel object = iterator.next();

            // Resolves the class the same way as the single-object insert. A managed FeedAd proxy
            // gives FeedAd, and a plain FeedAd gives FeedAd. A null first element fails here at
            // getClass.
            Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            // The single-object path for the first element. It receives the object, not the
            // iterator, so afterwards the iterator still points past the first element.
            if (clazz.equals(app.feed.request.FeedAdapter.class)) {
                FeedAdapterRealmProxy.insert(realm, (app.feed.request.FeedAdapter) object, cache);
            } else if (clazz.equals(app.feed.request.FeedSchema.class)) {
                FeedSchemaRealmProxy.insert(realm, (app.feed.request.FeedSchema) object, cache);
            } else if (clazz.equals(app.calvirel.context.SessionContext.class)) {
                SessionContextRealmProxy.insert(realm, (app.calvirel.context.SessionContext) object, cache);
            } else if (clazz.equals(app.calvirel.session.Crumb.class)) {
                CrumbRealmProxy.insert(realm, (app.calvirel.session.Crumb) object, cache);
            } else if (clazz.equals(app.calvirel.session.Session.class)) {
                SessionRealmProxy.insert(realm, (app.calvirel.session.Session) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
                UnreadMessageCountEntityRealmProxy.insert(realm, (com.by.butter.camera.entity.UnreadMessageCountEntity) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
                FeedUploadRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedUpload) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
                FeedMiniBannerRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedMiniBanner) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
                InteractiveButtonRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.InteractiveButton) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
                FeedImageRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedImage) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
                FeedArticleRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedArticle) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
                FeedBannerRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedBanner) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
                FeedInteractiveCardRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedInteractiveCard) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
                FeedLinkRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedLink) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
                FeedUserRecommendationRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedUserRecommendation) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
                FeedAdRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedAd) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
                FeedAgentRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedAgent) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
                FeedButtonsRealmProxy.insert(realm, (com.by.butter.camera.entity.feed.FeedButtons) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
                UserIconRealmProxy.insert(realm, (com.by.butter.camera.entity.user.UserIcon) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
                // A User first element is written here, at the 20th test, before the remaining
                // Users are handed over below.
                UserRealmProxy.insert(realm, (com.by.butter.camera.entity.user.User) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
                ReportReasonGroupRealmProxy.insert(realm, (com.by.butter.camera.entity.report.ReportReasonGroup) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
                ReportReasonRealmProxy.insert(realm, (com.by.butter.camera.entity.report.ReportReason) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
                ReadNotificationRealmProxy.insert(realm, (com.by.butter.camera.entity.notification.ReadNotification) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
                AdditionalSettingRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.AdditionalSetting) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
                CampaignSchemasConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.CampaignSchemasConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
                ShareForbiddenConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.ShareForbiddenConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
                SettingsConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.SettingsConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
                FeatureConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.FeatureConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
                PromotionConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.PromotionConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
                IconMuseumRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.IconMuseum) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
                AppConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.AppConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
                IntelligentTemplateRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.IntelligentTemplate) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
                AlbumSecondaryCampaignConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
                EditorConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.EditorConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
                PromotionButtonRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.PromotionButton) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
                ClientConfigRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.ClientConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
                EditorTipRealmProxy.insert(realm, (com.by.butter.camera.entity.config.app.EditorTip) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
                DefaultEditorTemplatesRealmProxy.insert(realm, (com.by.butter.camera.entity.DefaultEditorTemplates) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
                BubbleListRealmProxy.insert(realm, (com.by.butter.camera.entity.bubble.BubbleList) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
                BubbleRealmProxy.insert(realm, (com.by.butter.camera.entity.bubble.Bubble) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
                FontRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Font) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
                ShapePacketRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.ShapePacket) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
                FeatureRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Feature) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
                SoundRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Sound) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
                PrivilegesRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Privileges) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
                SoundCategoryRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.SoundCategory) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
                BrushGroupRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.BrushGroup) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
                MembershipRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Membership) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
                FilterRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Filter) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
                SoundCategoriesRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.SoundCategories) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
                ShapeRealmProxy.insert(realm, (com.by.butter.camera.entity.privilege.Shape) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
                VideoRealmProxy.insert(realm, (com.by.butter.camera.entity.Video) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
                AvailableUserIconsRealmProxy.insert(realm, (com.by.butter.camera.entity.AvailableUserIcons) object, cache);
            } else if (clazz.equals(app.model.CachedItem.class)) {
                CachedItemRealmProxy.insert(realm, (app.model.CachedItem) object, cache);
            } else if (clazz.equals(app.search.realm.SearchQuery.class)) {
                SearchQueryRealmProxy.insert(realm, (app.search.realm.SearchQuery) object, cache);
            } else if (clazz.equals(app.search.realm.HotTerm.class)) {
                HotTermRealmProxy.insert(realm, (app.search.realm.HotTerm) object, cache);
            } else if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
                DeleteFlagRealmProxy.insert(realm, (app.storage.realm.DeleteFlag) object, cache);
            } else if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
                FeedRequestContextRealmProxy.insert(realm, (app.feed.request.FeedRequestContext) object, cache);
            } else {
                // An unmatched first element throws before any element is written, including the
                // rest of the collection.
                throw RealmProxyMediator.getMissingProxyClassException(clazz);
            }

            // The remaining objects are handed to the proxy of the first object's class
            if (iterator.hasNext()) {
                // For example, with [u1, u2, u3], all User, u1 went through the single-object
                // insert above, hasNext is true, and the iterator, now positioned at u2, goes to
                // UserRealmProxy below. For a one-element collection this block is skipped.
                if (clazz.equals(app.feed.request.FeedAdapter.class)) {
                    // FeedAdapterRealmProxy consumes the remaining elements from the shared
                    // iterator. This method does not touch the iterator again afterwards.
                    FeedAdapterRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(app.feed.request.FeedSchema.class)) {
                    FeedSchemaRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(app.calvirel.context.SessionContext.class)) {
                    SessionContextRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(app.calvirel.session.Crumb.class)) {
                    CrumbRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(app.calvirel.session.Session.class)) {
                    SessionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
                    UnreadMessageCountEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
                    FeedUploadRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
                    FeedMiniBannerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
                    InteractiveButtonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
                    FeedImageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
                    FeedArticleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
                    FeedBannerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
                    FeedInteractiveCardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
                    FeedLinkRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
                    FeedUserRecommendationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
                    FeedAdRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
                    FeedAgentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
                    FeedButtonsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
                    UserIconRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
                    // The remaining Users go to UserRealmProxy's iterator-taking insert, with the
                    // same cache that already holds whatever the first User's insert recorded.
                    UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
                    ReportReasonGroupRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
                    ReportReasonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
                    ReadNotificationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
                    AdditionalSettingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
                    CampaignSchemasConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
                    ShareForbiddenConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
                    SettingsConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
                    FeatureConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
                    PromotionConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
                    IconMuseumRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
                    AppConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
                    IntelligentTemplateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
                    AlbumSecondaryCampaignConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
                    EditorConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
                    PromotionButtonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
                    ClientConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
                    EditorTipRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
                    DefaultEditorTemplatesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
                    BubbleListRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
                    BubbleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
                    FontRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
                    ShapePacketRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
                    FeatureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
                    SoundRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
                    // Privileges, the 45th test, mirrors its position in the first chain. The two
                    // chains must stay in step, or the rest of a batch could be routed differently
                    // from its first element.
                    PrivilegesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
                    SoundCategoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
                    BrushGroupRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
                    MembershipRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
                    FilterRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
                    SoundCategoriesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
                    ShapeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
                    VideoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
                    AvailableUserIconsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(app.model.CachedItem.class)) {
                    // The remaining CachedItem elements go to CachedItemRealmProxy, at the 54th
                    // test.
                    CachedItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(app.search.realm.SearchQuery.class)) {
                    SearchQueryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(app.search.realm.HotTerm.class)) {
                    HotTermRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
                    DeleteFlagRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
                    FeedRequestContextRealmProxy.insert(realm, iterator, cache);
                } else {
                    // The first chain has already thrown for any class it does not list, and this
                    // chain lists the same classes. This branch is therefore reached only if the
                    // two chains stop matching each other.
                    throw RealmProxyMediator.getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Copies an object into the realm, or updates an existing copy when update is true, through
     * the matching proxy's copyOrUpdate, and returns the result typed as the model class. The
     * update flag and cache are passed through untouched. This cache maps objects to proxies,
     * unlike the Long-valued cache of the insert methods.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // For example, a managed Session resolves to Session.class, fails the four tests before
        // it, and reaches SessionRealmProxy.copyOrUpdate as the fifth. There is no checkClass
        // here, because the class comes from obj; a null obj fails at getClass with
        // NullPointerException.
        if (clazz.equals(app.feed.request.FeedAdapter.class)) {
            // clazz.cast checks the proxy's return value against the model class at run time and
            // returns it as E. A result of another type would raise ClassCastException here.
            return clazz.cast(FeedAdapterRealmProxy.copyOrUpdate(realm, (app.feed.request.FeedAdapter) obj, update, cache));
        }
        // Each branch returns directly, so only the one matching proxy's copyOrUpdate runs for any
        // object.
        if (clazz.equals(app.feed.request.FeedSchema.class)) {
            return clazz.cast(FeedSchemaRealmProxy.copyOrUpdate(realm, (app.feed.request.FeedSchema) obj, update, cache));
        }
        if (clazz.equals(app.calvirel.context.SessionContext.class)) {
            return clazz.cast(SessionContextRealmProxy.copyOrUpdate(realm, (app.calvirel.context.SessionContext) obj, update, cache));
        }
        if (clazz.equals(app.calvirel.session.Crumb.class)) {
            return clazz.cast(CrumbRealmProxy.copyOrUpdate(realm, (app.calvirel.session.Crumb) obj, update, cache));
        }
        if (clazz.equals(app.calvirel.session.Session.class)) {
            return clazz.cast(SessionRealmProxy.copyOrUpdate(realm, (app.calvirel.session.Session) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
            return clazz.cast(UnreadMessageCountEntityRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.UnreadMessageCountEntity) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
            return clazz.cast(FeedUploadRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedUpload) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
            return clazz.cast(FeedMiniBannerRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedMiniBanner) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
            return clazz.cast(InteractiveButtonRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.InteractiveButton) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
            return clazz.cast(FeedImageRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedImage) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
            return clazz.cast(FeedArticleRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedArticle) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
            return clazz.cast(FeedBannerRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedBanner) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
            return clazz.cast(FeedInteractiveCardRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedInteractiveCard) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
            return clazz.cast(FeedLinkRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedLink) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
            return clazz.cast(FeedUserRecommendationRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedUserRecommendation) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
            return clazz.cast(FeedAdRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedAd) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
            return clazz.cast(FeedAgentRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedAgent) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
            return clazz.cast(FeedButtonsRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedButtons) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
            return clazz.cast(UserIconRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.user.UserIcon) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
            // User objects, copied or updated, go to UserRealmProxy at the 20th test, with the
            // caller's update flag unchanged.
            return clazz.cast(UserRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.user.User) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
            return clazz.cast(ReportReasonGroupRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.report.ReportReasonGroup) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
            return clazz.cast(ReportReasonRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.report.ReportReason) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
            return clazz.cast(ReadNotificationRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.notification.ReadNotification) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
            return clazz.cast(AdditionalSettingRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.AdditionalSetting) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
            return clazz.cast(CampaignSchemasConfigRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.CampaignSchemasConfig) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
            return clazz.cast(ShareForbiddenConfigRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.ShareForbiddenConfig) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
            return clazz.cast(SettingsConfigRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.SettingsConfig) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
            return clazz.cast(FeatureConfigRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.FeatureConfig) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
            return clazz.cast(PromotionConfigRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.PromotionConfig) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
            return clazz.cast(IconMuseumRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.IconMuseum) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
            return clazz.cast(AppConfigRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.AppConfig) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
            return clazz.cast(IntelligentTemplateRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.IntelligentTemplate) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
            return clazz.cast(AlbumSecondaryCampaignConfigRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
            return clazz.cast(EditorConfigRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.EditorConfig) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
            return clazz.cast(PromotionButtonRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.PromotionButton) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
            return clazz.cast(ClientConfigRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.ClientConfig) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
            return clazz.cast(EditorTipRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.config.app.EditorTip) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
            return clazz.cast(DefaultEditorTemplatesRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.DefaultEditorTemplates) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
            return clazz.cast(BubbleListRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.bubble.BubbleList) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
            return clazz.cast(BubbleRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.bubble.Bubble) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
            return clazz.cast(FontRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.Font) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
            return clazz.cast(ShapePacketRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.ShapePacket) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
            return clazz.cast(FeatureRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.Feature) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
            return clazz.cast(SoundRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.Sound) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
            // For Privileges, the 45th test, the same rule applies: whether an existing copy is
            // updated depends only on the update flag passed through.
            return clazz.cast(PrivilegesRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.Privileges) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
            return clazz.cast(SoundCategoryRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.SoundCategory) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
            return clazz.cast(BrushGroupRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.BrushGroup) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
            return clazz.cast(MembershipRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.Membership) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
            return clazz.cast(FilterRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.Filter) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
            return clazz.cast(SoundCategoriesRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.SoundCategories) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
            return clazz.cast(ShapeRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.privilege.Shape) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
            return clazz.cast(VideoRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.Video) obj, update, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
            return clazz.cast(AvailableUserIconsRealmProxy.copyOrUpdate(realm, (com.by.butter.camera.entity.AvailableUserIcons) obj, update, cache));
        }
        if (clazz.equals(app.model.CachedItem.class)) {
            // CachedItem objects go to CachedItemRealmProxy.copyOrUpdate at the 54th test.
            return clazz.cast(CachedItemRealmProxy.copyOrUpdate(realm, (app.model.CachedItem) obj, update, cache));
        }
        if (clazz.equals(app.search.realm.SearchQuery.class)) {
            return clazz.cast(SearchQueryRealmProxy.copyOrUpdate(realm, (app.search.realm.SearchQuery) obj, update, cache));
        }
        if (clazz.equals(app.search.realm.HotTerm.class)) {
            return clazz.cast(HotTermRealmProxy.copyOrUpdate(realm, (app.search.realm.HotTerm) obj, update, cache));
        }
        if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
            return clazz.cast(DeleteFlagRealmProxy.copyOrUpdate(realm, (app.storage.realm.DeleteFlag) obj, update, cache));
        }
        if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
            // The last branch, FeedRequestContext, is reached after 57 failed tests.
            return clazz.cast(FeedRequestContextRealmProxy.copyOrUpdate(realm, (app.feed.request.FeedRequestContext) obj, update, cache));
        }
        // An object of an unlisted class, or an unlisted subclass that is not a proxy, is rejected
        // here before any copy is made.
        throw RealmProxyMediator.getMissingProxyClassException(clazz);
    }

    /**
     * Uses the same dispatch as the single-object insert, but each branch calls the proxy's
     * insertOrUpdate, so what happens to an existing row is decided by the proxy. The caller's
     * Long-valued cache goes through unchanged.
     */
    @SuppressWarnings("cast")
    @Override
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Proxies are resolved to their superclass exactly as in insert. A null object fails at
        // getClass before any branch.
        Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // Tests are exact, so a FeedAdapter subclass that is not a proxy does not land here.
        if (clazz.equals(app.feed.request.FeedAdapter.class)) {
            // The cast to FeedAdapter succeeds because clazz matched, either directly or through
            // the proxy's superclass.
            FeedAdapterRealmProxy.insertOrUpdate(realm, (app.feed.request.FeedAdapter) object, cache);
        } else if (clazz.equals(app.feed.request.FeedSchema.class)) {
            FeedSchemaRealmProxy.insertOrUpdate(realm, (app.feed.request.FeedSchema) object, cache);
        } else if (clazz.equals(app.calvirel.context.SessionContext.class)) {
            SessionContextRealmProxy.insertOrUpdate(realm, (app.calvirel.context.SessionContext) object, cache);
        } else if (clazz.equals(app.calvirel.session.Crumb.class)) {
            CrumbRealmProxy.insertOrUpdate(realm, (app.calvirel.session.Crumb) object, cache);
        } else if (clazz.equals(app.calvirel.session.Session.class)) {
            SessionRealmProxy.insertOrUpdate(realm, (app.calvirel.session.Session) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
            UnreadMessageCountEntityRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.UnreadMessageCountEntity) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
            FeedUploadRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedUpload) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
            FeedMiniBannerRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedMiniBanner) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
            InteractiveButtonRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.InteractiveButton) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
            FeedImageRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedImage) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
            FeedArticleRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedArticle) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
            FeedBannerRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedBanner) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
            FeedInteractiveCardRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedInteractiveCard) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
            FeedLinkRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedLink) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
            FeedUserRecommendationRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedUserRecommendation) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
            FeedAdRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedAd) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
            FeedAgentRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedAgent) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
            FeedButtonsRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedButtons) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
            UserIconRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.user.UserIcon) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
            // User, the 20th test, goes to UserRealmProxy.insertOrUpdate.
            UserRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.user.User) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
            ReportReasonGroupRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.report.ReportReasonGroup) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
            ReportReasonRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.report.ReportReason) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
            ReadNotificationRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.notification.ReadNotification) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
            AdditionalSettingRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.AdditionalSetting) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
            CampaignSchemasConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.CampaignSchemasConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
            ShareForbiddenConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.ShareForbiddenConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
            SettingsConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.SettingsConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
            FeatureConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.FeatureConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
            PromotionConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.PromotionConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
            IconMuseumRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.IconMuseum) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
            AppConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.AppConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
            IntelligentTemplateRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.IntelligentTemplate) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
            AlbumSecondaryCampaignConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
            EditorConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.EditorConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
            PromotionButtonRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.PromotionButton) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
            ClientConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.ClientConfig) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
            EditorTipRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.EditorTip) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
            DefaultEditorTemplatesRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.DefaultEditorTemplates) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
            BubbleListRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.bubble.BubbleList) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
            BubbleRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.bubble.Bubble) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
            FontRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Font) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
            ShapePacketRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.ShapePacket) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
            FeatureRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Feature) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
            SoundRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Sound) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
            PrivilegesRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Privileges) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
            SoundCategoryRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.SoundCategory) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
            BrushGroupRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.BrushGroup) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
            MembershipRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Membership) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
            FilterRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Filter) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
            SoundCategoriesRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.SoundCategories) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
            ShapeRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Shape) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
            VideoRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.Video) object, cache);
        } else if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
            AvailableUserIconsRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.AvailableUserIcons) object, cache);
        } else if (clazz.equals(app.model.CachedItem.class)) {
            // CachedItem, the 54th test, goes to CachedItemRealmProxy.insertOrUpdate.
            CachedItemRealmProxy.insertOrUpdate(realm, (app.model.CachedItem) object, cache);
        } else if (clazz.equals(app.search.realm.SearchQuery.class)) {
            SearchQueryRealmProxy.insertOrUpdate(realm, (app.search.realm.SearchQuery) object, cache);
        } else if (clazz.equals(app.search.realm.HotTerm.class)) {
            HotTermRealmProxy.insertOrUpdate(realm, (app.search.realm.HotTerm) object, cache);
        } else if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
            DeleteFlagRealmProxy.insertOrUpdate(realm, (app.storage.realm.DeleteFlag) object, cache);
        } else if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
            // The last branch, FeedRequestContext, is reached after 57 failed tests.
            FeedRequestContextRealmProxy.insertOrUpdate(realm, (app.feed.request.FeedRequestContext) object, cache);
        } else {
            // Nothing is handed to any proxy before this throw, so an unlisted object leaves the
            // realm untouched by this call.
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    /**
     * The batch form of insertOrUpdate. It dispatches on the first element, writes that element
     * with the single-object insertOrUpdate, then passes the rest of the iterator to the same
     * proxy's iterator-taking insertOrUpdate, sharing one cache map throughout. An empty
     * collection writes nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both steps, so the second step starts at the second element. A null
        // collection fails here.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Presized to the element count; 10 objects give a capacity of 10. The same map goes to
        // both proxy calls below.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // With zero elements this block is skipped and no proxy is called.
        if (iterator.hasNext()) {
            // Only this first element is classified. Every later element is routed by this
            // element's class.
            RealmModel object = iterator.next();

            // For example, a managed HotTerm proxy resolves to HotTerm, which is matched at the
            // 56th test.
            Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            // The single-object call receives the element, not the iterator, so the iterator's
            // position after the first element is kept for the second step.
            if (clazz.equals(app.feed.request.FeedAdapter.class)) {
                FeedAdapterRealmProxy.insertOrUpdate(realm, (app.feed.request.FeedAdapter) object, cache);
            } else if (clazz.equals(app.feed.request.FeedSchema.class)) {
                FeedSchemaRealmProxy.insertOrUpdate(realm, (app.feed.request.FeedSchema) object, cache);
            } else if (clazz.equals(app.calvirel.context.SessionContext.class)) {
                SessionContextRealmProxy.insertOrUpdate(realm, (app.calvirel.context.SessionContext) object, cache);
            } else if (clazz.equals(app.calvirel.session.Crumb.class)) {
                CrumbRealmProxy.insertOrUpdate(realm, (app.calvirel.session.Crumb) object, cache);
            } else if (clazz.equals(app.calvirel.session.Session.class)) {
                SessionRealmProxy.insertOrUpdate(realm, (app.calvirel.session.Session) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
                UnreadMessageCountEntityRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.UnreadMessageCountEntity) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
                FeedUploadRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedUpload) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
                FeedMiniBannerRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedMiniBanner) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
                InteractiveButtonRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.InteractiveButton) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
                FeedImageRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedImage) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
                FeedArticleRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedArticle) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
                FeedBannerRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedBanner) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
                FeedInteractiveCardRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedInteractiveCard) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
                FeedLinkRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedLink) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
                FeedUserRecommendationRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedUserRecommendation) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
                FeedAdRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedAd) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
                FeedAgentRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedAgent) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
                FeedButtonsRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.feed.FeedButtons) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
                UserIconRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.user.UserIcon) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
                // A first User goes to UserRealmProxy.insertOrUpdate here, at the 20th test.
                UserRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.user.User) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
                ReportReasonGroupRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.report.ReportReasonGroup) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
                ReportReasonRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.report.ReportReason) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
                ReadNotificationRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.notification.ReadNotification) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
                AdditionalSettingRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.AdditionalSetting) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
                CampaignSchemasConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.CampaignSchemasConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
                ShareForbiddenConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.ShareForbiddenConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
                SettingsConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.SettingsConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
                FeatureConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.FeatureConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
                PromotionConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.PromotionConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
                IconMuseumRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.IconMuseum) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
                AppConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.AppConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
                IntelligentTemplateRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.IntelligentTemplate) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
                AlbumSecondaryCampaignConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
                EditorConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.EditorConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
                PromotionButtonRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.PromotionButton) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
                ClientConfigRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.ClientConfig) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
                EditorTipRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.config.app.EditorTip) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
                DefaultEditorTemplatesRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.DefaultEditorTemplates) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
                BubbleListRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.bubble.BubbleList) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
                BubbleRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.bubble.Bubble) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
                FontRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Font) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
                ShapePacketRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.ShapePacket) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
                FeatureRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Feature) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
                SoundRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Sound) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
                PrivilegesRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Privileges) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
                SoundCategoryRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.SoundCategory) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
                BrushGroupRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.BrushGroup) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
                MembershipRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Membership) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
                FilterRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Filter) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
                SoundCategoriesRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.SoundCategories) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
                ShapeRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.privilege.Shape) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
                VideoRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.Video) object, cache);
            } else if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
                AvailableUserIconsRealmProxy.insertOrUpdate(realm, (com.by.butter.camera.entity.AvailableUserIcons) object, cache);
            } else if (clazz.equals(app.model.CachedItem.class)) {
                CachedItemRealmProxy.insertOrUpdate(realm, (app.model.CachedItem) object, cache);
            } else if (clazz.equals(app.search.realm.SearchQuery.class)) {
                SearchQueryRealmProxy.insertOrUpdate(realm, (app.search.realm.SearchQuery) object, cache);
            } else if (clazz.equals(app.search.realm.HotTerm.class)) {
                HotTermRealmProxy.insertOrUpdate(realm, (app.search.realm.HotTerm) object, cache);
            } else if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
                DeleteFlagRealmProxy.insertOrUpdate(realm, (app.storage.realm.DeleteFlag) object, cache);
            } else if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
                FeedRequestContextRealmProxy.insertOrUpdate(realm, (app.feed.request.FeedRequestContext) object, cache);
            } else {
                // An unmatched first element throws before anything is written, including the
                // remaining elements.
                throw RealmProxyMediator.getMissingProxyClassException(clazz);
            }

            // The remaining objects are handed to the proxy of the first object's class
            if (iterator.hasNext()) {
                // For example, with [h1, h2], both HotTerm, h1 was handled above and
                // HotTermRealmProxy receives the iterator positioned at h2. For a single element
                // this block is skipped.
                if (clazz.equals(app.feed.request.FeedAdapter.class)) {
                    // The proxy consumes the remaining elements from the shared iterator, using
                    // the same cache that the first element's call filled.
                    FeedAdapterRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(app.feed.request.FeedSchema.class)) {
                    FeedSchemaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(app.calvirel.context.SessionContext.class)) {
                    SessionContextRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(app.calvirel.session.Crumb.class)) {
                    CrumbRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(app.calvirel.session.Session.class)) {
                    SessionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
                    UnreadMessageCountEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
                    FeedUploadRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
                    FeedMiniBannerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
                    InteractiveButtonRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
                    FeedImageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
                    FeedArticleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
                    FeedBannerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
                    FeedInteractiveCardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
                    FeedLinkRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
                    FeedUserRecommendationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
                    FeedAdRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
                    FeedAgentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
                    FeedButtonsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
                    UserIconRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
                    // The remaining Users go to UserRealmProxy's iterator form, with the same
                    // shared cache.
                    UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
                    ReportReasonGroupRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
                    ReportReasonRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
                    ReadNotificationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
                    AdditionalSettingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
                    CampaignSchemasConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
                    ShareForbiddenConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
                    SettingsConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
                    FeatureConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
                    PromotionConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
                    IconMuseumRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
                    AppConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
                    IntelligentTemplateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
                    AlbumSecondaryCampaignConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
                    EditorConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
                    PromotionButtonRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
                    ClientConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
                    EditorTipRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
                    DefaultEditorTemplatesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
                    BubbleListRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
                    BubbleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
                    FontRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
                    ShapePacketRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
                    FeatureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
                    SoundRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
                    PrivilegesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
                    SoundCategoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
                    BrushGroupRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
                    MembershipRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
                    FilterRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
                    SoundCategoriesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
                    ShapeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
                    VideoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
                    AvailableUserIconsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(app.model.CachedItem.class)) {
                    // The remaining CachedItem elements go to CachedItemRealmProxy at the 54th
                    // test.
                    CachedItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(app.search.realm.SearchQuery.class)) {
                    SearchQueryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(app.search.realm.HotTerm.class)) {
                    HotTermRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
                    DeleteFlagRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
                    FeedRequestContextRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // The first chain has already thrown for any class it does not list, and this
                    // chain lists the same classes, so this branch is reached only if the two
                    // chains stop matching each other.
                    throw RealmProxyMediator.getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Returns an unmanaged copy of a managed object by calling the matching proxy's
     * createDetachedCopy with a starting depth of 0 and the caller's maxDepth and cache. The
     * result is cast to the model class and then, unchecked, to E.
     */
    @Override @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth,
                                                       Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike the insert and copy methods, this takes the superclass with no RealmObjectProxy
        // test, so realmObject is expected to be a proxy instance; a plain model object would
        // resolve to its parent type instead. A null realmObject fails here with
        // NullPointerException.
        Class clazz = realmObject.getClass().getSuperclass();

        // For example, a UserRealmProxy instance gives clazz User, which is matched at the 20th
        // test.
        if (clazz.equals(app.feed.request.FeedAdapter.class)) {
            // Depth starts at 0 for the top-level object, and maxDepth is passed through as given,
            // so the depth limit is counted from this object. clazz is a raw Class here, so cast
            // returns Object and the (E) cast is unchecked.
            return (E) clazz.cast(FeedAdapterRealmProxy.createDetachedCopy((app.feed.request.FeedAdapter) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.feed.request.FeedSchema.class)) {
            return (E) clazz.cast(FeedSchemaRealmProxy.createDetachedCopy((app.feed.request.FeedSchema) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.calvirel.context.SessionContext.class)) {
            return (E) clazz.cast(SessionContextRealmProxy.createDetachedCopy((app.calvirel.context.SessionContext) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.calvirel.session.Crumb.class)) {
            return (E) clazz.cast(CrumbRealmProxy.createDetachedCopy((app.calvirel.session.Crumb) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.calvirel.session.Session.class)) {
            return (E) clazz.cast(SessionRealmProxy.createDetachedCopy((app.calvirel.session.Session) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
            return (E) clazz.cast(UnreadMessageCountEntityRealmProxy.createDetachedCopy((com.by.butter.camera.entity.UnreadMessageCountEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
            return (E) clazz.cast(FeedUploadRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedUpload) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
            return (E) clazz.cast(FeedMiniBannerRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedMiniBanner) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
            return (E) clazz.cast(InteractiveButtonRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.InteractiveButton) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
            return (E) clazz.cast(FeedImageRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedImage) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
            return (E) clazz.cast(FeedArticleRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedArticle) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
            return (E) clazz.cast(FeedBannerRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedBanner) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
            return (E) clazz.cast(FeedInteractiveCardRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedInteractiveCard) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
            return (E) clazz.cast(FeedLinkRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedLink) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
            return (E) clazz.cast(FeedUserRecommendationRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedUserRecommendation) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
            return (E) clazz.cast(FeedAdRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedAd) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
            return (E) clazz.cast(FeedAgentRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedAgent) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
            return (E) clazz.cast(FeedButtonsRealmProxy.createDetachedCopy((com.by.butter.camera.entity.feed.FeedButtons) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
            return (E) clazz.cast(UserIconRealmProxy.createDetachedCopy((com.by.butter.camera.entity.user.UserIcon) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
            // Users are copied by UserRealmProxy, starting at depth 0 with the caller's maxDepth.
            return (E) clazz.cast(UserRealmProxy.createDetachedCopy((com.by.butter.camera.entity.user.User) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
            return (E) clazz.cast(ReportReasonGroupRealmProxy.createDetachedCopy((com.by.butter.camera.entity.report.ReportReasonGroup) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
            return (E) clazz.cast(ReportReasonRealmProxy.createDetachedCopy((com.by.butter.camera.entity.report.ReportReason) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
            return (E) clazz.cast(ReadNotificationRealmProxy.createDetachedCopy((com.by.butter.camera.entity.notification.ReadNotification) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
            return (E) clazz.cast(AdditionalSettingRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.AdditionalSetting) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
            return (E) clazz.cast(CampaignSchemasConfigRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.CampaignSchemasConfig) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
            return (E) clazz.cast(ShareForbiddenConfigRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.ShareForbiddenConfig) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
            return (E) clazz.cast(SettingsConfigRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.SettingsConfig) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
            return (E) clazz.cast(FeatureConfigRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.FeatureConfig) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
            return (E) clazz.cast(PromotionConfigRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.PromotionConfig) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
            return (E) clazz.cast(IconMuseumRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.IconMuseum) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
            return (E) clazz.cast(AppConfigRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.AppConfig) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
            return (E) clazz.cast(IntelligentTemplateRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.IntelligentTemplate) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
            return (E) clazz.cast(AlbumSecondaryCampaignConfigRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
            return (E) clazz.cast(EditorConfigRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.EditorConfig) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
            return (E) clazz.cast(PromotionButtonRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.PromotionButton) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
            return (E) clazz.cast(ClientConfigRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.ClientConfig) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
            return (E) clazz.cast(EditorTipRealmProxy.createDetachedCopy((com.by.butter.camera.entity.config.app.EditorTip) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
            return (E) clazz.cast(DefaultEditorTemplatesRealmProxy.createDetachedCopy((com.by.butter.camera.entity.DefaultEditorTemplates) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
            return (E) clazz.cast(BubbleListRealmProxy.createDetachedCopy((com.by.butter.camera.entity.bubble.BubbleList) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
            return (E) clazz.cast(BubbleRealmProxy.createDetachedCopy((com.by.butter.camera.entity.bubble.Bubble) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
            return (E) clazz.cast(FontRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.Font) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
            return (E) clazz.cast(ShapePacketRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.ShapePacket) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
            return (E) clazz.cast(FeatureRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.Feature) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
            return (E) clazz.cast(SoundRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.Sound) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
            // Privileges, the 45th test, is copied by its own proxy. Any depth-limited descent
            // into related objects happens inside that proxy, not here.
            return (E) clazz.cast(PrivilegesRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.Privileges) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
            return (E) clazz.cast(SoundCategoryRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.SoundCategory) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
            return (E) clazz.cast(BrushGroupRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.BrushGroup) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
            return (E) clazz.cast(MembershipRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.Membership) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
            return (E) clazz.cast(FilterRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.Filter) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
            return (E) clazz.cast(SoundCategoriesRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.SoundCategories) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
            return (E) clazz.cast(ShapeRealmProxy.createDetachedCopy((com.by.butter.camera.entity.privilege.Shape) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
            return (E) clazz.cast(VideoRealmProxy.createDetachedCopy((com.by.butter.camera.entity.Video) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
            return (E) clazz.cast(AvailableUserIconsRealmProxy.createDetachedCopy((com.by.butter.camera.entity.AvailableUserIcons) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.model.CachedItem.class)) {
            // CachedItem proxies are copied by CachedItemRealmProxy, at the 54th test.
            return (E) clazz.cast(CachedItemRealmProxy.createDetachedCopy((app.model.CachedItem) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.search.realm.SearchQuery.class)) {
            return (E) clazz.cast(SearchQueryRealmProxy.createDetachedCopy((app.search.realm.SearchQuery) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.search.realm.HotTerm.class)) {
            return (E) clazz.cast(HotTermRealmProxy.createDetachedCopy((app.search.realm.HotTerm) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
            return (E) clazz.cast(DeleteFlagRealmProxy.createDetachedCopy((app.storage.realm.DeleteFlag) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
            // The last branch, FeedRequestContext, is reached after 57 failed tests.
            return (E) clazz.cast(FeedRequestContextRealmProxy.createDetachedCopy((app.feed.request.FeedRequestContext) realmObject, 0, maxDepth, cache));
        }
        // A realmObject whose superclass is not a listed model ends here, and no copy is made.
        throw RealmProxyMediator.getMissingProxyClassException(clazz);
    }

    /**
     * Creates or updates one object of clazz from a JSONObject by calling the matching proxy,
     * forwarding the update flag. Any JSONException the proxy raises propagates unchanged. Unlike
     * the object-based methods, the class is given explicitly, so it is checked with checkClass
     * first.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The check runs before any proxy reads json. A class rejected here leaves the realm
        // unchanged by this call.
        RealmProxyMediator.checkClass(clazz);

        // Tests are exact matches on clazz, so passing a proxy class here rather than the model
        // class reaches the throw.
        if (clazz.equals(app.feed.request.FeedAdapter.class)) {
            // The proxy's result is checked against FeedAdapter by clazz.cast before it is
            // returned as E.
            return clazz.cast(FeedAdapterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(app.feed.request.FeedSchema.class)) {
            return clazz.cast(FeedSchemaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(app.calvirel.context.SessionContext.class)) {
            return clazz.cast(SessionContextRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(app.calvirel.session.Crumb.class)) {
            return clazz.cast(CrumbRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(app.calvirel.session.Session.class)) {
            return clazz.cast(SessionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
            return clazz.cast(UnreadMessageCountEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
            return clazz.cast(FeedUploadRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
            return clazz.cast(FeedMiniBannerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
            return clazz.cast(InteractiveButtonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
            return clazz.cast(FeedImageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
            return clazz.cast(FeedArticleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
            return clazz.cast(FeedBannerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
            return clazz.cast(FeedInteractiveCardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
            return clazz.cast(FeedLinkRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
            return clazz.cast(FeedUserRecommendationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
            return clazz.cast(FeedAdRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
            return clazz.cast(FeedAgentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
            return clazz.cast(FeedButtonsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
            return clazz.cast(UserIconRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
            // For User, the 20th test, the JSON goes to UserRealmProxy with the caller's update
            // flag.
            return clazz.cast(UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
            return clazz.cast(ReportReasonGroupRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
            return clazz.cast(ReportReasonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
            return clazz.cast(ReadNotificationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
            return clazz.cast(AdditionalSettingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
            return clazz.cast(CampaignSchemasConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
            return clazz.cast(ShareForbiddenConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
            return clazz.cast(SettingsConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
            return clazz.cast(FeatureConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
            return clazz.cast(PromotionConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
            return clazz.cast(IconMuseumRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
            return clazz.cast(AppConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
            return clazz.cast(IntelligentTemplateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
            return clazz.cast(AlbumSecondaryCampaignConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
            return clazz.cast(EditorConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
            return clazz.cast(PromotionButtonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
            return clazz.cast(ClientConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
            return clazz.cast(EditorTipRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
            return clazz.cast(DefaultEditorTemplatesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
            return clazz.cast(BubbleListRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
            return clazz.cast(BubbleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
            return clazz.cast(FontRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
            return clazz.cast(ShapePacketRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
            return clazz.cast(FeatureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
            return clazz.cast(SoundRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
            // Privileges JSON is handled by PrivilegesRealmProxy at the 45th test. Which keys it
            // reads is decided by that proxy.
            return clazz.cast(PrivilegesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
            return clazz.cast(SoundCategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
            return clazz.cast(BrushGroupRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
            return clazz.cast(MembershipRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
            return clazz.cast(FilterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
            return clazz.cast(SoundCategoriesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
            return clazz.cast(ShapeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
            return clazz.cast(VideoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
            return clazz.cast(AvailableUserIconsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(app.model.CachedItem.class)) {
            // CachedItem JSON goes to CachedItemRealmProxy at the 54th test.
            return clazz.cast(CachedItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(app.search.realm.SearchQuery.class)) {
            return clazz.cast(SearchQueryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(app.search.realm.HotTerm.class)) {
            return clazz.cast(HotTermRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
            return clazz.cast(DeleteFlagRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
            return clazz.cast(FeedRequestContextRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        // Reached after 58 failed tests. json has not been passed to any proxy by then.
        throw RealmProxyMediator.getMissingProxyClassException(clazz);
    }

    /**
     * Reads one object of clazz from a streaming JsonReader by calling the matching proxy. Unlike
     * the JSONObject variant, there is no update flag. IOException from the proxy propagates
     * unchanged, and this method never reads from the reader itself, so the reader's position
     * afterwards is whatever the proxy leaves.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The check runs before the reader is handed to any proxy, so a rejected class leaves the
        // stream unread by this method.
        RealmProxyMediator.checkClass(clazz);

        // Tests are exact matches on clazz, so a proxy class passed here reaches the throw.
        if (clazz.equals(app.feed.request.FeedAdapter.class)) {
            // The object built from the stream is checked against FeedAdapter by clazz.cast before
            // it is returned.
            return clazz.cast(FeedAdapterRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(app.feed.request.FeedSchema.class)) {
            return clazz.cast(FeedSchemaRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(app.calvirel.context.SessionContext.class)) {
            return clazz.cast(SessionContextRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(app.calvirel.session.Crumb.class)) {
            return clazz.cast(CrumbRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(app.calvirel.session.Session.class)) {
            return clazz.cast(SessionRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.UnreadMessageCountEntity.class)) {
            return clazz.cast(UnreadMessageCountEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUpload.class)) {
            return clazz.cast(FeedUploadRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedMiniBanner.class)) {
            return clazz.cast(FeedMiniBannerRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.InteractiveButton.class)) {
            return clazz.cast(InteractiveButtonRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedImage.class)) {
            return clazz.cast(FeedImageRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedArticle.class)) {
            return clazz.cast(FeedArticleRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedBanner.class)) {
            return clazz.cast(FeedBannerRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedInteractiveCard.class)) {
            return clazz.cast(FeedInteractiveCardRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedLink.class)) {
            return clazz.cast(FeedLinkRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedUserRecommendation.class)) {
            return clazz.cast(FeedUserRecommendationRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAd.class)) {
            return clazz.cast(FeedAdRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedAgent.class)) {
            return clazz.cast(FeedAgentRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.feed.FeedButtons.class)) {
            return clazz.cast(FeedButtonsRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.user.UserIcon.class)) {
            return clazz.cast(UserIconRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.user.User.class)) {
            // The stream for a User goes to UserRealmProxy at the 20th test.
            return clazz.cast(UserRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReasonGroup.class)) {
            return clazz.cast(ReportReasonGroupRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.report.ReportReason.class)) {
            return clazz.cast(ReportReasonRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.notification.ReadNotification.class)) {
            return clazz.cast(ReadNotificationRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AdditionalSetting.class)) {
            return clazz.cast(AdditionalSettingRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.CampaignSchemasConfig.class)) {
            return clazz.cast(CampaignSchemasConfigRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ShareForbiddenConfig.class)) {
            return clazz.cast(ShareForbiddenConfigRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.SettingsConfig.class)) {
            return clazz.cast(SettingsConfigRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.FeatureConfig.class)) {
            return clazz.cast(FeatureConfigRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionConfig.class)) {
            return clazz.cast(PromotionConfigRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IconMuseum.class)) {
            return clazz.cast(IconMuseumRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AppConfig.class)) {
            return clazz.cast(AppConfigRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.IntelligentTemplate.class)) {
            return clazz.cast(IntelligentTemplateRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig.class)) {
            return clazz.cast(AlbumSecondaryCampaignConfigRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorConfig.class)) {
            return clazz.cast(EditorConfigRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.PromotionButton.class)) {
            return clazz.cast(PromotionButtonRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.ClientConfig.class)) {
            return clazz.cast(ClientConfigRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.config.app.EditorTip.class)) {
            return clazz.cast(EditorTipRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.DefaultEditorTemplates.class)) {
            return clazz.cast(DefaultEditorTemplatesRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.BubbleList.class)) {
            return clazz.cast(BubbleListRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.bubble.Bubble.class)) {
            return clazz.cast(BubbleRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Font.class)) {
            return clazz.cast(FontRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.ShapePacket.class)) {
            return clazz.cast(ShapePacketRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Feature.class)) {
            return clazz.cast(FeatureRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Sound.class)) {
            return clazz.cast(SoundRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Privileges.class)) {
            return clazz.cast(PrivilegesRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategory.class)) {
            return clazz.cast(SoundCategoryRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.BrushGroup.class)) {
            return clazz.cast(BrushGroupRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Membership.class)) {
            return clazz.cast(MembershipRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Filter.class)) {
            return clazz.cast(FilterRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.SoundCategories.class)) {
            return clazz.cast(SoundCategoriesRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.privilege.Shape.class)) {
            return clazz.cast(ShapeRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.Video.class)) {
            return clazz.cast(VideoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.by.butter.camera.entity.AvailableUserIcons.class)) {
            return clazz.cast(AvailableUserIconsRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(app.model.CachedItem.class)) {
            // A CachedItem stream goes to CachedItemRealmProxy at the 54th test.
            return clazz.cast(CachedItemRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(app.search.realm.SearchQuery.class)) {
            return clazz.cast(SearchQueryRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(app.search.realm.HotTerm.class)) {
            return clazz.cast(HotTermRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(app.storage.realm.DeleteFlag.class)) {
            return clazz.cast(DeleteFlagRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(app.feed.request.FeedRequestContext.class)) {
            // The last branch, FeedRequestContext, is reached after 57 failed tests.
            return clazz.cast(FeedRequestContextRealmProxy.createUsingJsonStream(realm, reader));
        }
        // Reached after 58 failed tests, with the reader not yet passed to any proxy.
        throw RealmProxyMediator.getMissingProxyClassException(clazz);
    }

    /**
     * Returns the constant true; neither instance state nor arguments affect the answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
