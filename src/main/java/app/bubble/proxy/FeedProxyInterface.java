/*
 * Get and set pairs for a feed record: the string fields managedId, feedType, contentJson,
 * headerJson, avatarJson, artworksJson and followButtonJson, plus an int span, all named in the
 * realmGet$/realmSet$ style.
 */
package app.bubble.proxy;

public interface FeedProxyInterface {

  String realmGet$managedId();

  void realmSet$managedId(String value);

  String realmGet$feedType();

  void realmSet$feedType(String value);

  String realmGet$contentJson();

  void realmSet$contentJson(String value);

  int realmGet$span();

  void realmSet$span(int value);

  String realmGet$headerJson();

  void realmSet$headerJson(String value);

  String realmGet$avatarJson();

  void realmSet$avatarJson(String value);

  String realmGet$artworksJson();

  void realmSet$artworksJson(String value);

  String realmGet$followButtonJson();

  void realmSet$followButtonJson(String value);

}
