/*
 * Mixes plain setters for title, description, icon, thumbnail, category, route and times with
 * getters for display text, plus the same prefixed string id pair the message interface declares;
 * times are passed as long values.
 */
package app.bubble.proxy;

public interface RecordRealmInterface {
    void setTitle(String title);

    long getLastUpdated();

    String getSubtitle();

    void setExpireTime(long time);

    void setDescription(String description);

    String getDisplayName();

    void setIconUrl(String icon);

    String getSummary();

    String getFormattedTime();

    void setThumbnailUrl(String cover);

    void setCategory(String category);

    String getRoute();

    void setRoute(String route);

    String realmGet$id();

    void realmSet$id(String value);

    void setLastUpdated(long time);

    long getNextSyncTime();

    String getTimestampText();
}
