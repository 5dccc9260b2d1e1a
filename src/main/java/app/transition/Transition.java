package app.transition;

/**
 * The animated change a Builder's view makes when it is shown or hidden.
 */
public interface Transition {
}
