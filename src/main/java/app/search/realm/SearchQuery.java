/*
 * A Realm record holding the search query text, a placeholder and a list of HotTerm entries, keyed
 * by recordId. The public getters and replaceHotTerms reach the fields only through the short
 * accessors M, O, T and b, which read or assign them directly. doTransaction and
 * persistPropertiesOrFields hand this record to PersistableRecord.DefaultImpls, and getObservable
 * supplies the fetch from SearchQueryService.
 */
package app.search.realm;

import com.by.butter.camera.gson.Exclude;
import com.google.gson.annotations.SerializedName;

import app.network.SearchQueryService;
import app.storage.realm.PersistableRecord;

import io.realm.annotations.PrimaryKey;

import io.realm.Realm;
import app.bubble.proxy.d5;
import io.realm.RealmList;
import io.realm.RealmObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchQuery extends RealmObject implements PersistableRecord, d5 {
    @PrimaryKey
    @Exclude
    public int recordId;

    @SerializedName("hotTerms")
    @Nullable
    public RealmList<HotTerm> hotTerms;

    @SerializedName("query")
    @Nullable
    public String query;

    @SerializedName("placeholder")
    @Nullable
    public String placeholder;

    @Nullable
    public final String getQueryText() {
        return T();
    }

    /**
     * Never hands back null: a stored null list turns into a fresh empty list.
     */
    @Nullable
    public final RealmList<HotTerm> getHotTermsOrEmpty() {
        RealmList<HotTerm> terms = M();
        if (terms != null) {
            return terms;
        } else {
            // The new list is not assigned back to hotTerms, so items added to it do not reach the
            // record; use replaceHotTerms to store a list.
            terms = new RealmList();
            return terms;
        }
    }

    @Nullable
    public final String getPlaceholderText() {
        return O();
    }

    public final void replaceHotTerms(@Nullable RealmList<HotTerm> it) {
        b(it);
    }

    public void doTransaction(@NotNull Realm realm) {
        PersistableRecord.DefaultImpls.doTransaction(this, realm);
    }

    public final int getId() {
        return realmGet$id();
    }

    @NotNull
    public io.reactivex.Single<? extends PersistableRecord> getObservable(int id) {
        return SearchQueryService.Companion.getSearchQuery();
    }

    public void persistPropertiesOrFields() {
        PersistableRecord.DefaultImpls.persistPropertiesOrFields(this);
    }

    public RealmList M() {
        return hotTerms;
    }

    public String O() {
        return placeholder;
    }

    public String T() {
        return query;
    }

    public void b(RealmList items) {
        hotTerms = items;
    }

    public int realmGet$id() {
        return recordId;
    }

    public void realmSet$id(int value) {
        recordId = value;
    }

    /**
     * Writes placeholder, whatever the parameter name says.
     */
    public void s(String title) {
        placeholder = title;
    }

    /**
     * Writes query, whatever the parameter name says.
     */
    public void u(String subtitle) {
        query = subtitle;
    }
}
