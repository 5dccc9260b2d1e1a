/*
 * Get and set pairs for a material record: a string id, an int order, and the strings name,
 * artist, usageType, categoryId, path and downloadUrl, all named in the realmGet$/realmSet$ style.
 */
package app.bubble.proxy;

public interface MaterialProxyInterface {

  String realmGet$id();

  void realmSet$id(String value);

  int realmGet$order();

  void realmSet$order(int value);

  String realmGet$name();

  void realmSet$name(String value);

  String realmGet$artist();

  void realmSet$artist(String value);

  String realmGet$usageType();

  void realmSet$usageType(String value);

  String realmGet$categoryId();

  void realmSet$categoryId(String value);

  String realmGet$path();

  void realmSet$path(String value);

  String realmGet$downloadUrl();

  void realmSet$downloadUrl(String value);

}
