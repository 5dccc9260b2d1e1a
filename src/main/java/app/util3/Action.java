package app.util3;

/**
 * What a Builder's view does when it is used.
 */
public interface Action {
}
