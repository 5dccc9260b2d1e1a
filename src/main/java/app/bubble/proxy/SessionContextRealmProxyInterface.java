/*
 * Declares paired accessors, implemented by SessionContextRealmProxy, for the int key id, int
 * refCount, long lastLeaveTimeMillis and String sessionId.
 */
package app.bubble.proxy;

public interface SessionContextRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);

    public int getRefCount();
    public void setRefCount(int value);

    public long getLastLeaveTimeMillis();
    public void setLastLeaveTimeMillis(long value);

    public String getSessionId();
    public void setSessionId(String value);
}
