/*
 * Declares a single check for whether an object has been changed.
 */
package app.edit.ding;

public interface Changeable {
    boolean isChanged();
}
