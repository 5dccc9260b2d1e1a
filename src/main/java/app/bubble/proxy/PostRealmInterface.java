/*
 * Declares paired getter and setter methods over a post's fields: counts as int, liked and
 * favorited flags and timestamps as boxed types, an author as a User, and several JSON-named
 * values as plain strings. Each setter takes the same type its getter returns, so every field can
 * be read and written through this interface alone.
 */
package app.bubble.proxy;

import com.by.butter.camera.entity.user.User;

public interface PostRealmInterface {
    String realmGet$managedId();

    void realmSet$managedId(String managedId);

    int realmGet$span();

    void realmSet$span(int span);

    /**
     * Boolean rather than boolean, so this getter and the favorited one can return null as well as
     * true and false.
     */
    Boolean realmGet$managedLiked();

    void realmSet$managedLiked(Boolean managedLiked);

    Boolean realmGet$managedFavorited();

    void realmSet$managedFavorited(Boolean managedFavorited);

    String realmGet$feedType();

    void realmSet$feedType(String feedType);

    /**
     * Long rather than long, here and at createdTime, so a timestamp can be null, unlike the
     * primitive int counts.
     */
    Long realmGet$feedCreatedTime();

    void realmSet$feedCreatedTime(Long feedCreatedTime);

    User realmGet$author();

    void realmSet$author(User author);

    /**
     * Picture set, comments, meta, elements and share infos are all typed as String; nothing in
     * this interface parses them.
     */
    String realmGet$pictureSetJson();

    void realmSet$pictureSetJson(String pictureSet);

    String realmGet$videoUrl();

    void realmSet$videoUrl(String videoUrl);

    int realmGet$likedCount();

    void realmSet$likedCount(int likeCount);

    int realmGet$commentCount();

    void realmSet$commentCount(int commentCount);

    String realmGet$commentsJson();

    void realmSet$commentsJson(String comments);

    int realmGet$favoritedCount();

    void realmSet$favoritedCount(int favoritedCount);

    int realmGet$playCount();

    void realmSet$playCount(int playCount);

    String realmGet$metaJsonString();

    void realmSet$metaJsonString(String meta);

    String realmGet$elementsJsonString();

    void realmSet$elementsJsonString(String elements);

    /**
     * Primitive boolean, so unlike the liked and favorited flags this value can never be null.
     */
    boolean realmGet$fromUploading();

    void realmSet$fromUploading(boolean fromUploading);

    String realmGet$visibility();

    void realmSet$visibility(String visibility);

    String realmGet$saveSetting();

    void realmSet$saveSetting(String saveSetting);

    Long realmGet$createdTime();

    void realmSet$createdTime(Long value);

    String realmGet$shareInfosJson();

    void realmSet$shareInfosJson(String value);
}
