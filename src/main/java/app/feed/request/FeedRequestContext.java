package app.feed.request;

import androidx.annotation.NonNull;

import app.common.PasteurLog;
import app.camera.main.core.net.model.FeedPageInfo;
import app.storage.realm.RealmCache;
import app.data.RealmQueries;

import com.by.butter.camera.entity.feed.FeedImage;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import app.bubble.proxy.p4;

import java.util.ArrayList;
import java.util.List;

/**
 * The object which store feed request information.
 */
public class FeedRequestContext extends RealmObject implements p4 {
    /**
     * Must equal the name of the sourceId field, because findBySourceId queries by this name.
     */
    public static final String SOURCE_ID_FIELD = "sourceId";
    public static final String TAG = "FeedRequestContext";

    /**
     * Ignored fields are not stored with the record, so uploadPending and keepUploaded exist only
     * on this Java object.
     */
    @Ignore
    public boolean uploadPending;

    @PrimaryKey
    public String sourceId;
    public int pageIndex;
    public boolean loaded;

    public RealmList<FeedSchema> images;

    public String parentId;
    public String referrer;

    public String category;
    public String tag;

    public FeedAdapter adapter;

    /**
     * Set adapter.
     *
     * @param adapter the adapter
     */
    public void setRecyclerAdapter(FeedAdapter adapter) {
        a(adapter);
    }

    /**
     * Gets adapter.
     *
     * @return the adapter
     */
    public FeedAdapter getRecyclerAdapter() {
        return G();
    }

    /**
     * Notifies the adapter that the image was removed.
     *
     * @param feedSchema the removed image
     */
    public void notifyImageRemoved(FeedSchema feedSchema) {
        int index = x().indexOf(feedSchema);
        G().notifyRemoved(index);
    }

    /**
     * Update needPendingUpload flag.
     *
     * @param uploadPending the pending upload flag
     */
    public void uploadPendingUpdate(boolean uploadPending) {
        this.uploadPending = uploadPending;
    }

    /**
     * Gets the request handler for the source id.
     */
    public RequestHandler getRequestHandler() {
        // The handler is picked by the text before the first "@". An unknown type gives null.
        String requestKey = p();
        return FeedRequestKeys.handlerFor(requestKey);
    }

    /**
     * Gets imageList.
     *
     * @return the imageList
     */
    public RealmList<FeedSchema> getImageList() {
        return x();
    }

    /**
     * Append a imageList at tail.
     *
     * @param imageList the imageList
     */
    public void appendImages(RealmList<FeedSchema> imageList) {
        // Captured before addAll, so it is the index of the first new item. Appending 5 items to
        // 10 existing ones notifies the range 10 to 14.
        int startIndex = x().size();
        x().addAll(imageList);
        // While a reset is pending, the whole list is refreshed instead of only the inserted
        // range.
        if (uploadPending) {
            G().notifyDataChanged();
        } else {
            G().notifyRangeInserted(startIndex, (x().size() - 1));
        }
    }


    /**
     * Gets category name.
     *
     * @return the category
     */
    public String getCategoryName() {
        return S();
    }

    /**
     * Gets tag text.
     *
     * @return the tag
     */
    public String getTagText() {
        return K();
    }

    public String getRequestIdValue() {
        return p();
    }

    public String getParentIdValue() {
        return P();
    }

    public String getReferrerValue() {
        return R();
    }

    public int getPageIndex() {
        return C();
    }

    /**
     * Checks if it's loaded.
     *
     * @return the boolean
     */
    public boolean hasLoaded() {
        return y();
    }

    /**
     * Copy the data from another context.
     *
     * @param realm      the realm
     * @param newContext the context to copy from
     */
    public void copyFromRealm(Realm realm, FeedRequestContext newContext) {
        if (!isManaged()) {
            throw new IllegalStateException("A unmanaged Object can't be called");
        }
        // Copies everything except sourceId, the image list and the adapter.
        m(newContext.P());
        o(newContext.R());
        f(newContext.C());
        a(newContext.y());
        p(newContext.S());
        t(newContext.K());
        uploadPending = newContext.uploadPending;

        // Prunes this context's images only when the incoming context was reset. Items of feed
        // type "upload" stay. Items from uploading also stay when keepUploaded is true. Every
        // other item is deleted.
        if (newContext.uploadPending) {
            List<FeedSchema> uploadDrafts = new ArrayList<>();
            for (FeedSchema imageObj : (RealmList<FeedSchema>) x()) {
                if ("upload".equals(imageObj.getFeedType())) {
                    PasteurLog.info(TAG, "uploading, skip it");
                } else {
                    FeedImage realImageObj = imageObj.getFeedImage(realm);
                    if (realImageObj != null) {
                        if (realImageObj.isFromUploading() && newContext.keepUploaded) {
                            PasteurLog.info(TAG, "from uploading but not remove uploaded");
                            continue;
                        }
                    }
                    uploadDrafts.add(imageObj);
                }
            }
            // Deletion runs in a second pass, so x() is not changed while the loop above walks it.
            for (FeedSchema imageObj : uploadDrafts) {
                if (imageObj.isValid()) {
                    imageObj.deleteFromRealm();
                }
            }
        }
    }

    @Ignore
    public boolean keepUploaded;

    /**
     * Reset for request.
     *
     * @param loadByActive the value for the loaded flag
     * @param categoryName the category name
     * @param tagText           the tag text
     * @param keepUploaded      keep uploaded images
     */
    public void resetForRequest(boolean loadByActive, String categoryName,
                                String tagText, boolean keepUploaded) {
        // Only an unmanaged object may be reset; see FeedRequestHelper.obtainContextWithFilter.
        // The page index is left as it is, while referrer and parent id are cleared.
        if (isManaged()) {
            throw new IllegalStateException("A managed Object can't be called");
        }
        o(null);
        m(null);

        a(loadByActive);
        p(categoryName);
        t(tagText);
        // Marks the reset, so the next appendImages refreshes everything and copyFromRealm prunes
        // old images.
        uploadPending = true;
        this.keepUploaded = keepUploaded;
    }

    /**
     * Gets adapter.
     *
     * @return the adapter
     */
    @Override
    public FeedAdapter G() {
        return adapter;
    }

    /**
     * Is feed upload pending boolean.
     *
     * @return upload pending or not
     */
    public boolean isUploadPending() {
        return uploadPending;
    }

    /**
     * Change feed images.
     *
     * @param imageList the feed imageList
     */
    public void replaceImages(RealmList<FeedSchema> imageList) {
        c(imageList);
    }

    /**
     * Add an image at the end.
     *
     * @param feedSchema the imageList schema object
     */
    public void addImage(FeedSchema feedSchema) {
        // Unlike insertImage and appendImages, this does not notify the adapter.
        x().add(feedSchema);
    }

    /**
     * Add a imageList at position.
     *
     * @param position  position of the list
     * @param feedSchema the imageList schema
     */
    public void insertImage(int position, FeedSchema feedSchema) {
        x().add(position, feedSchema);
        // A single item is inserted, so the start and end positions are the same.
        G().notifyRangeInserted(position, position);
    }


    public void applyPageInfo(FeedPageInfo pageInfo) {
        // A null page info leaves referrer, parent id and page index unchanged.
        if (pageInfo == null) {
            return;
        }
        o(pageInfo.getReferrer());
        m(pageInfo.getParentId());
        f(pageInfo.getPageIndex());
    }

    /**
     * Returns the current page index for paging request
     */
    @Override
    public int C() {
        return pageIndex;
    }

    @Override
    public void f(int v) {
        this.pageIndex = v;
    }

    /**
     * New contexts start at page 0, not loaded, with an empty image list.
     */
    public FeedRequestContext() {
        f(0);
        a(false);
        c(new RealmList<>());
    }

    public FeedRequestContext(@NonNull String requestId) {
        f(0);
        a(false);
        c(new RealmList<>());
        i(requestId);
    }

    @Override
    public String p() {
        return sourceId;
    }

    @Override
    public void i(String v) {
        this.sourceId = v;
    }

    @Override
    public String S() {
        return this.category;
    }

    @Override
    public void p(String v) {
        this.category = v;
    }


    @Override
    public String K() {
        return this.tag;
    }

    @Override
    public void t(String v) {
        this.tag = v;
    }

    @Override
    public String P() {
        return this.parentId;
    }

    @Override
    public void m(String v) {
        this.parentId = v;
    }

    @Override
    public String R() {
        return this.referrer;
    }

    @Override
    public void o(String v) {
        this.referrer = v;
    }

    @Override
    public boolean y() {
        return this.loaded;
    }

    @Override
    public void a(boolean v) {
        this.loaded = v;
    }

    @Override
    public RealmList x() {
        return this.images;
    }

    @Override
    public void c(RealmList v) {
        this.images = v;
    }

    @Override
    public void a(FeedAdapter v) {
        this.adapter = v;
    }

    public static FeedRequestContext findBySourceId(Realm realm, String sourceId) {
        return RealmQueries.findByField(realm, FeedRequestContext.class, SOURCE_ID_FIELD, sourceId);
    }

    /**
     * Gets or create new one
     *
     * @param realm the realm
     * @param requestId      the source id
     * @return the feed request context
     */
    @NonNull
    public static FeedRequestContext findOrCreate(Realm realm, String requestId) {
        // Never returns null. A missing context is created and stored, and a missing adapter is
        // attached.
        FeedRequestContext result = findBySourceId(realm, requestId);
        boolean sourceInTransaction;
        if (result == null) { // create when not found
            PasteurLog.info(TAG, "get:feedRequestContext is not found" +
                    " and create a new page info");
            // beginTransaction() and commitTransaction() are called as a pair, and only when
            // isInTransaction() returned false. Otherwise the step runs without them.
            sourceInTransaction = realm.isInTransaction();
            if (!sourceInTransaction) {
                realm.beginTransaction();
            }
            result = realm.copyToRealmOrUpdate(new FeedRequestContext(requestId));
            if (!sourceInTransaction) {
                realm.commitTransaction();
            }
        }
        // Runs for found and newly created contexts alike, so every returned context has an
        // adapter.
        if (result.getRecyclerAdapter() == null) {
            sourceInTransaction = realm.isInTransaction();
            if (!sourceInTransaction) {
                realm.beginTransaction();
            }
            FeedAdapter adapter = FeedAdapter.Companion.create(realm, requestId);
            result.setRecyclerAdapter(adapter);
            if (!sourceInTransaction) {
                realm.commitTransaction();
            }
        }
        return result;
    }
    /**
     * Gets or create new one on the cached realm
     */
    @NonNull
    public static FeedRequestContext findOrCreateDefault(String requestId) {
        Realm realm = RealmCache.getRealm();
        return findOrCreate(realm, requestId);
    }
}
