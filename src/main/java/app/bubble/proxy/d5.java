package app.bubble.proxy;

/**
 * Realm-generated accessors of SearchQuery.
 */
public interface d5 {
}
