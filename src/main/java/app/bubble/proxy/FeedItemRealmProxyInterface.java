/*
 * Declares paired get/set accessors for a feed item's string fields (managed id, uri, feed type,
 * image URL, video URL) and its int width, height and span values.
 */
package app.bubble.proxy;

public interface FeedItemRealmProxyInterface {
    public String realmGet$managedId();
    public void realmSet$managedId(String value);

    public String realmGet$uri();
    public void realmSet$uri(String value);

    public String realmGet$feedType();
    public void realmSet$feedType(String value);

    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);

    public String realmGet$videoUrl();
    public void realmSet$videoUrl(String value);

    public int realmGet$width();
    public void realmSet$width(int value);

    public int realmGet$height();
    public void realmSet$height(int value);

    public int realmGet$span();
    public void realmSet$span(int value);
}
