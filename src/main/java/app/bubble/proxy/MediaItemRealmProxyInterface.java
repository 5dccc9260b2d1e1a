/*
 * Declares paired get/set accessors for a media item: string id, type, name, colorMode,
 * thumbnailUrl, downloadUrl and path, plus int usageType, width, height and sortIndex. Each field
 * has one getter and one setter of the same type.
 */
package app.bubble.proxy;

public interface MediaItemRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);

    public String realmGet$type();
    public void realmSet$type(String value);

    public int realmGet$usageType();
    public void realmSet$usageType(int value);

    public String realmGet$name();
    public void realmSet$name(String value);

    public String realmGet$colorMode();
    public void realmSet$colorMode(String value);

    public int realmGet$width();
    public void realmSet$width(int value);

    public int realmGet$height();
    public void realmSet$height(int value);

    public String realmGet$thumbnailUrl();
    public void realmSet$thumbnailUrl(String value);

    public String realmGet$downloadUrl();
    public void realmSet$downloadUrl(String value);

    public String realmGet$path();
    public void realmSet$path(String value);

    public int realmGet$sortIndex();
    public void realmSet$sortIndex(int value);
}
