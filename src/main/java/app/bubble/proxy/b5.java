/*
 * Declares getter and setter pairs for two String fields, icon URL and name.
 */
package app.bubble.proxy;

/**
 * Realm-generated accessors of HotTerm.
 */
public interface b5 {
    String realmGet$iconUrl();

    String realmGet$name();

    void realmSet$iconUrl(String iconUrl);

    void realmSet$name(String name);
}
