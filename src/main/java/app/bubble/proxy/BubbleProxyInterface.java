/*
 * Get and set pairs for the stored fields of a bubble record: an int id, a long version, and the
 * strings imageUrl, name, promotionId, type, message and uri.
 */
package app.bubble.proxy;

public interface BubbleProxyInterface {

  int realmGet$id();

  void realmSet$id(int value);

  String realmGet$imageUrl();

  void realmSet$imageUrl(String value);

  String realmGet$name();

  void realmSet$name(String value);

  String realmGet$promotionId();

  void realmSet$promotionId(String value);

  String realmGet$type();

  void realmSet$type(String value);

  String realmGet$message();

  void realmSet$message(String value);

  String realmGet$uri();

  void realmSet$uri(String value);

  long realmGet$version();

  void realmSet$version(long value);

}
