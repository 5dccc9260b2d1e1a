/*
 * Declares get/set accessors for an int id and a String uri.
 */
package app.bubble.proxy;

public interface UriRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);

    public String realmGet$uri();
    public void realmSet$uri(String value);
}
