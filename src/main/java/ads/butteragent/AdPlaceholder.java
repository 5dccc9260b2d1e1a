/*
 * Empty final class with no members; it holds no state and has no behavior.
 */
package ads.butteragent;

public final class AdPlaceholder {
}
