/*
 * A search term stored in Realm and keyed by its text, with an optional icon URL; Gson fills the
 * two fields from the JSON keys "content" and "imageUrl". The public getters read through the
 * realmGet$ accessors rather than the fields.
 */
package app.search.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import app.bubble.proxy.b5;
import io.realm.RealmObject;

import org.jetbrains.annotations.Nullable;

public class HotTerm extends RealmObject implements b5 {
    @PrimaryKey
    @SerializedName("content")
    @Nullable
    public String name;

    @SerializedName("imageUrl")
    @Nullable
    public String iconUrl;

    @Nullable
    public final String getIconUrl() {
        // Going through the accessor lets a subclass that overrides realmGet$iconUrl supply the
        // value instead of this field.
        return realmGet$iconUrl();
    }

    @Nullable
    public final String getName() {
        return realmGet$name();
    }

    @Override
    public String realmGet$iconUrl() {
        return iconUrl;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
