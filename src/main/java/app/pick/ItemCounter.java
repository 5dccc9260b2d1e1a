/*
 * Holds a count that callers can read and overwrite.
 */
package app.pick;

public interface ItemCounter {
    int getCount();

    void setCount(int count);
}
