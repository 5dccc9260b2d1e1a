package app.util3;

/**
 * Told about the state changes of a Builder's view.
 */
public interface Listener {
}
