/*
 * Declares a readiness check plus tag membership and tag-list queries for implementers.
 */
package app.bubble.proxy;

public interface ItemChecker {
    boolean isReady();

    boolean hasTag(String tag);

    String[] getTags();
}
