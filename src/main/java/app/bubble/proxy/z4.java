package app.bubble.proxy;

/**
 * Realm-generated accessors of DeleteFlag.
 */
public interface z4 {
    int z();

    void e(int key);
}
